/*
 * Reports the outcome of a playlist modification. success and failure each post a four-slot array
 * (class, dispatcher name, event ordinal, observer) to the CallbackMessageService singleton.
 * dispatchCallbacks later routes it to onSuccess or onFailure, which call the matching no-argument
 * method on the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.PlaylistModifierObserver;

public class CPlaylistModifyObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";

	/**
	 * SUCCESS is id 0 and FAILURE id 1 in slot 2.
	 */
	private enum PlaylistModifyEvent {
		SUCCESS, FAILURE;
	}

	public static void dispatchCallbacks(Object[] args) {
		// Ids other than 0 and 1 are ignored.
		final int eventId = ((Integer) args[2]).intValue();

		if (eventId == PlaylistModifyEvent.SUCCESS.ordinal()) {
			onSuccess(args);
		} else if (eventId == PlaylistModifyEvent.FAILURE.ordinal()) {
			onFailure(args);
		}
	}

	public static void success(PlaylistModifierObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		// With no service instance, the notification is dropped.
		if (service != null)
			service.postCallback(new Object[] { CPlaylistModifyObserverHandler.class, callbackDispatcher, new Integer(PlaylistModifyEvent.SUCCESS.ordinal()), observer });
	}

	public static void onSuccess(Object[] args) {
		PlaylistModifierObserver observer = ((PlaylistModifierObserver) args[3]);
		observer.onModifySucceeded();
	}

	public static void failure(PlaylistModifierObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaylistModifyObserverHandler.class, callbackDispatcher, new Integer(PlaylistModifyEvent.FAILURE.ordinal()), observer });
	}

	public static void onFailure(Object[] args) {
		PlaylistModifierObserver observer = ((PlaylistModifierObserver) args[3]);
		observer.onModifyFailed();
	}

}
