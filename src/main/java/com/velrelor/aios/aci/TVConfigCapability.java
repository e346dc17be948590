/*
 * Declares the TV-facing settings of a device: input selection, IR key learning, night mode,
 * bilingual and dialogue-enhance modes, auto play, zoning and audio delay, each as a getter and
 * setter pair or a query. The nested enums give each option a fixed int code through getCode, and
 * AudioCapabilities holds bit flags. Changes are reported to the TVConfigObserver passed to
 * setTVConfigObserver. That observer receives enum values for inputs, IR keys and modes, and plain
 * ints for delay, capability and channel.
 */
package com.velrelor.aios.aci;

/**
 * TV configuration capability.
 *
 */
public interface  TVConfigCapability extends ConfigCapability {
    /**
     * Available IR keys
     *
     */
    public enum IRKey {
        /**
         * IRKey codes are separate from TVInput codes even for matching inputs: IR_INPUT_HDMI_ARC
         * is 12 while TV_HDMI_ARC is 3, so convert between them by constant, never by number.
         */
        IR_UNKNOWN(0),
        IR_VOL_UP(1),
        IR_VOL_DOWN(2),
        IR_VOL_MUTE(3),
        IR_INPUT_AUX(4),
        IR_INPUT_COAX(5),
        IR_INPUT_LINE(6),
        IR_INPUT_ANALOG(7),
        IR_INPUT_OPTICAL(8),
        IR_INPUT_OPTICAL_1(9),
        IR_INPUT_OPTICAL_2(10),
        IR_INPUT_HDMI(11),
        IR_INPUT_HDMI_ARC(12),
        IR_INPUT_HDMI_1(13),
        IR_INPUT_HDMI_2(14),
        IR_INPUT_HDMI_3(15),
        IR_INPUT_HDMI_4(16),
        IR_QUICK_SELECT_1(17),
        IR_QUICK_SELECT_2(18),
        IR_QUICK_SELECT_3(19),
        IR_QUICK_SELECT_4(20),
        IR_QUICK_SELECT_5(21),
        IR_QUICK_SELECT_6(22),
        IR_POWER_TOGGLE(23),
        IR_POWER_ON(24),
        IR_POWER_OFF(25);

        private int code;

        IRKey(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     *  Available TV inputs
     *
     */
    public enum TVInput {
        TV_UNKNOWN(0),
        TV_NONE(1),
        TV_HDMI(2),
        TV_HDMI_ARC(3),
        TV_OPTICAL(4),
        TV_OPTICAL_1(5),
        TV_OPTICAL_2(6),
        TV_COAX(7),
        TV_HDMI_1(8),
        TV_HDMI_2(9),
        TV_HDMI_3(10),
        TV_HDMI_4(11);

        private int code;

        TVInput(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Available TV dialogue enhance settings
     *
     */
    public enum DialogueEnhance {
        /**
         * Unlike the other enums here, this one has no unknown member; code 0 is DE_OFF.
         */
        DE_OFF(0),
        DE_ON_LOW(1),
        DE_MEDIUM(2),
        DE_HIGH(3);

        private int code;

        DialogueEnhance(int code) {
            this.code = code;
        }


        public int getCode() {
            return this.code;
        }
    }

    /**
     * Available TV bilingual modes
     *
     */

    public enum TVBilingualMode {
        TBM_UNKNOWN(0),
        TBM_MAIN_VOICE(1),
        TBM_SUB_VOICE(2),
        TBM_MAIN_SUB_VOICE(3),
        TBM_MAIN_SUB_MIXED_VOICE(4);

        private int code;
        TVBilingualMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * TV audio capabilities that can be set as the ORed mask
     *
     */
    public enum AudioCapabilities {
        /*
         * Capability - IR control
         */
        CAP_TV_IR_CONTROL(1),

        /*
         * Capability - audio delay
         */
        CAP_TV_AUDIO_DELAY(2),

        /*
         * Capability - night mode
         */
        CAP_TV_NIGHT_MODE(4),

        /*
         * Capability - dialog enhance
         */
        CAP_TV_DIALOG_ENHANCE(8),

        /*
         * Capability - bilingual mode
         */
        CAP_TV_BILINGUAL_MODE(16);

        /**
         * Each constant holds a distinct power of two (1, 2, 4, 8, 16), so flags can be ORed
         * without overlap. For example, night mode plus dialog enhance gives 4 | 8 = 12, and
         * testing bit 8 of that value recovers dialog enhance.
         */
        private int mask;

        AudioCapabilities(int mask) {
            this.mask = mask;
        }
    }

    int getSubCapabilities();
    int setTVConfigObserver(TVConfigObserver pTVConfigObserver);
    TVInput getTVInput();
    int setTVInput(TVInput pTVInput);
    boolean getTVConnectionStatus(TVInput pTVInput, boolean pLazyUpdate);
    int setExpectedIRKey(IRKey pIRKey);
    int cancelExpectedIRKey(IRKey pIRKey);
    boolean getTVNightMode();
    int setTVNightMode(boolean pEnable);
    TVBilingualMode getTVBilingualMode();
    int setTVBilingualMode(TVBilingualMode pTVBilingualMode);
    DialogueEnhance getDialogueEnhance();
    int setDialogueEnhance(DialogueEnhance pDialogueEnhance);
    boolean getAutoPlayMode();
    int setAutoPlayMode(boolean pEnable);
    boolean getArcConnectionStatus();
    boolean getCecStatus();
    boolean getAudioControlStatus();
    /**
     * isIRKeySupported, getIRKeyRecordedStatus and the keyed clearIRKeyRecordedStatus each address
     * one IRKey, while the no-argument clearIRKeyRecordedStatus overload takes none.
     */
    boolean isIRKeySupported(IRKey pIRKey);
    boolean getIRKeyRecordedStatus(IRKey pIRKey);
    int clearIRKeyRecordedStatus(IRKey pIRKey);
    int clearIRKeyRecordedStatus();
    int allowZoning(boolean pEnable);
    boolean isZoningAllowed();
    int getAudioDelay();
    int setAudioDelay(int pDelay);
}
