/*
 * Delivers fetch results to a FetchObserver by posting them through CallbackMessageService rather
 * than calling the observer directly. success and failure pack a message array. dispatchCallbacks
 * later unpacks it by callback type and calls onSuccess or onFailure. Those turn a native media
 * handle into a Media object before notifying the observer. Both sides share one array layout:
 * class, dispatcher method name, type ordinal, observer, media handle and, for failures only, a
 * status.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.FetchObserver;
import com.velrelor.aios.aci.Media;

/**
 * C implementation of the API fetch observer handler
 */
public class CFetchObserverHandler {
    /**
     * Name of the static method on this class that each posted message asks to have invoked.
     */
    private static final String callbackDispatcher = "dispatchCallbacks";
    
    private enum FetchCallbackType {
        SUCCESS,
        FAILURE
    }
    
    /**
     * Index 2 holds the FetchCallbackType ordinal; a value matching neither constant is ignored.
     */
    public static void dispatchCallbacks(Object[] params) {
        int fetchCallbackType = (Integer) params[2];
        
        if (fetchCallbackType == FetchCallbackType.SUCCESS.ordinal()) {
            onSuccess(params);
        } else if (fetchCallbackType == FetchCallbackType.FAILURE.ordinal()) {
            onFailure(params);
        }
    }
    
    public static void success(FetchObserver observer, int media) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        
        // If there is no callback service instance, the result is dropped and the observer is
        // never notified.
        if (callbackService != null) {
            Object[] params = new Object[5];
            params[0] = CFetchObserverHandler.class;
            params[1] = callbackDispatcher;
            params[2] = new Integer(FetchCallbackType.SUCCESS.ordinal());
            params[3] = observer;
            params[4] = new Integer(media);
            
            callbackService.postCallback(params);
        }
    }
    
    public static void onSuccess(Object[] params) {
        FetchObserver observer = (FetchObserver)params[3];
        Integer intMedia = (Integer)params[4];
        
        // Convert the native object to the Java object
        Media media = null;
        // Handle 0 gives a null Media, so observers must accept null. Otherwise the handle goes
        // through a CMedia built with the flags false, false, true, and that wrapper's handle is
        // given to MediaFactory2 with true.
        if (intMedia != 0) {
            media = MediaFactory2.createMedia((new CMedia(intMedia, false, false, true)).getInternalObject(), true);
        }
        
        observer.onFetched(media);
    }
    
    public static void failure(FetchObserver observer, int media, int status) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        
        if (callbackService != null) {
            Object[] params = new Object[6];
            params[0] = CFetchObserverHandler.class;
            params[1] = callbackDispatcher;
            params[2] = new Integer(FetchCallbackType.FAILURE.ordinal());
            params[3] = observer;
            params[4] = new Integer(media);
            params[5] = new Integer(status);
            
            callbackService.postCallback(params);
        }
    }
    
    public static void onFailure(Object[] params) {
        FetchObserver observer = (FetchObserver)params[3];
        Integer intMedia = (Integer)params[4];
        // Index 5 exists only in arrays built by failure, which is why this runs only for the
        // FAILURE tag.
        int status = (Integer)params[5];
    
        // Convert the native object to the Java object
        Media media = null;
        if (intMedia != 0) {
            media = MediaFactory2.createMedia(new CMedia(intMedia, false, false, true).getInternalObject(), true);
        }
        
        observer.onFetchedAt(media, status);
    }
}
