/*
 * Groups a player's naming, playback-mode and player-state enums, each holding an explicit integer
 * code.
 */
package com.velrelor.aios.aci;

public interface MediaPlayer {

    enum NameOption {
        NAME_ZONE(0),
        NAME_GROUP(1),
        NAME_DEVICE(2);

        private int value;

        NameOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Has the same names and codes as PlayQueue.Mode but is a separate type, so convert between
     * the two through getValue.
     */
    enum PlaybackMode {
        NORMAL(0),
        REPEAT_QUEUE(1),
        REPEAT_TRACK(2),
        INVALID(3);

        private int value;

        PlaybackMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * UNKNOWN is 0; stopped, paused and playing use 1 to 3.
     */
    enum PlayerState {
        UNKNOWN(0),
        STOPPED(1),
        PAUSED(2),
        PLAYING(3);

        private int value;

        PlayerState(int value) {
            this.value = value;
        }
    }
}
