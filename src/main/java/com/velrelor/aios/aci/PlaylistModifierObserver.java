package com.velrelor.aios.aci;

/**
 * Told whether a change to a play queue or playlist went through.
 */
public interface PlaylistModifierObserver {
    void onModifySucceeded();

    void onModifyFailed();
}
