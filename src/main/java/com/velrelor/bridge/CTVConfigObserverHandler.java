/*
 * Moves TV configuration notifications to a TVConfigObserver by way of CallbackMessageService.
 * Each poster, such as tvConnected or arcConnectionChanged, boxes its arguments into an Object
 * array and posts it only if the service instance exists. The array's slots hold this class, the
 * dispatcher name, the event ordinal, the observer and then the event values. dispatchCallbacks
 * reads slot 2 to pick the matching on-method, which unboxes slots 3 onward and calls the
 * observer, so each poster and its on-method must agree on the slot layout.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.TVConfigObserver;

public class CTVConfigObserverHandler {

    /**
     * Event codes are the constants' ordinals, used both when posting and when dispatching.
     * Inserting or reordering a constant shifts the code of every later event. Posters and
     * dispatchCallbacks stay consistent because both read the same enum.
     */
    private static enum TVConfigEvent {
        CONNECTED,
        KEY_RECORDED,
        NIGHT_MODE_CHANGED,
        DIALOG_CHANGED,
        ARC_CONNECTION_CHANGED,
        HDMI_VOLUME_EVENT,
        CEC_STATUS_CHANGED,
        AUDIO_CONTROL_STATUS_CHANGED,
        AUDIO_DELAY_CHANGED,
        BILINGUAL_MODE_CHANGED
    }

    /**
     * Placed in slot 1 of each posted array next to the class in slot 0, naming dispatchCallbacks
     * as the method meant to receive the posted arguments; renaming one without the other leaves
     * them out of step.
     */
    private static final String callbackDispatcher = "dispatchCallbacks";

    /**
     * Compares slot 2 with each event ordinal in turn and hands the whole array to the matching
     * on-method. A code matching no constant falls through every branch and is dropped without
     * error. For example, slot 2 equal to 4 reaches onArcConnectionChanged. Slot 2 must hold an
     * Integer or the cast throws.
     */
    public static void dispatchCallbacks(Object [] args) {

        int event = ((Integer)args[2]).intValue();
        if (event == TVConfigEvent.CONNECTED.ordinal()) {
            onConnected(args);
        }
        else if (event == TVConfigEvent.KEY_RECORDED.ordinal()) {
            onKeyRecorded(args);
        }
        else if (event == TVConfigEvent.NIGHT_MODE_CHANGED.ordinal()) {
            onNightModeChanged(args);
        }
        else if (event == TVConfigEvent.DIALOG_CHANGED.ordinal()) {
            onDialogChanged(args);
        }
        else if (event == TVConfigEvent.ARC_CONNECTION_CHANGED.ordinal()) {
            onArcConnectionChanged(args);
        }
        else if (event == TVConfigEvent.HDMI_VOLUME_EVENT.ordinal()) {
            onHdmiVolumeEvent(args);
        }
        else if (event == TVConfigEvent.CEC_STATUS_CHANGED.ordinal()) {
            onCecStatusChanged(args);
        }
        else if (event == TVConfigEvent.AUDIO_CONTROL_STATUS_CHANGED.ordinal()) {
            onAudioControlStatusChanged(args);
        }
        else if (event == TVConfigEvent.AUDIO_DELAY_CHANGED.ordinal()) {
            onAudioDelayChanged(args);
        }
        else if (event == TVConfigEvent.BILINGUAL_MODE_CHANGED.ordinal()) {
            onBilingualModeChanged(args);
        }
    }

    /**
     * Posts a CONNECTED event with the input and state codes in slots 4 and 5; when getInstance()
     * returns null nothing is posted and the notification is lost.
     */
    public static void tvConnected(TVConfigObserver pthis, int input, int state) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.CONNECTED.ordinal()),
                (Object)pthis,
                new Integer(input),
                new Integer(state)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Uses slot 4 as a position in TVConfigCapability.TVInput.values(), so the posted input must
     * follow that enum's declaration order. A value outside 0 to length minus 1 throws
     * ArrayIndexOutOfBoundsException. Slot 5 passes through as the state.
     */
    public static void onConnected(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        int input = (Integer)args[4];
        pthis.onTvInputChanged(TVConfigCapability.TVInput.values()[input], (Integer)args[5]);
    }

    /**
     * Same layout as tvConnected: index in slot 4, state in slot 5, under the KEY_RECORDED code.
     */
    public static void irKeyRecorded(TVConfigObserver pthis, int index, int state) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.KEY_RECORDED.ordinal()),
                (Object)pthis,
                new Integer(index),
                new Integer(state)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Maps slot 4 through IRKey.values() by position, with the same range rule as onConnected, and
     * forwards the state from slot 5.
     */
    public static void onKeyRecorded(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        int index = (Integer)args[4];
        pthis.onIrKeyChanged(TVConfigCapability.IRKey.values()[index], (Integer)args[5]);
    }

    /**
     * Boxes the flag as a Boolean in slot 4; onNightModeChanged casts that slot back to Boolean,
     * so both sides must keep the same type.
     */
    public static void tvNightModeChanged(TVConfigObserver pthis, boolean active) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.NIGHT_MODE_CHANGED.ordinal()),
                (Object)pthis,
                new Boolean(active)};
            service.postCallback(callbackArguments);
        }
    }

    public static void onNightModeChanged(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        pthis.onNightModeChanged((Boolean)args[4]);
    }

    /**
     * Posts only the mode index in slot 4, which onBilingualModeChanged resolves through
     * TVBilingualMode.values().
     */
    public static void tvBilingualModeChanged(TVConfigObserver pthis, int index) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.BILINGUAL_MODE_CHANGED.ordinal()),
                (Object)pthis,
                new Integer(index)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Slot 4 selects a TVBilingualMode by declaration position; an out-of-range index throws
     * before the observer is called.
     */
    public static void onBilingualModeChanged(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        int index = (Integer)args[4];
        pthis.onBilingualModeChanged(TVConfigCapability.TVBilingualMode.values()[index]);
    }

    /**
     * Posts the DIALOG_CHANGED code; its handler reads slot 4 as a DialogueEnhance position.
     */
    public static void dialogueEnhanceChanged(TVConfigObserver pthis, int index) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.DIALOG_CHANGED.ordinal()),
                (Object)pthis,
                new Integer(index)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Resolves slot 4 through DialogueEnhance.values() and passes the resulting constant to
     * onDialogueEnhanceChanged.
     */
    public static void onDialogChanged(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        int index = (Integer)args[4];
        pthis.onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance.values()[index]);
    }

    /**
     * Carries a Boolean in slot 4 and an Integer delay in slot 5; onArcConnectionChanged unboxes
     * them in that order.
     */
    public static void arcConnectionChanged(TVConfigObserver pthis, boolean connected, int delay) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.ARC_CONNECTION_CHANGED.ordinal()),
                (Object)pthis,
                new Boolean(connected),
                new Integer(delay)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Forwards the unboxed flag and the delay from slot 5 to the observer's onCapabilityChanged.
     */
    public static void onArcConnectionChanged(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        boolean enabled = ((Boolean)args[4]).booleanValue();
        pthis.onCapabilityChanged(enabled, (Integer)args[5]);
    }

    /**
     * Posts a single Boolean in slot 4 under HDMI_VOLUME_EVENT.
     */
    public static void hdmiVolumeEvent(TVConfigObserver pthis, boolean connected) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.HDMI_VOLUME_EVENT.ordinal()),
                (Object)pthis,
                new Boolean(connected)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * The flag from slot 4 reaches observers through onAudioDelayEnabled.
     */
    public static void onHdmiVolumeEvent(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        boolean enabled = ((Boolean)args[4]).booleanValue();
        pthis.onAudioDelayEnabled(enabled);
    }

    /**
     * Same Boolean-then-Integer layout as arcConnectionChanged, under CEC_STATUS_CHANGED.
     */
    public static void cecStatusChanged(TVConfigObserver pthis, boolean enabled, int delay) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.CEC_STATUS_CHANGED.ordinal()),
                (Object)pthis,
                new Boolean(enabled),
                new Integer(delay)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Delivers the flag and the Integer from slot 5 through onCapabilityEnabled.
     */
    public static void onCecStatusChanged(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        boolean enabled = ((Boolean)args[4]).booleanValue();
        pthis.onCapabilityEnabled(enabled, (Integer)args[5]);
    }

    /**
     * Posts the active flag and the delay in slots 4 and 5.
     */
    public static void audioControlStatusChanged(TVConfigObserver pthis, boolean active, int delay) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.AUDIO_CONTROL_STATUS_CHANGED.ordinal()),
                (Object)pthis,
                new Boolean(active),
                new Integer(delay)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Passes slots 4 and 5 straight to onCapabilityStateChanged, with no enum lookup.
     */
    public static void onAudioControlStatusChanged(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        pthis.onCapabilityStateChanged((Boolean)args[4], (Integer)args[5]);
    }

    /**
     * Posts only the delay, in slot 4.
     */
    public static void audioDelayChanged(TVConfigObserver pthis, int delay) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CTVConfigObserverHandler.class,
                callbackDispatcher,
                new Integer(TVConfigEvent.AUDIO_DELAY_CHANGED.ordinal()),
                (Object)pthis,
                new Integer(delay)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Hands the Integer delay from slot 4 to onDelayChanged.
     */
    public static void onAudioDelayChanged(Object [] args) {
        TVConfigObserver pthis = (TVConfigObserver)args[3];
        pthis.onDelayChanged((Integer)args[4]);
    }
}
