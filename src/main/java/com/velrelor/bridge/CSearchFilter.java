/*
 * Wraps a native search filter that is known only by an int handle. Each constructor either adopts
 * an existing handle or obtains one from initializeObject. Every public operation forwards the
 * handle to a private native method and does nothing once the handle is 0. The owner flag decides
 * whether discard, which finalize also runs, deletes the native object. After deletion the handle
 * is 0, so later calls and a second discard have no effect.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.SearchFilter;

public class CSearchFilter implements SearchFilter, InternalObjectProvider {

    private int internalObject = 0;
    /**
     * Only when this is true does discard delete the native object; when false, the native object
     * is left for whoever else holds the handle.
     */
    private boolean owner;

    public CSearchFilter(int internalObject, boolean isOwner) {
	this.internalObject = internalObject;
	this.owner = isOwner;
    }

    public CSearchFilter(boolean isWrapper, boolean isUpcall) {
	// isWrapper becomes the owner flag, and the native object is always created fresh from handle
	// 0.
	this(initializeObject(0, isUpcall), isWrapper);
    }

    public CSearchFilter() {
	this(true, true);
    }

    public CSearchFilter(int obj, boolean isOwner, boolean isStatic, boolean isUpcall) {
	// The handle is resolved before delegating, because a constructor call to this(...) must come
	// first and cannot run statements ahead of it.
	this(getInternalObject(obj, isOwner, isStatic, isUpcall), isOwner);
    }

    private static int getInternalObject(int obj, boolean isOwner, boolean isStatic, boolean isUpcall) {
	int iObj = 0;
	// When isStatic is true, obj is adopted as is. Otherwise it goes through initializeObject
	// together with isUpcall. isOwner is not used here.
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

    public void setInternalObject(int internalObject) {
	this.internalObject = internalObject;
    }

    public void discard() {
        // Both checks are needed: a zero handle has nothing to delete, and a non-owner must not
        // free an object it only borrows.
        if (internalObject != 0 && owner)
	{
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public void finalize() {
	discard();
    }

    public void addFilter(Filter filter, String value, CompareOp operation) {
	if (internalObject != 0) {
	    // Both enums cross to native code as ordinals, so reordering or inserting constants in
	    // Filter or CompareOp changes which filter and operator the native side sees.
	    addFilter(internalObject, filter.ordinal(), value, operation.ordinal());
	}
    }

    public void addFilter(SearchFilter rhs) {
	if (internalObject != 0) {
	    // rhs must also implement InternalObjectProvider, or the cast throws ClassCastException.
	    // Only its handle is passed, and rhs keeps its own owner flag and wrapper.
	    addFilter(internalObject, ((InternalObjectProvider)rhs).getInternalObject());
	}
    }

    public void addOption(Option option) {
	if (internalObject != 0) {
	    addOption(internalObject, option.ordinal());
	}
    }

    public void reset() {
	if (internalObject != 0) {
	    reset(internalObject);
	}
    }

    public void setConjunction(boolean state) {
	if (internalObject != 0) {
	    setConjunction(internalObject, state);
	}
    }

    private native void addFilter(int internalObject, int filter, String value, int operation);

    private native void addFilter(int internalObject, int rhs);

    private native void addOption(int internalObject, int option);

    private native void deleteObject(int internalObject);

    private static native int initializeObject(int internalObject, boolean isUpcall);

    private native void reset(int internalObject);

    private native void setConjunction(int internalObject, boolean state);

    public static native int factory(boolean isUpcall);
}
