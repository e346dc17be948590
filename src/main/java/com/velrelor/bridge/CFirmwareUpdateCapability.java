/*
 * Wraps a native firmware-update capability handle. It forwards update checks, cancellation, level
 * and action changes, progress and install-time queries, and update starts to native methods keyed
 * by that handle. Without a handle, commands return the INVALID_NULL_ARG code and queries return
 * defaults: null, UL_OFF, UPDATE_STATUS_UNKNOWN or 0. Positive native codes become enum constants
 * by ordinal, while enum arguments go to native code as getCode() values.
 * setFirmwareUpdateObserver and updateFirmware pass observer objects to native code, and discard
 * deletes the native object only when owned.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigObserver;
import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.FirmwareUpdateObserver;
import com.velrelor.aios.aci.Status;

/**
 * C implementation of FirmwareUpdateCapability
 *
 */
public class CFirmwareUpdateCapability extends CConfigCapability implements FirmwareUpdateCapability, InternalObjectProvider {

    private int internalObject;
    private boolean owner;

    /**
     * Constructor
     */
    public CFirmwareUpdateCapability(int internalObject, boolean owner) {
        // The superclass receives the handle with owner false; this class's owner field alone
        // decides deletion in discard.
        super(internalObject, false);
        this.internalObject = internalObject;
        this.owner = owner;
    }
    
    /**
     * Constructor
     */
    public CFirmwareUpdateCapability(boolean createDefaultObject, boolean elevateToADictIfPossible) {
        // Creates the native object from handle 0. The no-argument constructor, via this(true,
        // true), owns the result of initializeObject(0, true).
        this(initializeObject(0, elevateToADictIfPossible), createDefaultObject);
    }
    
    /**
     * Constructor
     */
    public CFirmwareUpdateCapability() {
        this(true, true);
    }
    
    /**
     * Constructor 
     */
    public CFirmwareUpdateCapability(int internalObject, boolean owner, boolean copyData, boolean elevateToADictIfPossible){
        this(CFirmwareUpdateCapability.getInternalObject(
                internalObject, owner, copyData, elevateToADictIfPossible), owner);
    }

    /**
     * With copyData true the handle is used as given. With copyData false it is replaced by what
     * initializeObject returns for that handle and the dictionary flag.
     */
    private static int getInternalObject(int internalObject, boolean owner,
            boolean copyData, boolean elevateToADictIfPossible) {
        int returnValue = internalObject;
        
        if (!copyData) {
            returnValue = CFirmwareUpdateCapability.initializeObject(
                    internalObject, elevateToADictIfPossible);
        }
        
        return returnValue;
    }
    
    native private static int initializeObject(int nativeInternalObject, boolean alsoDict);

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Replaces only this class's field, not the handle held by the superclass.
     */
    @Override
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
    }

    /**
     * Deletes only an owned, non-zero handle and then zeroes it, so later calls take the no-handle
     * path.
     */
    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }
    
    /**
     * A native 0 or less, or a missing handle, gives null; a native 2 gives
     * ConfigDevice.Capabilities.values()[2].
     */
    @Override
    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities result = null;
        if(internalObject != 0){
            int capType = getCapabilityType(internalObject);
            if(capType > 0) {
                result = ConfigDevice.Capabilities.values()[capType];
            } 
        } 
        return result;
    }

    /**
     * Does nothing when there is no handle, and returns no status in either case.
     */
    public void setFirmwareUpdateObserver(FirmwareUpdateObserver observer) {
        if(internalObject != 0){
            setFirmwareUpdateObserver(internalObject, observer);
        }
    }
    
    public int updateFirmware(ConfigObserver observer) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = updateFirmware(internalObject, observer);
        }
        return result;
    }
    
    public int getSubCapabilities() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = getSubCapabilities(internalObject);
        } 
        return result;
    }

    public int checkForFirmwareUpdate() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = checkForFirmwareUpdate(internalObject);
        } 
        return result;
    }
    
    public int cancelFirmwareUpdate() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = cancelFirmwareUpdate(internalObject);
        } 
        return result;
    }
    
    /**
     * A native value of 0 or less keeps UL_OFF; for example, a native 2 yields
     * UpdateLevel.values()[2].
     */
    public UpdateLevel getUpdateLevel() {
        UpdateLevel result = UpdateLevel.UL_OFF;
        if(internalObject != 0){
            int updLevel = getUpdateLevel(internalObject);
            if(updLevel > 0) {
                result = UpdateLevel.values()[updLevel];
            } 
        } 
        return result;
    }
    
    /**
     * level must be non-null, since it is sent as level.getCode().
     */
    public int setUpdateLevel(UpdateLevel level) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = setUpdateLevel(internalObject, level.getCode());
        } 
        return result;
    }
    
    /**
     * refresh is passed to native code unchanged. A result of 0 or less, or no handle, gives
     * UPDATE_STATUS_UNKNOWN.
     */
    public UpdateStatus getUpdateStatus(boolean refresh) {
        UpdateStatus result = UpdateStatus.UPDATE_STATUS_UNKNOWN;
        if(internalObject != 0){
            int updStatus = getUpdateStatus(internalObject, refresh);
            if(updStatus > 0) {
                result = UpdateStatus.values()[updStatus];
            } 
        } 
        return result;
    }
    
    /**
     * Returns 0 without a handle, which callers cannot tell apart from a native 0.
     */
    public int getUpdateProgress() {
        int result = 0;
        if(internalObject != 0){
            result = getUpdateProgress(internalObject);
        } 
        return result;
    }
    
    /**
     * Also 0 without a handle; otherwise the native value is returned unchanged.
     */
    public int getEstimatedInstallTime() {
        int result = 0;
        if(internalObject != 0){
            result = getEstimatedInstallTime(internalObject);
        } 
        return result;
    }
    
    /**
     * action must be non-null; it is sent as action.getCode().
     */
    public int setUpdateAction(UpdateAction action) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = setUpdateAction(internalObject, action.getCode());
        } 
        return result;
    }
    
    private native void deleteObject(int internObject);
    private native int getCapabilityType(int internObject);
    private native int getSubCapabilities(int internObject);
    private native void setFirmwareUpdateObserver(int internObject, 
            FirmwareUpdateObserver obesrver);
    private native int checkForFirmwareUpdate(int internObject);
    private native int cancelFirmwareUpdate(int internObject);
    private native int getUpdateLevel(int internObject);
    private native int setUpdateLevel(int internObject, int level);
    private native int getUpdateStatus(int internObject, boolean refreshing);
    private native int getUpdateProgress(int internObject);
    private native int getEstimatedInstallTime(int internObject);
    private native int setUpdateAction(int internObject, int action);
    private native int updateFirmware(int internObject, ConfigObserver observer);
}
