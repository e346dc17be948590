/*
 * Wraps a native configuration-capability object, referenced by an int handle, and reports its
 * capability type as a ConfigDevice.Capabilities value. The constructors decide whether the handle
 * is created or reused, and whether this wrapper owns it. discard deletes an owned handle once and
 * then zeroes it, after which getCapabilityType returns null.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;

public class CConfigCapability implements ConfigCapability, InternalObjectProvider {

    private int internalObject;
    /**
     * When true, discard deletes the native object; a wrapper around a borrowed handle never
     * deletes it.
     */
    private boolean own;

    private static native int initializeObject(int copy, boolean swap);

    private native int getCapabilityType(int internalObject);

    private native void deleteObject(int internalObject);

    public CConfigCapability(int internalObject, boolean own) {
        this.internalObject = internalObject;
        this.own = own;
    }

    public CConfigCapability(boolean copy, boolean swap) {
        // Asks native code for a fresh object (copy source 0), and copy becomes the ownership
        // flag.
        this(initializeObject(0,swap), copy);
    }

    public CConfigCapability() {
        this(true, false);
    }

    // Uses the given native handle as is when linked, otherwise creates a new native object from it.
    private static int getInternalObject(int internalObject, boolean own, boolean link, boolean swap) {
        return (link != true) ? initializeObject(internalObject, swap) : internalObject;
    }

    public CConfigCapability(int internalObject, boolean own, boolean link, boolean swap) {
        this(getInternalObject(internalObject,own,link,swap),own);
    }

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Replaces the handle without deleting the previous one and leaves the ownership flag
     * unchanged.
     */
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
    }

    public void discard() {
        if (internalObject != 0 && own == true) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities caps = null;
        if (internalObject != 0) {
            int capId = getCapabilityType(internalObject);

            // Only positive ids are used as ordinals, so 0 or a negative id gives null. For
            // example, id 2 yields values()[2], and an id past the last constant throws
            // ArrayIndexOutOfBoundsException.
            if (capId > 0)
                caps = ConfigDevice.Capabilities.values()[capId];
        }
        return caps;
    }
}
