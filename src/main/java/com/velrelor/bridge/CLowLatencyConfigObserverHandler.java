/*
 * Relays low-latency configuration changes from native code to a LowLatencyConfigObserver.
 * enabledStatusChanged and latencyDelayChanged box their value into an array posted via
 * CallbackMessageService. dispatchCallbacks later unboxes it in the matching on-method. No native
 * handles are carried, so nothing is wrapped.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.LowLatencyConfigObserver;

public class CLowLatencyConfigObserverHandler {
    private enum LatencyEvent {ENABLED_STATUS_CHANGED, LATENCY_DELAY_CHANGED}
    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] args) {
        // ENABLED_STATUS_CHANGED is 0 and LATENCY_DELAY_CHANGED is 1; other values are ignored.
        int event        = (Integer)args[2];
        if      (event == LatencyEvent.ENABLED_STATUS_CHANGED  .ordinal()) onEnabledStatusChanged(args);
        else if (event == LatencyEvent.LATENCY_DELAY_CHANGED.ordinal()) onLatencyDelayChanged(args);
    }

    /**
     * Slot 4 is the Boolean that enabledStatusChanged posted, and it is unboxed for the observer.
     */
    public static void onEnabledStatusChanged(Object[] args) {
        ((LowLatencyConfigObserver)args[3]).onEnabledChanged((Boolean)args[4]);
    }

    public static void enabledStatusChanged(LowLatencyConfigObserver observer, boolean isEnabled) {
        CallbackMessageService cms =CallbackMessageService.getInstance();
        // Without a service instance the change is dropped and the observer never hears of it.
        if(cms != null) {
            Object[] callbackInfo = {CLowLatencyConfigObserverHandler.class, callbackDispatcher,
                    new Integer(LatencyEvent.ENABLED_STATUS_CHANGED.ordinal()),
                    observer,
                    new Boolean(isEnabled)
            };
            cms.postCallback(callbackInfo);
        }
    }

    public static void onLatencyDelayChanged(Object[] args) {
        ((LowLatencyConfigObserver)args[3]).onLatencyChanged(((Integer)args[4]));
    }

    /**
     * The latency is posted unchanged as an Integer in slot 4, and onLatencyDelayChanged passes it
     * straight to onLatencyChanged.
     */
    public static void latencyDelayChanged(LowLatencyConfigObserver observer, int latency) {
        CallbackMessageService cms =CallbackMessageService.getInstance();
        if(cms != null) {
            Object[] callbackInfo = {CLowLatencyConfigObserverHandler.class, callbackDispatcher,
                    new Integer(LatencyEvent.LATENCY_DELAY_CHANGED.ordinal()),
                    observer,
                    new Integer(latency)
            };
            cms.postCallback(callbackInfo);
        }
    }
}
