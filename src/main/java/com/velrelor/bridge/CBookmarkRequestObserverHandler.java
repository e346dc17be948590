/*
 * Carries bookmark-request results from native callers through CallbackMessageService to a
 * BookmarkRequestObserver. success and failure post an Object[] holding this class, the dispatcher
 * name, an event ordinal, the observer, the bookmark handle and, for failure, an error code.
 * dispatchCallbacks reads slot 2 and routes to onSuccess or onFailure, which rebuild the bookmark
 * and notify the observer. If no message service exists, the result is dropped.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.BookmarkRequestObserver;

public class CBookmarkRequestObserverHandler {
    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] args) {
        Integer event = (Integer) args[2];

        // Integer is unboxed for the comparison; any other value is ignored.
        if (event == Event.SUCCESS.ordinal()) {
            onSuccess(args);
        } else if (event == Event.FAILURE.ordinal()) {
            onFailure(args);
        }
    }

    public static void success(BookmarkRequestObserver observer, int bookmark) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService == null) {
            return;
        }

        msgService.postCallback(new Object[]{CBookmarkRequestObserverHandler.class,
                callbackDispatcher, new Integer(Event.SUCCESS.ordinal()),
                observer, new Integer(bookmark)});
    }

    public static void onSuccess(Object[] args) {
        // A bookmark handle of 0 reaches the observer as null; any other value is wrapped in a new
        // CMedia with fixed flag arguments.
        int bookmark = (Integer) args[4];
        ((BookmarkRequestObserver) args[3]).onBookmarkRequested(
                (bookmark != 0 ? new CMedia(bookmark, true, false, true) : null));
    }

    public static void failure(BookmarkRequestObserver observer, int bookmark, int errorCode) {
        CallbackMessageService msgService = CallbackMessageService.getInstance();
        if (msgService == null) {
            return;
        }

        msgService.postCallback(new Object[]{
                CBookmarkRequestObserverHandler.class, callbackDispatcher,
                new Integer(Event.FAILURE.ordinal()), observer,
                new Integer(bookmark), new Integer(errorCode)});
    }

    public static void onFailure(Object[] args) {
        // Slot 5 exists only in failure messages and holds the error code passed unchanged to the
        // observer.
        int bookmark = (Integer) args[4];
        int errorCode = (Integer) args[5];

        ((BookmarkRequestObserver) args[3]).onBookmarkRequestedAt(
                (bookmark != 0 ? new CMedia(bookmark, true, false, true) : null),
                errorCode);
    }

    private enum Event {
        SUCCESS, FAILURE
    }

}
