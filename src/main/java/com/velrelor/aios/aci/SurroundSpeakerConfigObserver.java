package com.velrelor.aios.aci;

/**
 * Implemented by the object interested in receiving speaker change events
 *
 */

public interface SurroundSpeakerConfigObserver {
    /**
     * Called when speaker configuration has changed
     *
     * @param speaker       speaker which has been changed
     *
     */
    void onSpeakerChanged(SurroundSpeakerConfigCapability.Speaker speaker);
}
