/*
 * Delivers wireless-details results from native code to a WirelessDetailsRequestObserver through
 * CallbackMessageService. success and failure post an Object array holding this class, the name
 * dispatchCallbacks, the event ordinal, the observer, a profile handle and, on failure, an error
 * code. dispatchCallbacks reads slot 2 and hands the same array to onSuccess or onFailure.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.WirelessDetailsRequestObserver;

public class CWirelessDetailsRequestObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";
	
	private static enum WirelessDetailsRequestCallbackType {
		SUCCESS, FAILURE
	}
	
	public static void dispatchCallbacks(Object[] args) {
		// SUCCESS is ordinal 0 and FAILURE is 1, and other values are ignored.
		int eventType = (Integer)args[2];

		if(eventType == WirelessDetailsRequestCallbackType.SUCCESS.ordinal())
			onSuccess(args);
		else if(eventType == WirelessDetailsRequestCallbackType.FAILURE.ordinal())
			onFailure(args);
	}
	
	public static void success(WirelessDetailsRequestObserver observer, int wireless) {
		CallbackMessageService callbackService = CallbackMessageService.getInstance();
		// With no service instance the result is dropped.
		if(callbackService != null) {
			callbackService.postCallback(new Object[] { CWirelessDetailsRequestObserverHandler.class, 
													 callbackDispatcher,
													 new Integer(WirelessDetailsRequestCallbackType.SUCCESS.ordinal()),
													 observer, 
													 new Integer(wireless) });
		}
	}
	
	public static void onSuccess(Object[] args){
		// A non-zero handle becomes an owned CWirelessProfile built with copyExisting false, so
		// its handle is the one initializeObject(handle, false) returns rather than the posted
		// value itself, and zero yields null.
		CWirelessProfile argument = ((Integer)args[4]).intValue() !=0 ? 
				new CWirelessProfile(((Integer)args[4]).intValue(),true, false, false) :null;
		((WirelessDetailsRequestObserver)args[3]).onDetailsReceived(argument);
	}
	
	public static void failure(WirelessDetailsRequestObserver observer, int wireless,
			int error) {
		CallbackMessageService callbackService = CallbackMessageService.getInstance();
		if(callbackService != null) {
			callbackService.postCallback(new Object[] 
					{ CWirelessDetailsRequestObserverHandler.class, 
					  callbackDispatcher,
					  new Integer(WirelessDetailsRequestCallbackType.FAILURE.ordinal()),
					  observer, 
					  new Integer(wireless), 
					  new Integer(error) });
		}
	}
	
	public static void onFailure(Object[] args){
		CWirelessProfile argument1 = ((Integer)args[4]).intValue() !=0 ? 
				new CWirelessProfile(((Integer)args[4]).intValue(),true, false, false) :null;

		// Slot 5 exists only in arrays posted by failure.
		int argument2 = ((Integer)args[5]).intValue();
		((WirelessDetailsRequestObserver)args[3]).onDetailsError(argument1,argument2);
	}
}
