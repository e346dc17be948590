/*
 * Wraps a native station object on top of CMediaEntry and adds genre, stream and show retrieval.
 * The handle is held both here and in the superclass, while deletion is controlled only by this
 * class's owner flag. Each retrieve method forwards the handle, the observer and any paging bounds
 * to native code. Each returns -1 without a call when no handle is present.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Station;

public class CStation extends CMediaEntry implements Station, InternalObjectProvider {

    private int internalObject = 0;
    private boolean owner;

    public CStation(int internalObject, boolean isOwner) {
	// Passing false makes CMediaEntry a non-owner, so it never deletes the native station itself.
	super(internalObject, false);
	this.internalObject = internalObject;
	this.owner = isOwner;
    }

    public CStation(boolean isWrapper, boolean isUpcall) {
	this(initializeObject(0, isUpcall), isWrapper);
    }

    public CStation() {
	this(true, true);
    }

    public CStation(int obj, boolean isOwner, boolean isStatic, boolean isUpcall) {
	this(getInternalObject(obj, isOwner, isStatic, isUpcall), isOwner);
    }

    /**
     * isStatic true uses obj as the handle; false routes obj through initializeObject with
     * isUpcall.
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
	// Both handle copies must match, or inherited methods would keep using a deleted or stale
	// handle.
	super.setInternalObject(internalObject);
    }

    @Override
    public void discard() {
        if (internalObject != 0 && owner)
	{
            deleteObject(internalObject);
            // Resetting through setInternalObject(0) clears the inherited handle too, so no path
            // reaches the freed object.
            setInternalObject(0);
        }
    }

    public int retrieveGenre(ContentObserver handler) {
	// -1 marks the case where no native call was made because the handle is 0; otherwise the
	// native result is returned as is.
	int ret = -1;
	if (internalObject != 0) {
	    ret = retrieveGenre(internalObject, handler);
	}
	return ret;
    }

    /**
     * start and count are passed to native code unchanged as longs, with no checks on range or
     * sign here.
     */
    public int retrieveStreams(ContentObserver handler, long start, long count) {
	int ret = -1;
	if (internalObject != 0) {
	    ret = retrieveStreams(internalObject, handler, start, count);
	}
	return ret;
    }

    public int retrieveShows(ContentObserver handler, long start, long count) {
	int ret = -1;
	if (internalObject != 0) {
	    ret = retrieveShows(internalObject, handler, start, count);
	}
	return ret;
    }

    @Override
    public void finalize() {
	discard();
    }

    private native void deleteObject(int internalObject);

    private static native int initializeObject(int internalObject, boolean isUpcall);

    private native int retrieveGenre(int internalObject, ContentObserver handler);

    private native int retrieveShows(int internalObject, ContentObserver handler, long start, long count);

    private native int retrieveStreams(int internalObject, ContentObserver handler, long start, long count);
}
