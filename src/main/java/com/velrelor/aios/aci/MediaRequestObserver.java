package com.velrelor.aios.aci;

/**
 * The result callback returns the same Media it reports on, along with an int error code.
 */
public interface MediaRequestObserver {

    /**
     * @param media the media requested.
     */
    void onMediaRequested(Media media);

    /**
     * The result of a media request.
     *
     * @param media The media request that completed.
     * @param errorCode the result code of the request.
     */
    void onMediaRequestResult(Media media, int errorCode);
}
