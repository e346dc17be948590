/*
 * Carries zone events as Object array messages posted to the CallbackMessageService and turns each
 * one back into a ZoneObserver callback. Each posting method builds the same layout: this class,
 * the dispatcher method name, the event ordinal, the observer and, for a failed zone creation
 * only, an error code. dispatchCallbacks reads index 2 to choose one of the on* handlers, and each
 * handler reads the observer from index 3. The posting methods and the handlers therefore depend
 * on keeping this layout the same on both sides.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ZoneObserver;

public class CZoneObserverHandler {

	/**
	 * Sent as the second element of every posted message, next to this class; it matches the name
	 * of the dispatchCallbacks method.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";

	/********************************************************************************************************
	 * Callback messages
	 ********************************************************************************************************/

    private enum ZoneEvent {
        /**
         * The ordinal of each constant is the event id stored at index 2 of a message, so
         * ZONELINKSUCCEEDED is 0 and CREATEZONEFAILED is 5; posting and dispatching both take
         * their ordinals from this enum.
         */
        ZONELINKSUCCEEDED,
        ZONELINKFAILED,
        ZONEUNLINKSUCCEEDED,
        ZONEUNLINKFAILED,
        CREATEZONESUCCEEDED,
        CREATEZONEFAILED
    };

	/**
	 * Picks the handler by comparing the id at index 2 with each ordinal in turn; an id that
	 * matches none of the six falls through, and nothing is called. For example,
	 * {CZoneObserverHandler.class, "dispatchCallbacks", 3, observer} reaches onZoneUnlinkFailed.
	 */
	public static void dispatchCallbacks(Object[] message) {
		int eventId = ((Integer)message[2]).intValue();

		if(eventId == ZoneEvent.CREATEZONEFAILED.ordinal()) {
			onCreateZoneFailed(message);
		}
		else if(eventId == ZoneEvent.CREATEZONESUCCEEDED.ordinal()) {
			onCreateZoneSucceeded(message);
		}
		else if(eventId == ZoneEvent.ZONEUNLINKFAILED.ordinal()) {
			onZoneUnlinkFailed(message);
		}
		
		else if(eventId == ZoneEvent.ZONEUNLINKSUCCEEDED.ordinal()) {
			onZoneUnlinkSucceeded(message);
		}		
		else if(eventId == ZoneEvent.ZONELINKFAILED.ordinal()) {
			onZoneLinkFailed(message);
		}
		else if(eventId == ZoneEvent.ZONELINKSUCCEEDED.ordinal()) {
			onZoneLinkSucceeded(message);
		}
	}

	public static void zoneLinkSucceeded(ZoneObserver observer) {
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
		// When getInstance returns null the event is dropped without notice, and every posting
		// method here behaves the same way.
		if (callbackMessageService!=null) {
			callbackMessageService.postCallback(new Object[] { CZoneObserverHandler.class, callbackDispatcher, 
						new Integer(ZoneEvent.ZONELINKSUCCEEDED.ordinal()), observer});
		}
	}
	public static void zoneLinkFailed(ZoneObserver observer) {
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
		if (callbackMessageService!=null) {
			callbackMessageService.postCallback(new Object[] { CZoneObserverHandler.class, callbackDispatcher, 
						new Integer(ZoneEvent.ZONELINKFAILED.ordinal()), observer});
		}
	}

	public static void zoneUnlinkSucceeded(ZoneObserver observer) {
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
		if (callbackMessageService!=null) {
			callbackMessageService.postCallback(new Object[] { CZoneObserverHandler.class, callbackDispatcher, 
						new Integer(ZoneEvent.ZONEUNLINKSUCCEEDED.ordinal()), observer});
		}
	}
	
	public static void zoneUnlinkFailed(ZoneObserver observer) {
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
		if (callbackMessageService!=null) {
			callbackMessageService.postCallback(new Object[] { CZoneObserverHandler.class, callbackDispatcher, 
						new Integer(ZoneEvent.ZONEUNLINKFAILED.ordinal()), observer});
		}
	}

	public static void createZoneSucceeded(ZoneObserver observer) {
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
		if (callbackMessageService!=null) {
			callbackMessageService.postCallback(new Object[] { CZoneObserverHandler.class, callbackDispatcher, 
						new Integer(ZoneEvent.CREATEZONESUCCEEDED.ordinal()), observer});
		}
	}	


	/**
	 * Only this event carries a fifth element: createZoneFailed(observer, 7) posts
	 * {CZoneObserverHandler.class, "dispatchCallbacks", 5, observer, 7}, and onCreateZoneFailed
	 * then passes that 7 to onZoneStateChanged.
	 */
	public static void createZoneFailed(ZoneObserver observer, int errorCode) {
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
		if (callbackMessageService!=null) {
			callbackMessageService.postCallback(new Object[] { CZoneObserverHandler.class, callbackDispatcher, 
						new Integer(ZoneEvent.CREATEZONEFAILED.ordinal()), observer, new Integer(errorCode) });
		}
	}



	/********************************************************************************************************
	 * Callback handling
	 ********************************************************************************************************/

	public static void onZoneLinkSucceeded(Object[] message) {
		// Every handler casts index 3 to ZoneObserver, so a message with fewer than four elements,
		// or with another type at that index, throws here.
		ZoneObserver observer = (ZoneObserver)message[3];
		observer.onReady();
	}

	public static void onZoneLinkFailed(Object[] message) {
		ZoneObserver observer = (ZoneObserver)message[3];
		observer.onZoneError();
	}

	public static void onZoneUnlinkSucceeded(Object[] message) {
		ZoneObserver observer = (ZoneObserver)message[3];
		observer.onZoneRemoved();
	}

	public static void onZoneUnlinkFailed(Object[] message) {
		ZoneObserver observer = (ZoneObserver)message[3];
		observer.onZoneUpdated();
	}
	
	public static void onCreateZoneSucceeded(Object[] message) {
		ZoneObserver observer = (ZoneObserver)message[3];
		observer.onZoneAdded();
	}

	public static void onCreateZoneFailed(Object[] message) {
		ZoneObserver observer = (ZoneObserver)message[3];
		int zoneState = ((Integer)message[4]).intValue();

		observer.onZoneStateChanged(zoneState);
	}

}
