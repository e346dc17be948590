/*
 * Declares per-speaker surround settings. Most getters and setters take a Speaker and read or
 * write one integer value (crossover, low pass, phase, distance, level), a flag or a mode for that
 * speaker, while the distance unit is a single setting with no Speaker argument. Changes are
 * pushed to the observer passed to setSurroundSpeakerConfigObserver. Its callback names only the
 * changed Speaker, so the listener must call the getters to read the new values.
 */
package com.velrelor.aios.aci;

/**
 * Surround speaker configuration capability.
 *
 */
public interface  SurroundSpeakerConfigCapability extends ConfigCapability {
    /**
     * Surround speaker mode
     *
     */
    public enum SurroundMode {
        SM_UNKNOWN(0),
        SM_OFF(1),
        SM_AMBIENT(2),
        SM_MULTICHANNEL(3);

        private int code;

        SurroundMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Surround speaker index
     *
     */
    public enum Speaker {
        /**
         * Codes run 0 to 5 in declaration order, so here getCode() equals ordinal(); that holds
         * only while new speakers are appended with the next code.
         */
        SPKR_FRONT_LEFT(0),
        SPKR_FRONT_RIGHT(1),
        SPKR_CENTER(2),
        SPKR_SUBWOOFER(3),
        SPKR_REAR_LEFT(4),
        SPKR_REAR_RIGHT(5);

        private int code;

        Speaker(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Unit which is used to represent speaker settings
     *
     */
    public enum DistUnit {
        DU_UNKNOWN(0),
        DU_FEET(1),
        DU_METER(2);

        private int code;

        DistUnit(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    int setSurroundSpeakerConfigObserver(SurroundSpeakerConfigObserver pSurroundSpeakerConfigObserver);
    boolean isSpeakerEnabled(Speaker pIndexSpeaker);
    int enableSpeaker(Speaker pIndexSpeaker, boolean pEnable);
    int getCrossover(Speaker pIndexSpeaker);
    int setCrossover(Speaker pIndexSpeaker, int pCrossover);
    int getLowPass(Speaker pIndexSpeaker);
    int setLowPass(Speaker pIndexSpeaker, int pLowPass);
    int getPhase(Speaker pIndexSpeaker);
    int setPhase(Speaker pIndexSpeaker, int pPhase);
    int getDistance(Speaker pIndexSpeaker);
    int setDistance(Speaker pIndexSpeaker, int pDistance);
    /**
     * Takes no Speaker, unlike getDistance and setDistance, so one unit applies to the whole
     * capability.
     */
    DistUnit getDistanceUnit();
    int setDistanceUnit(DistUnit pDistanceUnit);
    boolean isTestToneEnabled(Speaker pIndexSpeaker);
    int enableTestTone(Speaker pIndexSpeaker, boolean pEnable);
    int getLevel(Speaker pIndexSpeaker);
    int setLevel(Speaker pIndexSpeaker, int pLevel);
    SurroundMode getSurroundMode(Speaker pIndexSpeaker);
    int setSurroundMode(Speaker pIndexSpeaker, SurroundMode pSurroundMode);
}
