/*
 * Relays quick-select notifications. quickSelectUpdated and error post an array of class,
 * dispatcher name, QuickSelectEvent ordinal, observer and index to the CallbackMessageService
 * singleton, or drop the event when no instance exists. dispatchCallbacks later routes the array
 * by the ordinal in slot 2 to a handler that passes the index to the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.QuickSelectObserver;

public class CQuickSelectObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * QUICK_SELECT_UPDATED is id 0 and ERROR id 1; dispatchCallbacks ignores any other id.
	 */
	private enum QuickSelectEvent {
		QUICK_SELECT_UPDATED, ERROR;
	}
	
	public static void dispatchCallbacks(Object[] args) {
		final int eventID = ((Integer) args[2]).intValue();

		if (eventID == QuickSelectEvent.QUICK_SELECT_UPDATED.ordinal()) {
			onQuickSelectUpdated(args);
		} else if (eventID == QuickSelectEvent.ERROR.ordinal()) {
			onError(args);
		}
	}

	public static void quickSelectUpdated(QuickSelectObserver observer, int idx) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CQuickSelectObserverHandler.class, callbackDispatcher, new Integer(QuickSelectEvent.QUICK_SELECT_UPDATED.ordinal()), observer,
					new Integer(idx) });
	}
	
	public static void onQuickSelectUpdated(Object[] args) {
		QuickSelectObserver observer = ((QuickSelectObserver) args[3]);
		// The Integer from slot 4 is auto-unboxed for the observer, so a null there throws
		// NullPointerException.
		observer.onQuickSelectChanged((Integer)args[4]);
	}
	
	public static void error(QuickSelectObserver observer, int idx) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CQuickSelectObserverHandler.class, callbackDispatcher, new Integer(QuickSelectEvent.ERROR.ordinal()), observer, new Integer(idx) });
	}

	/**
	 * Handles id 1 by passing the index from slot 4 to the observer from slot 3, with the same
	 * unboxing as onQuickSelectUpdated.
	 */
	public static void onError(Object[] args) {
		QuickSelectObserver observer = ((QuickSelectObserver) args[3]);
		observer.onQuickSelectRemoved((Integer)args[4]);
	}

}
