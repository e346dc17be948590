/*
 * Wraps a native user-data object held as an int handle, where zero means no object. Constructors
 * either adopt a given handle or obtain one from initializeObject. discard frees the object
 * through deleteObject only when this wrapper owns it, and finalize calls it as a fallback.
 * setMetadata forwards an attribute's code and a value to native code once a handle exists.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserData;

public class CUserData implements UserData, InternalObjectProvider{

	private int internalObject;
	private boolean owner;

	public CUserData(int internalObject, boolean owner){
		this.internalObject = internalObject;
		this.owner  = owner;
	}
	
	/**
	 * Passes 0 to initializeObject, so the native side starts from no existing object, and
	 * assignInternalObject becomes its callback flag.
	 */
	public CUserData(boolean isOwned, boolean assignInternalObject) {
		this(initializeObject(0, assignInternalObject), isOwned);
	}

	public CUserData () {
		this(true, true);
	}

	public CUserData (int internalObject, boolean isOwned,
			boolean copyExisting, boolean callback) {
		this(getInternalObject(internalObject, isOwned, 
				copyExisting, callback), isOwned);
	}	
	
	private static int getInternalObject(int internalObject,
			boolean isOwned, boolean copyExisting, boolean callback) {
		return copyExisting ? internalObject : 
			initializeObject(internalObject, callback);
	}

	public int getInternalObject() {
		return internalObject;
	}
	
	public void setInternalObject(int obj){
		internalObject = obj;
	}

	public void discard(){
		if(internalObject!=0){
			// A wrapper that does not own the handle leaves it set, while an owning one zeroes it
			// after deletion, so a second call does nothing.
			if(owner){
				deleteObject(internalObject);
				internalObject = 0;
			}
		}
	}

	public void finalize(){
		discard();
	}

	public boolean setMetadata(User.UserAttrs attr, String value) {
		boolean temp = false;
		// The attribute is reduced to its int code before crossing to native code, and the result
		// is false when there is no handle.
		if(internalObject != 0) {
			temp = setMetadata(internalObject,attr.getCode() , value);
		}
		return temp;
	}

	public static native int factory();

	private native void deleteObject(int internalObject);

	private static native int initializeObject(int internalObject, boolean callback);

	private native boolean setMetadata(int internalObject, int attr,
			String value);


}
