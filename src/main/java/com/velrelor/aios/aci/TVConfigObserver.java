package com.velrelor.aios.aci;

/**
 * Implemented by the object which is interested in the TV capability 
 * changes.
 *
 */
public interface TVConfigObserver {
    /**
     * Device night mode has been changed
     *
     * @param nightMode Night mode
     */
    void onNightModeChanged(boolean nightMode);

    /**
     * Bilingual mode has been changed
     *
     * @param mode   New bilingual mode setting
     */
    void onBilingualModeChanged(TVConfigCapability.TVBilingualMode mode);

    /**
     * Dialogue enhancement setting has been changed
     *
     * @param mode   New dialogue enhancement mode
     */
    void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance mode);

    /**
     * Audio delay has been changed on the device
     *
     * @param delay The new device audio delay
     */
    void onDelayChanged(int delay);

    /**
     * Audio delay has been enabled or disabled
     *
     * @param enabled Whether audio delay is enabled
     */
    void onAudioDelayEnabled(boolean enabled);

    /**
     * A device capability has been modified
     *
     * @param value New value of the capability
     * @param capability The capability which has been modified
     */
    void onCapabilityChanged(boolean value, int capability);

    /**
     * The TV capability value has been changed
     *
     * @param enable New value of the capability
     * @param capability The capability which has been changed
     */
    void onCapabilityStateChanged(boolean enable, int capability);

    /**
     * A TV audio capability has been enabled or disabled
     *
     * @param enabled Whether the capability is enabled
     * @param capability The capability which has been changed
     */
    void onCapabilityEnabled(boolean enabled, int capability);

    /**
     * An IR key has been received
     *
     * @param key The IR key which has been received
     * @param channel The channel number
     */
    void onIrKeyChanged(TVConfigCapability.IRKey key, int channel);

    /**
     * The device input has been changed
     *
     * @param channel The channel number
     * @param input The new device input
     */
    void onTvInputChanged(TVConfigCapability.TVInput input, int channel);
}
