/*
 * Reports media server changes, naming existing servers by int index and added, updated or removed
 * ones by MediaServer reference.
 */
package com.velrelor.aios.aci;

public interface ServerObserver {

    void onServerIdChanged(int count);

    /**
     * Old and new states are passed as raw ints.
     */
    void onServerStateChanged(int index, int oldState, int newState);

    void onServerInfoChanged(int index, int infoId, String name, String description, String image);

    void onServerMetadataChanged(int index, String metadata, String changeType, String trackName);

    void onServerAdded(MediaServer scanServer);

    void onServerUpdated(MediaServer scanServer);

    void onServerRemoved(MediaServer scanServer);
}
