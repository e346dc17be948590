/*
 * Reports media request results to a MediaRequestObserver through CallbackMessageService. success
 * and failure pack a status, the observer, a native media handle and, for failure, an error code
 * into an array that names this class and its dispatcher method, then post it. dispatchCallbacks
 * receives that array and routes it by status to onSuccess or onFailure, which wrap a non-zero
 * handle as Media and call the observer.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaRequestObserver;

/**
 * This class posts media request callbacks and dispatches them to the observers.
 */
public class CMediaRequestObserverHandler {
    
    /**
     * Must equal the name of the dispatchCallbacks method, which the posted arrays name as their
     * target.
     */
    private static final String callbackDispatcher = "dispatchCallbacks";
    
    /**
     * Only the ordinals travel in the callback array, so reordering these constants changes the
     * codes.
     */
    private enum CallbackStatus { SUCCESS, FAILURE };

    public static void dispatchCallbacks(Object args[]) {
        // Index 2 holds the status ordinal; any value other than SUCCESS's 0 or FAILURE's 1 is
        // dropped without calling the observer.
        int status = ((Integer)args[2]).intValue();
        if (status == CallbackStatus.SUCCESS.ordinal())
            onSuccess(args);
        else if (status == CallbackStatus.FAILURE.ordinal())
            onFailure(args);
    }

    public static void success(MediaRequestObserver observer, int mediaHandle) {
        CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
        // With no callback service the result is dropped and the observer is never told.
        if (callbackMessageService != null) {
            callbackMessageService.postCallback(
                new Object[] { CMediaRequestObserverHandler.class, callbackDispatcher, new Integer(CallbackStatus.SUCCESS.ordinal()), observer, new Integer(mediaHandle)}
            );
        }
    }

    public static void onSuccess(Object args[]) {
        MediaRequestObserver observer = (MediaRequestObserver)args[3];
        Media ret = null;
        Integer media = (Integer)args[4];
        // A media handle of 0 reaches the observer as a null Media.
        if (media.intValue() != 0)
            ret = MediaFactory2.createMedia(new CMedia(media.intValue(), false, false, true).getInternalObject(), true);
        observer.onMediaRequested(ret);
    }

    public static void failure(MediaRequestObserver observer, int mediaHandle, int errorCode) {
        CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
        if (callbackMessageService != null) {
            callbackMessageService.postCallback(
                new Object[] { CMediaRequestObserverHandler.class, callbackDispatcher, new Integer(CallbackStatus.FAILURE.ordinal()), observer, new Integer(mediaHandle), new Integer(errorCode)}
            );
        }
    }

    public static void onFailure(Object args[]) {
        MediaRequestObserver observer = (MediaRequestObserver)args[3];
        Media ret = null;
        Integer media = (Integer)args[4];
        if (media.intValue() != 0)
            ret = MediaFactory2.createMedia(new CMedia(media.intValue(), false, false, true).getInternalObject(), true);
        // Index 5 exists only in arrays posted by failure.
        int errorCode = ((Integer)args[5]).intValue();
        observer.onMediaRequestResult(ret, errorCode);
    }
}
