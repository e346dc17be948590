/*
 * Defers service request outcomes through CallbackMessageService. success and failure post an
 * Object[] that holds this class, the dispatcher name, a type ordinal at index 2, the
 * ServiceRequestObserver at 3 and native handles or codes after that. dispatchCallbacks then sends
 * SUCCESS to onSuccess and FAILURE to onFailure, and any other code is ignored.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ServiceRequestObserver;

public class CServiceRequestObserverHandler {
    private enum ServiceRequestCallbackType {
	SUCCESS,
	FAILURE
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] callbackArgs) {
	int callbackType = ((Integer)callbackArgs[2]).intValue();
	// SUCCESS has ordinal 0 and FAILURE ordinal 1, so swapping the constants would swap which
	// handler runs.
	if (callbackType == ServiceRequestCallbackType.SUCCESS.ordinal()) {
	    onSuccess(callbackArgs);
	} else if (callbackType == ServiceRequestCallbackType.FAILURE.ordinal()) {
	    onFailure(callbackArgs);
	}
    }

    public static void success(ServiceRequestObserver handler, int arg, int item) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServiceRequestObserverHandler.class,
                            callbackDispatcher, new Integer(ServiceRequestCallbackType.SUCCESS.ordinal()), handler,
                            new Integer(arg), new Integer(item) });
	}
    }

    /**
     * Each handle is tested on its own: 0 becomes null, and any other value is wrapped by the
     * four-argument CContentService or CMetadata constructor. A success with a service but no
     * metadata therefore gives a real service and null.
     */
    public static void onSuccess(Object[] callbackArgs) {
	((ServiceRequestObserver)callbackArgs[3]).onServiceRequestResult((((Integer)callbackArgs[4]).intValue() != 0) ? new CContentService(((Integer)callbackArgs[4]).intValue(), true, false, false) : null, (((Integer)callbackArgs[5]).intValue() != 0) ? new CMetadata(((Integer)callbackArgs[5]).intValue(), true, false, true) : null);
    }

    /**
     * The payload order is service handle, reason, then item handle, at indices 4, 5 and 6.
     */
    public static void failure(ServiceRequestObserver handler, int arg, int reason, int item) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServiceRequestObserverHandler.class,
                            callbackDispatcher, new Integer(ServiceRequestCallbackType.FAILURE.ordinal()), handler,
                            new Integer(arg), new Integer(reason), new Integer(item) });
	}
    }

    /**
     * The failure result goes to onServiceRequested. Index 5 is passed as a plain int between the
     * two wrapped or null handles.
     */
    public static void onFailure(Object[] callbackArgs) {
	((ServiceRequestObserver)callbackArgs[3]).onServiceRequested((((Integer)callbackArgs[4]).intValue() != 0) ? new CContentService(((Integer)callbackArgs[4]).intValue(), true, false, false) : null, ((Integer)callbackArgs[5]).intValue(), (((Integer)callbackArgs[6]).intValue() != 0) ? new CMetadata(((Integer)callbackArgs[6]).intValue(), true, false, true) : null);
    }
}
