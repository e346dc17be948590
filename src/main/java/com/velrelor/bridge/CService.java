/*
 * Wraps a native service object through an int handle with the same ownership scheme as the other
 * bridge wrappers. discard, also run by finalize, deletes the native object only when this wrapper
 * owns a nonzero handle. The getters call native code only while a handle exists. Names come back
 * as encoded bytes that StringUtility decodes.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Service;

public class CService implements Service, InternalObjectProvider {

    private int internalObject = 0;
    /**
     * When true, discard frees the native object; otherwise the handle is only borrowed.
     */
    private boolean owner;

    public CService(int internalObject, boolean isOwner) {
	this.internalObject = internalObject;
	this.owner = isOwner;
    }

    public CService(boolean isWrapper, boolean isUpcall) {
	this(initializeObject(0, isUpcall), isWrapper);
    }

    public CService() {
	// Unlike several sibling wrappers, the no-argument form passes isUpcall as false.
	this(true, false);
    }

    public CService(int obj, boolean isOwner, boolean isStatic, boolean isUpcall) {
	this(getInternalObject(obj, isOwner, isStatic, isUpcall), isOwner);
    }

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(int internalObject) {
	this.internalObject = internalObject;
    }

    public void discard() {
        if (internalObject != 0 && owner)
	{
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    /**
     * isStatic true adopts obj unchanged; false passes it through initializeObject with isUpcall.
     * isOwner plays no part here.
     */
    private static int getInternalObject(int obj, boolean isOwner, boolean isStatic, boolean isUpcall) {
	int iObj = 0;
	if (!isStatic) {
	    iObj = initializeObject(obj, isUpcall);
	} else {
	    iObj = obj;
	}
	return iObj;
    }

    public int getId() {
	// A wrapper with no handle reports id 0 instead of reaching native code.
	int id = 0;
	if (internalObject != 0) {
	    id = getId(internalObject);
	}
	return id;
    }

    public String getIdName() {
	// Without a handle the result is an empty string, never null.
	String idName = "";
	if (internalObject != 0) {
	    // The native side returns raw encoded bytes, and they become a String only through
	    // StringUtility.
	    idName = StringUtility.byteArrayToString(getIdName(internalObject));
	}
	return idName;
    }

    public String getName() {
        String name = "";
	if (internalObject != 0) {
	    name = StringUtility.byteArrayToString(getName(internalObject));
	}
	return name;
    }

    @Override
    public void finalize() {
	discard();
    }

    private native void deleteObject(int internalObject);

    // returns the int value of a service id
    private native int getId(int internalObject);

    // returns the encoded string value of a service idName
    private native byte[] getIdName(int internalObject);

    // returns the encoded string value of a service name
    private native byte[] getName(int internalObject);

    private static native int initializeObject(int internalObject, boolean isUpcall);
}
