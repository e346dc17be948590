/*
 * Implements ZoneFactory on top of a native factory held as an int handle. createZone, addMember
 * and removeMember forward to native code, passing device handles taken through
 * InternalObjectProvider. They do nothing, or return 0, when the handle is zero. discard deletes
 * the native object only when owner is set, and finalize calls discard.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ZoneFactory;
import com.velrelor.aios.aci.ZoneObserver;

public class CZoneFactory extends ZoneFactory implements InternalObjectProvider {
	
	private int internalObject;
	private boolean owner;

	public CZoneFactory(int internalObject, boolean owner) {
		this.internalObject = internalObject;
		this.owner  = owner;
	}

	public CZoneFactory(boolean isOwned, boolean assignInternalObject) {
		this(initializeObject(0, assignInternalObject), isOwned);
	}

	public CZoneFactory () {
		// Owned, obtaining a new native object from initializeObject(0, true).
		this(true, true);
	}

	public CZoneFactory (int internalObject, boolean isOwned,
				boolean copyExisting, boolean callback) {
		this(getInternalObject(internalObject, isOwned, 
				copyExisting, callback), isOwned);
	}
	
	private static int getInternalObject(int internalObject,
			boolean isOwned, boolean copyExisting, boolean callback) {
		// copyExisting true keeps the handle, while false replaces it with what initializeObject
		// returns for it.
		return copyExisting ? internalObject : 
			initializeObject(internalObject, callback);
	}
	
	public int getInternalObject() {
		return internalObject;
	}

	public void setInternalObject(int obj) {
		internalObject = obj;
	}

	public void discard() {
		if(internalObject != 0) {
			// Only an owning wrapper deletes and zeroes the handle, so repeated calls after that
			// do nothing.
			if(owner) {
				deleteObject(internalObject);
				internalObject = 0;
			}
		}
	}

	public void finalize(){
		discard();
	}
	
	@Override    
	public void createZone(String names, ZoneObserver observer) {
		// The method returns nothing, so with no handle nothing is forwarded and the observer
		// receives nothing from this call.
		if(internalObject != 0) {
			createZone(internalObject,names,observer);
    	}
	}

	@Override
	public int addMember(AiosDevice device) {
		// Returns the native result, or 0 without a handle, and device must implement
		// InternalObjectProvider or the cast throws.
		return internalObject != 0 ? addMember(internalObject, 
				((InternalObjectProvider)device).getInternalObject()) : 0;
	}
	
	@Override 
	public void removeMember(AiosDevice device) {
		// Like addMember, the device cast and lookup happen only when this factory has a handle.
		if(internalObject != 0) {
			removeMember(internalObject, 
				((InternalObjectProvider)device).getInternalObject());
    	}
	}

	public static native int factoryCreate();

	private static native int initializeObject(int internalObject,boolean callback);

	private native int addMember(int internalObject, int deviceIntObj);

	private native void removeMember(int internalObject, int deviceIntObj);

	private native void createZone(int internalObject,String name, ZoneObserver observer);

	private native void deleteObject(int internalObject);

	
}
