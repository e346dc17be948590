/*
 * Queues cast-configuration events from native callers onto CallbackMessageService and later
 * delivers them to a CastConfigObserver. castEnabled and usageDataChanged post an Object[] of
 * [this class, "dispatchCallbacks", event ordinal, observer, data]. dispatchCallbacks switches on
 * slot 2 to reach onCastEnabled or onUsageDataChanged. Posting is skipped if no message service
 * instance exists.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.CastConfigObserver;

public class CCastConfigObserverHandler {
    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] args) {
        // Unboxed for each comparison; an event ordinal not in the enum is ignored.
        Integer event = (Integer) args[2];

        if (event == Event.USAGE_DATA_CHANGED.ordinal()) {
            onUsageDataChanged(args);
        } else if (event == Event.CAST_ENABLED.ordinal()) {
            onCastEnabled(args);
        }
    }

    public static void onCastEnabled(Object[] args) {
        CastConfigObserver observer = (CastConfigObserver) args[3];

        observer.onChanged();
    }

    public static void castEnabled(CastConfigObserver observer) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService == null) {
            return;
        }

        // The trailing null keeps the array at five slots, although onCastEnabled never reads slot
        // 4.
        msgService.postCallback(new Object[]{CCastConfigObserverHandler.class,
                callbackDispatcher, new Integer(Event.CAST_ENABLED.ordinal()),
                observer, null});
    }

    public static void onUsageDataChanged(Object[] args) {
        CastConfigObserver observer = (CastConfigObserver) args[3];

        // Slot 4 holds the Boolean posted by usageDataChanged and is unboxed into the observer
        // call.
        observer.onEnabledChanged((Boolean) args[4]);
    }

    public static void usageDataChanged(CastConfigObserver observer, boolean enabled) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService == null) {
            return;
        }

        msgService.postCallback(new Object[]{
                CCastConfigObserverHandler.class, callbackDispatcher,
                new Integer(Event.USAGE_DATA_CHANGED.ordinal()), observer,
                new Boolean(enabled)});
    }

    /**
     * Both the posting and the dispatching use these ordinals, so the constants' order sets the
     * codes in slot 2.
     */
    private enum Event {
        USAGE_DATA_CHANGED, CAST_ENABLED
    }
}
