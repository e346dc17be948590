/*
 * Moves AVR-zone events from native callers onto the CallbackMessageService queue and back out to
 * the registered AvrZoneObserver. The posting methods zoneNameChanged, zoneStatusChanged and
 * updated build an Object[] laid out as [this class, "dispatchCallbacks", event ordinal, observer,
 * event data...]. dispatchCallbacks reads slot 2 and routes to the matching on* method, which
 * casts slots 3 onward back to their types. If no message service instance exists, the event is
 * silently dropped.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.AvrZoneObserver;

public class CAvrZoneObserverHandler {
    /**
     * Method name placed in slot 1 of every posted array, next to this class in slot 0.
     */
    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] args) {
        // The Integer is unboxed for each == comparison against an int ordinal, so the match is
        // numeric rather than by reference. An unknown value falls through all branches and does
        // nothing.
        Integer event = (Integer) args[2];

        if (event == Event.ZONE_NAME_CHANGED.ordinal()) {
            onZoneNameChanged(args);
        } else if (event == Event.ZONE_STATUS_CHANGED.ordinal()) {
            onZoneStatusChanged(args);
        } else if (event == Event.UPDATED.ordinal()) {
            onUpdated(args);
        }
    }

    public static void onZoneNameChanged(Object[] args) {
        AvrZoneObserver observer = (AvrZoneObserver) args[3];

        observer.onNameChanged((Integer) args[4], (String) args[5]);
    }

    public static void zoneNameChanged(AvrZoneObserver observer, int zoneIndex,
                                       byte[] zoneName) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService == null) {
            return;
        }

        // The name bytes are converted to a String before posting, so onZoneNameChanged can cast
        // slot 5 directly.
        msgService.postCallback(new Object[]{CAvrZoneObserverHandler.class,
                callbackDispatcher, new Integer(Event.ZONE_NAME_CHANGED.ordinal()),
                observer, new Integer(zoneIndex),
                StringUtility.byteArrayToString(zoneName)});
    }

    public static void onZoneStatusChanged(Object[] args) {
        AvrZoneObserver observer = (AvrZoneObserver) args[3];
        // Slot 5 holds the raw status index from native code, used unchecked as a position in
        // AvrZoneStatus.values().
        int zoneStatusIndex = (Integer) args[5];

        observer.onStatusChanged((Integer) args[4],
                AvrZoneCapability.AvrZoneStatus.values()[zoneStatusIndex]);
    }

    public static void zoneStatusChanged(AvrZoneObserver observer, int zoneIndex,
                                         int zoneStatusIndex) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService == null) {
            return;
        }

        msgService.postCallback(new Object[]{
                CAvrZoneObserverHandler.class, callbackDispatcher,
                new Integer(Event.ZONE_STATUS_CHANGED.ordinal()), observer,
                new Integer(zoneIndex), new Integer(zoneStatusIndex)});
    }

    public static void onUpdated(Object[] args) {
        AvrZoneObserver observer = (AvrZoneObserver) args[3];

        observer.onChanged();
    }

    public static void updated(AvrZoneObserver observer) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService == null) {
            return;
        }

        // This array has only four slots, because onUpdated reads nothing past the observer.
        msgService.postCallback(new Object[]{CAvrZoneObserverHandler.class,
                callbackDispatcher, new Integer(Event.UPDATED.ordinal()),
                observer});
    }

    /**
     * Ordinals are both written and read within this class, so the constants' order defines the
     * event codes in slot 2.
     */
    private enum Event {
        ZONE_NAME_CHANGED, ZONE_STATUS_CHANGED, UPDATED
    }
}
