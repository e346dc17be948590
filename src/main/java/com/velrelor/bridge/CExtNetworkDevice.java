/*
 * Wraps an external network device record held in native code through an int handle:
 * createExtNetworkDevice builds one from an IP string, and the ID, IP and name getters turn native
 * bytes into Strings, giving empty strings when no handle exists. Ownership decides whether
 * discard, also run by finalize, deletes the native object.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ExtNetworkDevice;

public class CExtNetworkDevice extends ExtNetworkDevice implements InternalObjectProvider {
    private int internalObject;
    private boolean _owner;

    public CExtNetworkDevice(int object, boolean owner) {
        internalObject = object;
        _owner = owner;
    }
    public CExtNetworkDevice(boolean owner, boolean destroyJNI) {
        this(initializeObject(0, destroyJNI), owner);
    }
    public CExtNetworkDevice(){
        this( true, true);
    }
    /**
     * ok true keeps the handle; false stores what initializeObject(object, destroyJNI) returns.
     */
    public CExtNetworkDevice(int object, boolean owner, boolean ok, boolean destroyJNI) {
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

    /**
     * Clears via setInternalObject after deleting, so a repeated discard or the later finalize
     * does nothing.
     */
    public void discard() {
        if(this.internalObject != 0 && _owner) {
            deleteObject(this.internalObject);
            this.setInternalObject(0);
        }
    }

    /**
     * Returns a wrapper created with its owner flag set, or null when native creation yields 0; ip
     * is passed through without parsing or checks here.
     */
    public static ExtNetworkDevice createExtNetworkDevice(String ip) {
        int obj = createExtNetworkDeviceNative(ip);
        if(obj != 0) {
            return new CExtNetworkDevice(obj, true);
        }
        return null;
    }

    @Override
    public String getID() {
        String ret = "";
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getID(internalObject));}
        return ret;
    }

    @Override
    public String getIP() {
        String ret = "";
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getIP(internalObject));}
        return ret;
    }

    @Override
    public String getName() {
        String ret = "";
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getName(internalObject));}
        return ret;
    }

    private static native int initializeObject(int object, boolean owner);

    private native void deleteObject(int object);

    @Override
    public void finalize() {
        discard();
    }

    private static native int createExtNetworkDeviceNative(String ip);

    private native byte[] getID(int object);

    private native byte[] getIP(int object);

    private native byte[] getName(int object);


}
