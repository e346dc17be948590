/*
 * Carries image-fetch results from native code to an ImageFetchObserver. success and failure pack
 * each event into an array and post it to CallbackMessageService. dispatchCallbacks later routes
 * that array to onSuccess or onFailure. The array slots are fixed: this class, the dispatcher
 * name, the event ordinal, the observer, the image handle, and for failures a reason.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ImageFetchObserver;

public class CImageFetchObserverHandler {
    private enum FetchEvent {SUCCESS, FAILURE}
    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] args) {
        // SUCCESS is ordinal 0 and FAILURE is 1; any other value matches neither branch, so the
        // callback is dropped.
        int event          = (Integer)args[2];
        if      (event == FetchEvent.SUCCESS .ordinal()) onSuccess(args);
        else if (event == FetchEvent.FAILURE .ordinal()) onFailure(args);
    }

    public static void success(ImageFetchObserver observer, int image) {
    	CallbackMessageService cms =CallbackMessageService.getInstance();
    	// When no service instance exists, the result is discarded and the observer is never told.
    	if(cms != null) {
	        Object[] callbackInfo = {CImageFetchObserverHandler.class, callbackDispatcher,
	                new Integer(FetchEvent.SUCCESS.ordinal()),
	                observer,
	                new Integer(image)
	        };
	        cms.postCallback(callbackInfo);
    	}
    }

    /**
     * A non-zero handle becomes an owning CImage; since isSet is false, the constructor passes the
     * handle through initializeObject rather than storing it directly. A zero handle gives the
     * observer null.
     */
    public static void onSuccess(Object[] args) {
        ((ImageFetchObserver)args[3]).onImageFetched((((Integer)args[4]) != 0) ? new CImage((Integer)args[4], true, false, true) : null);
    }

    public static void failure(ImageFetchObserver observer, int image, int reason) {
    	CallbackMessageService cms =CallbackMessageService.getInstance();
    	if(cms != null) {
	        Object[] callbackInfo = {CImageFetchObserverHandler.class, callbackDispatcher,
	        		new Integer(FetchEvent.FAILURE.ordinal()),
	                observer,
	                new Integer(image),
	                new Integer(reason)
	        };
	        cms.postCallback(callbackInfo);
    	}
    }

    /**
     * Slot 5 holds the reason code that failure posted after the handle.
     */
    public static void onFailure(Object[] args) {
        ((ImageFetchObserver)args[3]).onImageFetchedAt((((Integer)args[4]) != 0) ? new CImage((Integer)args[4], true, false, true) : null, (Integer)args[5]);
    }
}
