/*
 * Wraps a native stream handle with no stream-specific operations of its own. It holds the handle
 * both here and in CMediaEntry, and the native object is deleted only when this wrapper owns it.
 * finalize runs discard, and discard clears both copies of the handle to 0 through
 * setInternalObject.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Stream;

public class CStream extends CMediaEntry implements Stream, InternalObjectProvider {

    private int internalObject = 0;
    private boolean owner;

    public CStream(int internalObject, boolean isOwner) {
	// The superclass gets owner false, so it never deletes the stream.
	super(internalObject, false);
	this.internalObject = internalObject;
	this.owner = isOwner;
    }

    public CStream(boolean isWrapper, boolean isUpcall) {
	this(initializeObject(0,isUpcall), isWrapper);
    }

    public CStream() {
	this(true, true);
    }

    public CStream(int obj, boolean isOwner, boolean isStatic, boolean isUpcall) {
	this(getInternalObject(obj, isOwner, isStatic, isUpcall), isOwner);
    }

    /**
     * When isStatic is false, obj is passed through initializeObject with isUpcall; when true, obj
     * is used as given.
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

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    @Override
    public void setInternalObject(int internalObject) {
	this.internalObject = internalObject;
	// Forwarding keeps the inherited media-entry operations on the same handle.
	super.setInternalObject(internalObject);
    }

    @Override
    public void discard() {
        if (internalObject != 0 && owner)
	{
            deleteObject(internalObject);
            // Clearing through setInternalObject keeps a later discard or finalize from deleting
            // the object again.
            setInternalObject(0);
        }
    }

    @Override
    public void finalize() {
	discard();
    }

    private native void deleteObject(int internalObject);

    private static native int initializeObject(int internalObject, boolean isUpcall);
}
