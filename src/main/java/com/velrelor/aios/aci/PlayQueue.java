/*
 * Defines the play queue mode enum, whose codes getValue returns; PlaybackObserver.onModeChanged
 * reports changes as this type.
 */
package com.velrelor.aios.aci;

public interface PlayQueue {

    enum Mode {
        NORMAL(0),
        REPEAT_QUEUE(1),
        REPEAT_TRACK(2),
        INVALID(3);
        
        private int value;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
