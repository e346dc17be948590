/*
 * Carries surround speaker change notifications to a SurroundSpeakerConfigObserver through
 * CallbackMessageService. speakerUpdated packs this class, the dispatcher's method name, the
 * callback type, the observer and the speaker index into one array and posts it. dispatchCallbacks
 * reads positions 2 to 4 of that same layout and hands the array to onSpeakerUpdated, which turns
 * the index into a Speaker constant.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.SurroundSpeakerConfigObserver;

public class CSurroundSpeakerConfigObserverHandler {

    private static final String callbackDispatcher = "dispatchCallbacks";

    private static enum CallbackType {
        SPEAKER_UPDATED
    };

    public static void dispatchCallbacks(Object[] callbackArguments) {
        // Position 2 holds the callback type ordinal; any other value is ignored.
        if (((Integer) callbackArguments[2]).intValue() == CallbackType.SPEAKER_UPDATED.ordinal()) {
            onSpeakerUpdated(callbackArguments);
        }
    }

    public static void onSpeakerUpdated(Object[] callbackArguments) {
        SurroundSpeakerConfigObserver user = (SurroundSpeakerConfigObserver) callbackArguments[3];
        int speakerIndex = ((Integer) callbackArguments[4]).intValue();
        // The index is used as a position in Speaker.values(), e.g. 0 picks the first declared
        // speaker.
        user.onSpeakerChanged(SurroundSpeakerConfigCapability.Speaker.values()[speakerIndex]);
    }

    public static void speakerUpdated(SurroundSpeakerConfigObserver user, int speakerIndex) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        // With no service instance the notification is silently dropped.
        if (callbackService != null) {
            callbackService.postCallback(new Object[]{CSurroundSpeakerConfigObserverHandler.class,
                    callbackDispatcher,
                    new Integer(CallbackType.SPEAKER_UPDATED.ordinal()), user,
                    new Integer(speakerIndex)});
        }
    }

}
