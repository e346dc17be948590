/*
 * Wraps a native cast-configuration object held as an int handle, using the same handle, ownership
 * and discard scheme as the other configuration capabilities. Each getter or action checks for a
 * nonzero handle, then calls a private native of the same name. Boolean queries default to false
 * and actions default to the INVALID_NULL_ARG code when there is no native object. The registered
 * CastConfigObserver is handed to native code, which reports changes through
 * CCastConfigObserverHandler.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.CastConfigCapability;
import com.velrelor.aios.aci.CastConfigObserver;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;

public class CCastConfigCapability extends CConfigCapability implements
        CastConfigCapability, InternalObjectProvider {

    private int internalObject;

    private boolean owner;

    /**
     * Keeps the given handle; the superclass receives it with false as its second argument.
     */
    public CCastConfigCapability(int handle, boolean owner) {
        super(handle, false);
        this.internalObject = handle;
        this.owner = owner;
    }

    /**
     * Creates a cast config capability
     *
     * @param owner         true if the callee is the owner of the native object
     */
    public CCastConfigCapability(boolean owner, boolean copy) {
        this(initializeObject(0, copy), owner);
    }

    public CCastConfigCapability() {
        this(true, true);
    }

    public CCastConfigCapability(int handle, boolean copy, boolean owner, boolean own) {
        // copy becomes the wrapper's ownership flag; a new native handle is made only when owner
        // is false.
        this(getInternalObject(handle, copy, owner, own), copy);
    }

    private static int getInternalObject(int handle, boolean copy, boolean owner,
                                         boolean own) {
        return (!owner ? initializeObject(handle, own) : handle);
    }

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    @Override
    public void setInternalObject(int nativeObject) {
        this.internalObject = nativeObject;
    }

    @Override
    public void discard() {
        // Only an owned, nonzero handle is deleted; zeroing it afterwards makes repeated discards
        // no-ops.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities capType = null;

        if (internalObject != 0) {
            int ord = getCapabilityType(internalObject);
            if (ord > 0) {
                capType = ConfigDevice.Capabilities.values()[ord];
            }
        }

        return capType;
    }

    /**
     * Passes the observer object to native code; with a zero handle it is not registered and
     * INVALID_NULL_ARG is returned.
     */
    public int setCastConfigObserver(CastConfigObserver observer) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setCastConfigObserver(internalObject, observer);
        }

        return result;
    }

    public boolean hasToSBeenShown() {
        boolean tosShown = false;

        if (internalObject != 0) {
            tosShown = hasToSBeenShown(internalObject);
        }

        return tosShown;
    }

    public int castToSShown() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            // Takes no argument: it only reports to native code that the terms were shown, and
            // returns the native status.
            result = castToSShown(internalObject);
        }

        return result;
    }

    public boolean isCastEnabled() {
        boolean castEnabled = false;

        if (internalObject != 0) {
            castEnabled = isCastEnabled(internalObject);
        }

        return castEnabled;
    }

    public int enableCast() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            // There is no matching disable call in this class; enabling takes no parameter.
            result = enableCast(internalObject);
        }

        return result;
    }

    public boolean isUsageDataEnabled() {
        boolean usageDataEnabled = false;

        if (internalObject != 0) {
            usageDataEnabled = isUsageDataEnabled(internalObject);
        }

        return usageDataEnabled;
    }

    /**
     * Unlike enableCast, this takes a flag, so the same call switches usage-data reporting on or
     * off.
     */
    public int usageData(boolean enable) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = usageData(internalObject, enable);
        }

        return result;
    }

    public String getVersion() {
        String version = null;

        if (internalObject != 0) {
            version = StringUtility.byteArrayToString(getVersion(internalObject));
        }

        // Returns null when the handle is zero, unlike CAvrZoneCapability.getZoneName, which
        // substitutes an empty string.
        return version;
    }

    private native int getCapabilityType(int handle);

    private static native int initializeObject(int handle, boolean own);

    private native void deleteObject(int handle);

    private native int setCastConfigObserver(int handle,
                                             CastConfigObserver observer);

    private native boolean hasToSBeenShown(int handle);

    private native int castToSShown(int handle);

    private native boolean isCastEnabled(int handle);

    private native int enableCast(int handle);

    private native boolean isUsageDataEnabled(int handle);

    private native int usageData(int handle, boolean enabled);

    /**
     * Version comes back as raw bytes and is converted to a String in getVersion.
     */
    private native byte[] getVersion(int handle);

}
