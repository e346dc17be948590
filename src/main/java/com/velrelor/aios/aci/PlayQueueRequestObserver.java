package com.velrelor.aios.aci;

/**
 * The result callback hands back the requested PlayQueue together with an int.
 */
public interface PlayQueueRequestObserver {

    /**
     * @param playQueue the playQueue requested.
     */
    void onPlayQueueRequested(PlayQueue playQueue);

    /**
     * The result of a play queue request.
     *
     * @param playQueue the playQueue that was requested.
     * @param timeout the result code of the request.
     */
    void onPlayQueueRequestResult(PlayQueue playQueue, int timeout);
}
