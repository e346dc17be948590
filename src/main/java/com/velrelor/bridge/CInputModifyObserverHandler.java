/*
 * Relays input-modify outcomes from native code to an InputModifyObserver. success and failure
 * post an array through CallbackMessageService, and dispatchCallbacks routes it by the ordinal in
 * slot 2. Slot 3 holds the observer and the later slots hold plain ints, so no wrapper objects are
 * built.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.InputModifyObserver;

public class CInputModifyObserverHandler {
    private enum ModifyEvent {SUCCESS, FAILURE}
    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] args) {
        // SUCCESS is 0 and FAILURE is 1; any other value is ignored.
        int event          = (Integer)args[2];
        if      (event == ModifyEvent.SUCCESS .ordinal()) onSuccess(args);
        else if (event == ModifyEvent.FAILURE .ordinal()) onFailure(args);
    }

    public static void success(InputModifyObserver observer, int device) {
    	CallbackMessageService cms =CallbackMessageService.getInstance();
    	// Without a service instance the event is dropped silently.
    	if(cms != null){
	        Object[] callbackInfo = {CInputModifyObserverHandler.class, callbackDispatcher,
	                new Integer(ModifyEvent.SUCCESS.ordinal()),
	                observer,
	                new Integer(device)
	        };
	        cms.postCallback(callbackInfo);
    	}
    }

    public static void onSuccess(Object[] args) {
        ((InputModifyObserver)args[3]).onInputModified((Integer)args[4]);
    }

    /**
     * The reason goes in slot 4 and the device in slot 5, and onFailure hands them to
     * onInputModifiedAt in that same order, reason first.
     */
    public static void failure(InputModifyObserver observer, int reason, int device) {
    	CallbackMessageService cms =CallbackMessageService.getInstance();
    	if(cms != null){
	        Object[] callbackInfo = {CInputModifyObserverHandler.class, callbackDispatcher,
	        		new Integer(ModifyEvent.FAILURE.ordinal()),
	                observer,
	                new Integer(reason),
	                new Integer(device)
	        };
	        cms.postCallback(callbackInfo);
    	}
    }

    public static void onFailure(Object[] args) {
        ((InputModifyObserver)args[3]).onInputModifiedAt((Integer)args[4], (Integer)args[5]);
    }
}
