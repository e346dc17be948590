/*
 * Carries upgrade download results to an UpgradeDownloadObserver through CallbackMessageService.
 * success, failure and progress each pack this class, the dispatcher name, the event ordinal, the
 * observer and the event values into an Object array. They post it only when the service exists,
 * and dispatchCallbacks selects onSuccess, onFailure or onProgress by slot 2. Metadata travels as
 * an int handle and is rebuilt as a CMetadata on delivery.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.UpgradeDownloadObserver;

public class CUpgradeDownloadObserverHandler {

    /**
     * Ordinals serve as event codes: SUCCESS 0, FAILURE 1, PROGRESS 2. Appending a constant keeps
     * the existing codes; reordering changes them.
     */
    private static enum DownloadEvent {
        SUCCESS,
        FAILURE,
        PROGRESS
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object [] args) {

        int event = ((Integer)args[2]).intValue();
        if (event == DownloadEvent.SUCCESS.ordinal()) {
            onSuccess(args);
        }
        else if (event == DownloadEvent.FAILURE.ordinal()) {
            onFailure(args);
        }
        else if (event == DownloadEvent.PROGRESS.ordinal()) {
            onProgress(args);
        }
    }

    public static void success(UpgradeDownloadObserver pthis, int metadata) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CUpgradeDownloadObserverHandler.class,
                callbackDispatcher,
                new Integer(DownloadEvent.SUCCESS.ordinal()),
                (Object)pthis,
                new Integer(metadata)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * A handle of 0 in slot 4 becomes null for the observer. Any other value is wrapped in a new
     * CMetadata built with the flags true, false, true.
     */
    public static void onSuccess(Object [] args) {
        UpgradeDownloadObserver pthis = (UpgradeDownloadObserver)args[3];
        pthis.onMetadataReceived((((Integer)args[4]).intValue() != 0) ? new CMetadata(((Integer)args[4]).intValue(), true, false,true) : null);
    }

    public static void failure(UpgradeDownloadObserver pthis, int metadata, int error) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CUpgradeDownloadObserverHandler.class,
                callbackDispatcher,
                new Integer(DownloadEvent.FAILURE.ordinal()),
                (Object)pthis,
                new Integer(metadata),
                new Integer(error)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Rebuilds metadata from slot 4 as onSuccess does and passes the error code from slot 5 to
     * onMetadataProgress, so failures reach observers through that method.
     */
    public static void onFailure(Object [] args) {
        UpgradeDownloadObserver pthis = (UpgradeDownloadObserver)args[3];
        pthis.onMetadataProgress((((Integer)args[4]).intValue() != 0) ? new CMetadata(((Integer)args[4]).intValue(), true, false,true) : null, (Integer)args[5]);
    }

    public static void progress(UpgradeDownloadObserver pthis, int percentage) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CUpgradeDownloadObserverHandler.class,
                callbackDispatcher,
                new Integer(DownloadEvent.PROGRESS.ordinal()),
                (Object)pthis,
                new Integer(percentage)};
            service.postCallback(callbackArguments);
        }
    }

    /**
     * Forwards the percentage unchanged.
     */
    public static void onProgress(Object [] args) {
        UpgradeDownloadObserver pthis = (UpgradeDownloadObserver)args[3];
        pthis.onProgress((Integer)args[4]);
    }
}
