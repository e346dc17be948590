/*
 * Wraps a native AVR-zone object held as an int handle, following the same handle, ownership and
 * discard scheme as the other configuration capabilities. Zone queries and changes take a zone
 * index and go to private natives. The reply is turned into a Java value: byte arrays become
 * strings through StringUtility and positive ordinals become AvrZoneStatus constants. An observer
 * can be registered with native code, which reports zone changes through CAvrZoneObserverHandler's
 * static methods.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.AvrZoneObserver;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;

/**
 * AVR Zones Capability
 *
 */
public class CAvrZoneCapability extends CConfigCapability implements
        AvrZoneCapability, InternalObjectProvider {

    private int internalObject;

    private boolean owner;

    public CAvrZoneCapability(int handle, boolean owner) {
        super(handle, false);

        this.internalObject = handle;
        this.owner = owner;
    }

    /**
     * Creates an AVR zones capability
     *
     * @param owner         true if the callee is the owner of the native object
     */
    public CAvrZoneCapability(boolean owner, boolean copy) {
        this(initializeObject(0, copy), owner);
    }

    public CAvrZoneCapability() {
        this(true, true);
    }

    /**
     * copy becomes the ownership flag, and getInternalObject creates a native handle only when
     * owner is false.
     */
    public CAvrZoneCapability(int handle, boolean copy, boolean owner, boolean own) {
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
        // Deletes only an owned, nonzero handle, then zeroes it so repeated calls are harmless.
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
     * The observer object itself is passed to native code; a zero handle returns INVALID_NULL_ARG
     * without registering it.
     */
    public int setObserver(AvrZoneObserver observer) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setObserver(internalObject, observer);
        }

        return result;
    }

    public int getNumZones() {
        int numZones = 0;

        if (internalObject != 0) {
            numZones = getNumZones(internalObject);
        }

        return numZones;
    }

    /**
     * The zone name arrives as raw bytes and is converted by StringUtility.byteArrayToString.
     */
    public String getZoneName(int zoneIndex) {
        String zoneName = null;

        if (internalObject != 0) {
            byte[] name = getZoneName(internalObject, zoneIndex);
            zoneName = StringUtility.byteArrayToString(name);
        }

        // Callers always get a non-null string: a zero handle, or a conversion yielding null, both
        // give an empty name.
        return zoneName == null ? "" : zoneName;
    }

    public AvrZoneStatus getZoneStatus(int zoneIndex) {
        AvrZoneStatus status = AvrZoneStatus.AZS_UNKNOWN;

        if (internalObject != 0) {
            int ord = getZoneStatus(internalObject, zoneIndex);
            // Only a positive ordinal replaces AZS_UNKNOWN; for example, native 2 becomes
            // AvrZoneStatus.values()[2].
            if (ord > 0) {
                status = AvrZoneStatus.values()[ord];
            }
        }

        return status;
    }

    public int setZoneStatus(int zoneIndex, AvrZoneStatus status) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            // Sends the status's getCode value; a null status throws NullPointerException only
            // when the handle is nonzero.
            result = setZoneStatus(internalObject, zoneIndex,
                    status.getCode());
        }

        return result;
    }

    public boolean isMinimised() {
        boolean minimised = false;

        if (internalObject != 0) {
            minimised = isMinimised(internalObject);
        }

        return minimised;
    }

    public boolean hasMainZone() {
        boolean mainZone = false;

        if (internalObject != 0) {
            mainZone = hasMainZone(internalObject);
        }

        return mainZone;
    }

    public int minimise(boolean minimise) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            // The boolean chooses between minimising and restoring; the native status is returned.
            result = minimise(internalObject, minimise);
        }

        return result;
    }

    private native int getCapabilityType(int handle);

    private static native int initializeObject(int handle, boolean own);

    private native void deleteObject(int handle);

    private native int setObserver(int handle, AvrZoneObserver observer);

    private native int getNumZones(int handle);

    private native byte[] getZoneName(int handle, int zoneIndex);

    private native int getZoneStatus(int handle, int zoneIndex);

    private native int setZoneStatus(int handle, int zoneIndex,
                                     int status);

    private native boolean isMinimised(int handle);

    private native boolean hasMainZone(int handle);

    private native int minimise(int handle, boolean minimise);
}
