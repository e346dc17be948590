/*
 * Reports player changes, naming existing players by int index and added or removed ones by
 * MediaPlayer reference.
 */
package com.velrelor.aios.aci;

public interface PlayerObserver {

    void onPlayerIdChanged(int index);

    /**
     * Old and new states are raw ints, not PlayerState values.
     */
    void onPlayerStateChanged(int index, int oldState, int newState);

    void onPlayerInfoChanged(int index, int infoId, String name, String description, String image);

    void onPlayerMetadataChanged(int index, String metadata, String changeType, String trackName);

    void onPlayerAdded(MediaPlayer playerRef);

    void onPlayerRemoved(MediaPlayer playerRef);
}
