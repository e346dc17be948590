/*
 * Wraps a native external-device capability, held as an int handle, and forwards each query or
 * command to a private native method that takes that handle as its first argument. Every public
 * method checks that the handle is non-zero first. With no handle, getters return a default (null,
 * an UNKNOWN constant or 0) and commands return the INVALID_NULL_ARG status code. Native integers
 * become enum constants by indexing values(), while enum arguments go to native code as their
 * getCode() values. discard deletes the native object only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ExtNetworkDevice;
import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.Status;

/**
 * C implementation of ExternalDeviceCapability
 *
 */
public class CExternalDeviceCapability extends CConfigCapability implements ExternalDeviceCapability, InternalObjectProvider {

    /**
     * Native handle for this capability; 0 means there is no object, and every method checks for 0
     * before calling native code.
     */
    private int internalObject;
    /**
     * True when this wrapper must delete the native object in discard; set once by the
     * constructor.
     */
    private boolean owner;

    /**
     * Constructor
     */
    public CExternalDeviceCapability(int internalObject, boolean owner) {
        // The superclass gets the same handle but false as its owner flag, so deletion is governed
        // by this class's own owner field.
        super(internalObject, false);
        this.internalObject = internalObject;
        this.owner = owner;
    }
    
    /**
     * Constructor
     */
    public CExternalDeviceCapability(boolean createDefaultObject, boolean elevateToADictIfPossible) {
        // Builds a fresh native object from handle 0, and the first flag becomes the owner flag.
        // For example, the no-argument constructor runs this(true, true), so it owns whatever
        // initializeObject(0, true) returns.
        this(initializeObject(0, elevateToADictIfPossible), createDefaultObject);
    }
    
    /**
     * Constructor
     */
    public CExternalDeviceCapability() {
        this(true, true);
    }
    
    /**
     * Constructor 
     */
    public CExternalDeviceCapability(int internalObject, boolean owner, boolean copyData, boolean elevateToADictIfPossible){
        this(CExternalDeviceCapability.getInternalObject(
                internalObject, owner, copyData, elevateToADictIfPossible), owner);
    }

    /**
     * Chooses the handle for the four-argument constructor. With copyData true the given handle is
     * used unchanged. With copyData false it is passed through initializeObject with the
     * dictionary flag, and the handle that call returns is used instead.
     */
    private static int getInternalObject(int internalObject, boolean owner,
            boolean copyData, boolean elevateToADictIfPossible) {
        int returnValue = internalObject;
        
        if (!copyData) {
            returnValue = CExternalDeviceCapability.initializeObject(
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
     * Replaces only this class's field; the handle given to the superclass at construction is not
     * changed here.
     */
    @Override
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
    }

    /**
     * Deletes only when a handle exists and this wrapper owns it, then zeroes the handle so a
     * repeat discard, or any later call, finds no object.
     */
    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    /** Helper for retrieving ways we can retrieve a internal object info for a provided object */
    private static int getInternalObject(ExtNetworkDevice externalDevice){
        // A null device maps to handle 0, and that 0 is what the profile and power-state calls
        // pass to native code.
        int intObj = 0;
        if(externalDevice != null) {
            // will be wrapped by one of our own classes - get its natve object ptr
            intObj = ((InternalObjectProvider) externalDevice).getInternalObject();
        }
        return intObj;
    }    

    /**
     * Maps the native capability code to a ConfigDevice.Capabilities constant by ordinal; a native
     * 3 gives values()[3]. A code of 0 or less, or a missing handle, yields null.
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
     * Returns the native sub-capability value unchanged, or the INVALID_NULL_ARG code when there
     * is no handle.
     */
    public int getSubCapabilities() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = getSubCapabilities(internalObject);
        } 
        return result;
    }

    /**
     * The native value is used directly as the ControlOption ordinal; ED_CONTROL_UNKNOWN comes
     * back only when there is no handle.
     */
    public ControlOption getControlOption() {
        ControlOption result = ControlOption.ED_CONTROL_UNKNOWN;
        if(internalObject != 0){
            int optValue = getControlOption(internalObject);
            result = ControlOption.values()[optValue];
        }
        return result;
    }

    /**
     * Same pattern as getControlOption: the native int indexes DeviceType.values() directly, and
     * ED_TYPE_UNKNOWN covers only the missing-handle case.
     */
    public DeviceType getDeviceType() {
        DeviceType result = DeviceType.ED_TYPE_UNKNOWN;
        if(internalObject != 0){
            int typeVal = getDeviceType(internalObject);
            result = DeviceType.values()[typeVal];
        }
        return result;
    }

    /**
     * The native int indexes DeviceInput.values() directly; ED_INPUT_UNKNOWN is returned only
     * without a handle.
     */
    public DeviceInput getDeviceInput() {
        DeviceInput result = DeviceInput.ED_INPUT_UNKNOWN;
        if(internalObject != 0){
            int inputVal = getDeviceInput(internalObject);
            result = DeviceInput.values()[inputVal];
        }
        return result;
    }

    /**
     * A non-zero native device handle is wrapped in a new CExtNetworkDevice created with owner
     * true, so that wrapper takes charge of the native object. Handle 0 gives null.
     */
    public ExtNetworkDevice getCurrExtNetworkDevice() {
        ExtNetworkDevice result = null;
        if(internalObject != 0){
            int deviceHandle = getCurrExtNetworkDevice(internalObject);
            if(deviceHandle != 0) {
                result = new CExtNetworkDevice(deviceHandle, true);
            }
        }
        return result;
    }

    /**
     * controlOption, deviceType and deviceInput must be non-null because getCode() is called on
     * each; the device may be null and is sent as handle 0. The native status is returned
     * unchanged.
     */
    public int testExternalDeviceProfile(ControlOption controlOption,
            DeviceType deviceType, DeviceInput deviceInput,
            ExtNetworkDevice extNetworkDevice) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = testExternalDeviceProfile(internalObject, 
                    controlOption.getCode(), deviceType.getCode(), deviceInput.getCode(), 
                    CExternalDeviceCapability.getInternalObject(extNetworkDevice));
        }
        return result;
    }

    /**
     * Same argument handling as testExternalDeviceProfile, but calls the native setter.
     */
    public int setExternalDeviceProfile(ControlOption controlOption,
            DeviceType deviceType, DeviceInput deviceInput,
            ExtNetworkDevice extNetworkDevice) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = setExternalDeviceProfile(internalObject, 
                    controlOption.getCode(), deviceType.getCode(), deviceInput.getCode(), 
                    CExternalDeviceCapability.getInternalObject(extNetworkDevice));
        }
        return result;
    }

    /**
     * powerState takes the place of deviceInput in the native argument list and is also sent as
     * its getCode() value; every enum argument must be non-null.
     */
    public int setExternalDevicePowerState(ControlOption controlOption,
            DeviceType deviceType, DevicePowerState powerState,
            ExtNetworkDevice extNetworkDevice) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = setExternalDevicePowerState(internalObject, 
                    controlOption.getCode(), deviceType.getCode(), powerState.getCode(), 
                    CExternalDeviceCapability.getInternalObject(extNetworkDevice));
        }
        return result;
    }

    /**
     * Returns 0 without a handle, so a loop from 0 up to this count does nothing on a discarded
     * wrapper.
     */
    public int getNumExtNetworkDevices() {
        int result = 0;
        if(internalObject != 0){
            result = getNumExtNetworkDevices(internalObject);
        }
        return result;
    }

    /**
     * The index goes to native code with no range check here. A 0 handle from native code yields
     * null, and each successful call returns a new owning CExtNetworkDevice wrapper.
     */
    public ExtNetworkDevice getExtNetworkDevice(int index) {
        ExtNetworkDevice result = null;
        if(internalObject != 0){
            int extNetDeviceIntObject = getExtNetworkDevice(internalObject, index);
            if(extNetDeviceIntObject != 0) {
                result = new CExtNetworkDevice(extNetDeviceIntObject, true);
            }
        }
        return result;
    }
    
    /**
     * The direction flag is passed to native code unchanged, and native code's status is returned.
     */
    public int changeDeviceVolume(boolean direction) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = changeDeviceVolume(internalObject, direction);
        }
        return result;
    }
    
    public int toggleDeviceMute() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = toggleDeviceMute(internalObject);
        }
        return result;
    }

    /**
     * deleteObject is called only from discard, and only for an owned, non-zero handle.
     */
    private native void deleteObject(int internalObject);
    private native int getCapabilityType(int internalObject);
    private native int getSubCapabilities(int internalObject);
    private native int getControlOption(int internalObject);
    private native int getDeviceType(int internalObject);
    private native int getDeviceInput(int internalObject);
    private native int getCurrExtNetworkDevice(int internalObject);
    private native int testExternalDeviceProfile(int internalObject, int controlOption, 
            int deviceType, int deviceInput, int extNetworkDevice);
    private native int setExternalDeviceProfile(int internalObject, int controlOption, 
            int deviceType, int deviceInput, int extNetworkDevice);
    private native int setExternalDevicePowerState(int internalObject, int controlOption, 
            int deviceType, int devicePowerState, int extNetworkDevice);
    private native int getNumExtNetworkDevices(int internalObject);
    private native int getExtNetworkDevice(int internalObject, int index);
    private native int changeDeviceVolume(int internalObject, boolean direction);
    private native int toggleDeviceMute(int internalObject);
}
