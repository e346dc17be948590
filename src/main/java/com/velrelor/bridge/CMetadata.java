/*
 * Wraps a native metadata handle and reads typed values from it by key, sending the result of each
 * key's getValue to the native getters as a long. A zero handle makes every getter return an empty
 * string, 0, 0f or false, and makes clone return null. The constructors either adopt an existing
 * handle or take one from initializeObject, and owner decides whether discard deletes it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Metadata;

public class CMetadata implements Metadata, InternalObjectProvider {
	/**
	 * Initializes a new instance of the {@link CMetadata} class.
	 */
	public CMetadata(int object, boolean weOwnObject) {
		super();
		this.internalObject = object;
		this.owner = weOwnObject;
	}
	/**
	 * Initializes a new instance of the {@link CMetadata} class.
	 */
	public CMetadata(boolean weOwnObject, boolean isNetworkEndian) {
		// initializeObject gets source 0 here, and the no-argument constructor passes true for
		// both weOwnObject and isNetworkEndian, so it owns the handle it receives.
		this(initializeObject(0, isNetworkEndian), weOwnObject);
	}
	/**
	 * Initializes a new instance of the {@link CMetadata} class.
	 */
	public CMetadata() {
		this(true, true);
	}
	
    public CMetadata(int object, boolean weOwnObject, boolean ownObject, boolean isNetworkEndian) {
        this(getInternalObject(object, weOwnObject, ownObject, isNetworkEndian), weOwnObject);
    }
    /**
     * With ownObject false, the given handle is passed to initializeObject as its source and the
     * returned handle is stored; with ownObject true it is stored as is. For example,
     * CMetadataObserverHandler passes (handle, true, false, true), so the callback's handle
     * becomes the source and the wrapper owns the returned handle.
     */
    private static int getInternalObject(int object, boolean weOwnObject, boolean ownObject, boolean isNetworkEndian) {
        if (!ownObject) {
            return initializeObject(object, isNetworkEndian);
        } else {
            return object;
        }
    }

	@Override
	public int getInternalObject() {
		return this.internalObject;
	}
	public void setInternalObject(int object) {
		this.internalObject = object;
	}

	public void discard() {
		// Zeroing the field after deleteObject turns a second discard into a no-op.
		if ((this.internalObject != 0) && (owner == true)) {
			deleteObject(this.internalObject);
			this.internalObject = 0;
		}
	}
	
	@Override
	public Metadata clone() {
		if (this.internalObject == 0)
			return null;
		int newObject = clone(this.internalObject);
		// A zero result from native clone yields null; otherwise the copy is wrapped with
		// ownership, so the caller is responsible for discarding it.
		if (newObject != 0) return new CMetadata(newObject, true);
		return null;
	}
	
	public String getMetadata(MetadataKey key) {
		if (this.internalObject == 0)
			return "";
		// Native code returns raw bytes, which StringUtility.byteArrayToString turns into the
		// returned String.
		return StringUtility.byteArrayToString(getMetadata(this.internalObject, key.getValue()));

	}
	
	public int getIntMetadata(MetadataKey key) {
		if (this.internalObject == 0)
			return 0;
		return getIntMetadata(this.internalObject, key.getValue());
	}
	
	public float getFloatMetadata (MetadataKey key) {
		if (this.internalObject == 0)
			return 0;
		return getFloatMetadata(this.internalObject, key.getValue());
	}
	
	public boolean getBoolMetadata (MetadataKey key) {
		if (this.internalObject == 0)
			return false;
		return getBoolMetadata(this.internalObject, key.getValue());
	}
	
	// Private Methods
	private static native int initializeObject(int source, boolean isNetworkEndian);
	private native void deleteObject(int internalObject);
	private native int clone(int internalObject);
	private native byte[] getMetadata(int internalObject, long key);
	private native int getIntMetadata(int internalObject, long key);
	private native float getFloatMetadata(int internalObject, long key);
	private native boolean getBoolMetadata(int internalObject, long key);
	
	// Instance Fields
	private int internalObject;
	private boolean owner;
}
