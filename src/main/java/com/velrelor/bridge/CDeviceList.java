/*
 * Backs DeviceList with a native device list reached through an int handle. Counting, lookup,
 * append, removal and clear each forward to a native method when the handle is nonzero; otherwise
 * they return 0, null or the INVALID_NULL_ARG status code, or do nothing. Devices go in as handles
 * read through InternalObjectProvider and come out wrapped in new CAiosDevice objects.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.Status;

public class CDeviceList extends DeviceList implements InternalObjectProvider {
    private int internalObject;
    private boolean _owner;

    /**
     * Wraps an existing handle without a native call; owner decides whether discard deletes it.
     */
    public CDeviceList(int object, boolean owner) {
        internalObject = object;
        _owner = owner;
    }
    public CDeviceList(boolean owner, boolean destroyJNI) {
        this(initializeObject(0, destroyJNI), owner);
    }

    public CDeviceList() {
        this(true, true);
    }
    /**
     * ok true keeps the handle; false stores what initializeObject(object, destroyJNI) returns.
     */
    public CDeviceList(int object, boolean owner, boolean ok, boolean destroyJNI) {
        this(getInternalObject(object, owner, ok, destroyJNI), owner);
    }

    private static int getInternalObject(int object, boolean owner, boolean ok,boolean destroyJNI )
    {
        return !ok ? initializeObject(object, destroyJNI) : object;
    }
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(int obj) {
        this.internalObject = obj;
    }

    public void discard() {
        //Check if we own the given object, and in case it is valid, destroy it.
        if(this.internalObject != 0 && _owner) {
            deleteObject(this.internalObject);
            this.internalObject = 0;
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    @Override
    public int getNumEntries() {
        if(internalObject != 0) {
            return getNumEntries(internalObject);
        }
        return 0;
    }

    @Override
    public AiosDevice getDevice(int i) {
        // Builds a new CAiosDevice with its owner flag set on every call, even for the same index;
        // null comes back when the list has no handle or native code returns 0.
        if(internalObject != 0) {
            int obj = getDevice(internalObject, i);
            if(obj != 0) {
                return new CAiosDevice(obj, true);
            }
        }
        return null;
    }

    @Override
    public int append(AiosDevice device) {
        // INVALID_NULL_ARG is returned when the list itself has no handle; device must implement
        // InternalObjectProvider, or the cast throws ClassCastException.
        int ret = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            ret = append(internalObject, ((InternalObjectProvider) device).getInternalObject());
        }
        return ret;
    }

    @Override
    public int remove(AiosDevice device) {
        int ret = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {ret = remove(internalObject, ((InternalObjectProvider) device).getInternalObject());}
        return ret;
    }

    @Override
    public int remove(int i) {
        // The index form goes to removeByIndex; i is not range-checked here.
        int ret = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {ret = removeByIndex(internalObject, i);}
        return ret;
    }

    @Override
    public void clear() {
        if(internalObject != 0) {clear(internalObject);}
    }

    public static native int createInt();

    private static native int initializeObject(int object, boolean owner);

    private native void deleteObject(int object);

    private native int getNumEntries(int object);

    private native int getDevice(int object, int i);

    private native int append(int object, int dev);

    private native int remove(int object, int dev);

    private native int removeByIndex(int object, int index);

    private native void clear(int object);

}
