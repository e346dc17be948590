/*
 * Delivers firmware-update notifications to a FirmwareUpdateObserver through
 * CallbackMessageService. updateStatusChanged, updateLevelChanged and updateProgress each post a
 * five-element array: handler class, dispatcher name, callback-type ordinal, observer and one int
 * value. dispatchCallbacks reads the ordinal at index 2 and routes to the matching on method,
 * which decodes the int and calls the observer. Status and level ints become enum constants by
 * ordinal, while progress is passed on unchanged.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.FirmwareUpdateObserver;

/**
 * C implementation of the API firmware update observer handler
 */
public class CFirmwareUpdateObserverHandler {

    /**
     * Each constant's ordinal is the tag stored at index 2, so adding or reordering constants
     * changes the tags. Both producers and dispatcher read it from this enum, which keeps them in
     * step. For example, UPDATE_LEVEL_CHANGED has ordinal 1 and routes to onUpdateLevelChanged.
     */
    private enum FirmwareUpdateCallbackType {
        UPDATE_STATUS_CHANGED,
        UPDATE_LEVEL_CHANGED,
        UPDATE_PROGRESS
    }
    
    private static final String callbackDispatcher = "dispatchCallbacks";
    
    public static void dispatchCallbacks(Object[] params) {
        int fwUpdateCallbackType = (Integer) params[2];
        
        if (fwUpdateCallbackType == FirmwareUpdateCallbackType.UPDATE_STATUS_CHANGED.ordinal()) {
            onUpdateStatusChanged(params);
        } else if (fwUpdateCallbackType == FirmwareUpdateCallbackType.UPDATE_LEVEL_CHANGED.ordinal()) {
            onUpdateLevelChanged(params);
        } else if (fwUpdateCallbackType == FirmwareUpdateCallbackType.UPDATE_PROGRESS.ordinal()) {
            onUpdateProgress(params);
        }
    }
    
    /**
     * The int at index 4 is used as an UpdateStatus ordinal, so 0 yields the first constant.
     */
    public static void onUpdateStatusChanged(Object[] params) {
        FirmwareUpdateObserver observer = (FirmwareUpdateObserver)params[3];
        int statusChange = (Integer)params[4];
        
        FirmwareUpdateCapability.UpdateStatus updateStatus = FirmwareUpdateCapability.UpdateStatus.values()[statusChange];
        observer.onStatusChanged(updateStatus);
    }
    
    public static void updateStatusChanged(FirmwareUpdateObserver observer, int updateStatus) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        // If getInstance returns null, the notification is dropped without reaching the observer.
        if (callbackService != null) {
            Object[] params = new Object[5];
            params[0] = CFirmwareUpdateObserverHandler.class;
            params[1] = callbackDispatcher;
            params[2] = new Integer(FirmwareUpdateCallbackType.UPDATE_STATUS_CHANGED.ordinal());
            params[3] = observer;
            params[4] = new Integer(updateStatus);
            
            callbackService.postCallback(params);
        }
    }
    
    public static void onUpdateLevelChanged(Object[] params) {
        FirmwareUpdateObserver observer = (FirmwareUpdateObserver)params[3];
        int intLevel = (Integer)params[4];
        
        // The level int indexes UpdateLevel.values() directly, the same ordinal mapping
        // CFirmwareUpdateCapability.getUpdateLevel applies to positive native values.
        FirmwareUpdateCapability.UpdateLevel updateLevel = FirmwareUpdateCapability.UpdateLevel.values()[intLevel];
        observer.onLevelChanged(updateLevel);
    }
    
    public static void updateLevelChanged(FirmwareUpdateObserver observer, int updateLevel) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if (callbackService != null) {
            Object[] params = new Object[5];
            params[0] = CFirmwareUpdateObserverHandler.class;
            params[1] = callbackDispatcher;
            params[2] = new Integer(FirmwareUpdateCallbackType.UPDATE_LEVEL_CHANGED.ordinal());
            params[3] = observer;
            params[4] = new Integer(updateLevel);
            
            callbackService.postCallback(params);
        }
    }
    
    public static void onUpdateProgress(Object[] params) {
        FirmwareUpdateObserver observer = (FirmwareUpdateObserver)params[3];
        int progressValue = (Integer)params[4];
        
        // The progress value reaches the observer exactly as posted, with no conversion or range
        // check.
        observer.onProgress(progressValue);
    }
    
    public static void updateProgress(FirmwareUpdateObserver observer, int progress) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if (callbackService != null) {
            Object[] params = new Object[5];
            params[0] = CFirmwareUpdateObserverHandler.class;
            params[1] = callbackDispatcher;
            params[2] = new Integer(FirmwareUpdateCallbackType.UPDATE_PROGRESS.ordinal());
            params[3] = observer;
            params[4] = new Integer(progress);
            
            callbackService.postCallback(params);
        }
    }
}
