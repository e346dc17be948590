/*
 * Carries results of native user requests to a UserRequestObserver through CallbackMessageService.
 * success and failure pack an Object array whose first two slots are this class and the name
 * dispatchCallbacks. These are followed by the event ordinal, the observer, the user handle and,
 * for failures only, an error code. dispatchCallbacks later reads slot 2 and passes the same array
 * to onSuccess or onFailure, which unpack those slots.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.UserRequestObserver;

public class CUserRequestObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";
	
	private static enum UserRequestCallbackType {
		SUCCESS, FAILURE
	}
	
	public static void dispatchCallbacks(Object[] args) {
		// Slot 2 holds the ordinal boxed by success (0) or failure (1), and any other value is
		// ignored.
		int eventType = (Integer)args[2];

		if(eventType == UserRequestCallbackType.SUCCESS.ordinal())
			onSuccess(args);
		else if(eventType == UserRequestCallbackType.FAILURE.ordinal())
			onFailure(args);
	}
	
	public static void success(UserRequestObserver observer, int user) {
		CallbackMessageService callbackService = CallbackMessageService.getInstance();
		// With no service instance the event is dropped and the observer is never told.
		if(callbackService != null) {
			callbackService.postCallback(new Object[] { CUserRequestObserverHandler.class, 
													 callbackDispatcher,
													 new Integer(UserRequestCallbackType.SUCCESS.ordinal()),
													 observer, 
													 new Integer(user) });
		}
	}
	
	public static void onSuccess(Object[] args){
		// A zero handle reaches the observer as null instead of a wrapper.
		CUser argument = ((Integer)args[4]).intValue() !=0 ? 
				new CUser(((Integer)args[4]).intValue(),true, false, true) :null;
		((UserRequestObserver)args[3]).onSuccess(argument);
	}
	
	public static void failure(UserRequestObserver observer, int user, int error) {
		CallbackMessageService callbackService = CallbackMessageService.getInstance();
		if(callbackService != null) {
			callbackService.postCallback(new Object[] { CUserRequestObserverHandler.class, 
					  callbackDispatcher,
					  new Integer(UserRequestCallbackType.FAILURE.ordinal()),
					  observer, 
					  new Integer(user), 
					  new Integer(error) });
		}
	}
	
	public static void onFailure(Object[] args){
		CUser argument1 = ((Integer)args[4]).intValue() !=0 ? 
				new CUser(((Integer)args[4]).intValue(),true, false, true) :null;

		// Slot 5 is present only in arrays posted by failure.
		int argument2 = ((Integer)args[5]).intValue();
		((UserRequestObserver)args[3]).onError(argument1,argument2);
	}
}
