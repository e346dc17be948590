/*
 * Relays native user-retrieval events to a UserRetrieveObserver through CallbackMessageService.
 * error, addUser and complete each post an Object array holding this class, the name
 * dispatchCallbacks, the event ordinal and the observer, plus one int for error and addUser.
 * dispatchCallbacks reads the ordinal at slot 2 and calls the matching on-method, which casts slot
 * 3 back to the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.UserRetrieveObserver;

public class CUserRetrieveObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";
	
	private static enum UserRetrieveCallbackType {
		ERROR, ADDUSER, COMPLETE
	}
	
	public static void dispatchCallbacks(Object[] args) {
		// Slot 2 is the ordinal from the posting method: for example, 1 (ADDUSER) routes to
		// onAddUser, and unknown values fall through without effect.
		int eventType = (Integer)args[2];

		if(eventType == UserRetrieveCallbackType.ERROR.ordinal())
			onError(args);
		else if(eventType == UserRetrieveCallbackType.ADDUSER.ordinal())
			onAddUser(args);
		else if(eventType == UserRetrieveCallbackType.COMPLETE.ordinal())
			onComplete(args);
	}
	
	public static void error(UserRetrieveObserver observer, int error) {
		CallbackMessageService callbackService = CallbackMessageService.getInstance();
		// A null service means the event is dropped.
		if(callbackService != null) {
			callbackService.postCallback(new Object[] { CUserRetrieveObserverHandler.class, 
													 callbackDispatcher,
													 new Integer(UserRetrieveCallbackType.ERROR.ordinal()),
													 observer, 
													 new Integer(error)});
		}
	}
	
	/**
	 * Slot 4 holds the error code boxed by error.
	 */
	public static void onError(Object[] args){
		((UserRetrieveObserver)args[3]).onRetrieveError(((Integer)args[4]).intValue());
	}
	
	
	public static void addUser(UserRetrieveObserver observer, int user) {
		CallbackMessageService callbackService = CallbackMessageService.getInstance();
		if(callbackService != null) {
			callbackService.postCallback(new Object[] { CUserRetrieveObserverHandler.class, 
					  callbackDispatcher,
					  new Integer(UserRetrieveCallbackType.ADDUSER.ordinal()),
					  observer, 
					  new Integer(user)});
		}
	}
	
	/**
	 * A zero user handle is passed to onRetrieved as null.
	 */
	public static void onAddUser(Object[] args){
		CUser argument = ((Integer)args[4]).intValue() !=0 ? 
				new CUser(((Integer)args[4]).intValue(),true, false, true) :null;
		((UserRetrieveObserver)args[3]).onRetrieved(argument);
	}
	
	
	public static void complete(UserRetrieveObserver observer) {
		CallbackMessageService callbackService = CallbackMessageService.getInstance();
		if(callbackService != null) {
			// This array has only four slots, so code reading it must not touch slot 4.
			callbackService.postCallback(new Object[] { CUserRetrieveObserverHandler.class, 
					  callbackDispatcher,
					  new Integer(UserRetrieveCallbackType.COMPLETE.ordinal()),
					  observer});
		}
	}
	
	public static void onComplete(Object[] args){
		((UserRetrieveObserver)args[3]).onStarted();
	}
	
}
