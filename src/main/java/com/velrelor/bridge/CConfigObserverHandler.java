/*
 * Relays configuration results to a ConfigObserver. success and failure each post an Object array
 * to the service from CallbackMessageService.getInstance. dispatchCallbacks routes that array by
 * the event ordinal in slot 2 to onSuccess or onFailure, which call the observer held in slot 3.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ConfigObserver;

public class CConfigObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";

	private enum ConfigObserverEvent {
		SUCCESS,
		FAILURE
	}

	/**
	 * Code 0 goes to onSuccess and 1 to onFailure; any other code is ignored. A null service at
	 * posting time means neither method is ever reached.
	 */
	public static void dispatchCallbacks(Object[] args) {
		int event = ((Integer)args[2]).intValue();
		if (event == ConfigObserverEvent.SUCCESS.ordinal()) onSuccess(args);
		else if (event == ConfigObserverEvent.FAILURE.ordinal()) onFailure(args);
	}

	public static void success(ConfigObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CConfigObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigObserverEvent.SUCCESS.ordinal()),
					observer
			};
			service.postCallback(args);
		}
	}

	public static void onSuccess(Object[] args) {
		ConfigObserver observer = (ConfigObserver)args[3];
		observer.onSuccess();
	}

	public static void failure(ConfigObserver observer, int error) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			// The error code goes in slot 4 as an Integer; the trailing comma adds no element, so
			// the array has five slots.
			Object[] args = {
					CConfigObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigObserverEvent.FAILURE.ordinal()),
					observer,
					new Integer(error),
			};
			service.postCallback(args);
		}
	}

	public static void onFailure(Object[] args) {
		ConfigObserver observer = (ConfigObserver)args[3];
		observer.onError(((Integer)args[4]).intValue());
	}

}
