/*
 * Wraps a native zone, addressed by an int handle, behind the Zone interface. Each method checks
 * the handle and either forwards to a private native method or returns a fallback: 0 for most int
 * results, false for booleans, an empty string for names and ids, and null for members. Devices
 * are passed to native code by their own handles, so they must implement InternalObjectProvider.
 * discard frees the native zone only for an owning wrapper, and finalize calls it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;
import com.velrelor.aios.aci.ZoneObserver;

public class CZone implements Zone, InternalObjectProvider {
	
	private int internalObject;
	private boolean owner;

	/**
	 * Adopts the given handle, and owner controls whether discard deletes it.
	 */
	public CZone(int internalObject, boolean owner){
		this.internalObject = internalObject;
		this.owner  = owner;
	}
	
	public CZone(boolean isOwned, boolean assignInternalObject) {
		this(initializeObject(0, assignInternalObject), isOwned);
	}

	public CZone () {
		// Owned, with a fresh object from initializeObject(0, true).
		this(true, true);
	}

	public CZone (int internalObject, boolean isOwned,
			boolean copyExisting, boolean callback) {
		this(getInternalObject(internalObject, isOwned, 
				copyExisting, callback), isOwned);
	}	
	
	private static int getInternalObject(int internalObject,
			boolean isOwned, boolean copyExisting, boolean callback) {
		// copyExisting true keeps the handle as is, while false passes it and callback to
		// initializeObject and uses the handle that returns.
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
			// A non-owning wrapper leaves the handle set, while an owning one zeroes it after
			// deletion so later calls skip native code.
			if(owner) {
				deleteObject(internalObject);
				internalObject = 0;
			}
		}
	}
	
	public void finalize() {
		discard();
	}

	@Override
	public String getName() {
		// Native names arrive as byte arrays and are converted by StringUtility, and the result is
		// empty without a handle.
		return  internalObject != 0 ?
					StringUtility.byteArrayToString(getName(internalObject)) : "" ;
	}
	
	@Override
	public String getId() {
		return  internalObject != 0 ?
					StringUtility.byteArrayToString(getId(internalObject)) : "";
	}
	
	@Override
    public int setName(String name) {
		return  internalObject != 0 ? 
					setName(internalObject,name) : 0;
	}
	
	@Override
	public int addMember(AiosDevice device) {
		// The device's handle is taken through InternalObjectProvider. A device without that
		// interface throws ClassCastException and a null one throws NullPointerException, but only
		// when this zone has a handle.
		return internalObject != 0 ? addMember(internalObject, 
				((InternalObjectProvider)device).getInternalObject()) : 0; 
	}
	
	@Override
	public int removeMember(AiosDevice device) {
		return internalObject != 0 ? removeMember(internalObject, 
				((InternalObjectProvider)device).getInternalObject()) : 0;
	}
	
	@Override
	public int execute(ZoneObserver observer) {
		// execute and disband hand the observer to native code and return its int result, or 0
		// with no handle.
		return internalObject != 0 ? execute(internalObject,observer) : 0;
	}
	
	@Override
	public void cancel() {
		if(internalObject != 0) {
			cancel(internalObject);
		}
	}
	
	@Override
	public int disband(ZoneObserver observer) {
		return internalObject != 0 ? 
					disband(internalObject,observer) : 0;
	}
	
	@Override
	public long getVolume() {
		// Volume is a long on both sides, and 0 is also what a missing handle yields.
		return  (internalObject != 0 ? getVolume(internalObject) : 0);
	}
	
	@Override
    public boolean setVolume(long volume) {
		// setVolume, volumeUp, volumeDown, setMute and startVolumeChange return the native success
		// flag, or false without a handle.
		return (internalObject != 0 ? setVolume(internalObject,volume) : false);
	}

	@Override
	public boolean volumeUp(long step) {
		return (internalObject != 0 ? volumeUp(internalObject,step) : false);
	}
	
	@Override
	public boolean volumeDown(long step) {
		return  (internalObject != 0 ? volumeDown(internalObject,step) : false);
	}
	
	@Override
	public boolean setMute(boolean mute) {
		return  (internalObject != 0 ? setMute(internalObject,mute) : false);
	}
	
	@Override
	public boolean isMute() {
		return  (internalObject != 0 ? isMute(internalObject) : false);
	}
	
	@Override
	public boolean isMember(AiosDevice device) {
		// Looks up membership by the device's native handle, so two wrappers around the same
		// handle count as the same member.
		return internalObject != 0 ? isMember(internalObject, 
				((InternalObjectProvider)device).getInternalObject()) : false; 
	}
	
	@Override
	public int getNumMembers() {
		return  (internalObject != 0 ? getNumMembers(internalObject) : 0);
	}
	
	@Override
	public AiosDevice getMember(int index) {
		if(internalObject != 0) {
			// index goes to native code as given. A zero result becomes null, and any other is
			// wrapped in a new CAiosDevice on each call.
			int device = getMember(internalObject,index);
			if(device != 0) 
				return new CAiosDevice(device,true);
		}
		return null;
	}
	
	@Override
	public boolean startVolumeChange() {
		return  (internalObject != 0 ? startVolumeChange(internalObject) : false);
	}
	
	@Override
	public boolean isMinimised() {
		return  (internalObject != 0 ? isMinimised(internalObject) : false);
	}
	
	@Override
	public int minimise(boolean minimise) {
		// Unlike the other int methods in this class, the fallback here is the INVALID_NULL_ARG
		// code rather than 0.
		int code = Status.Result.INVALID_NULL_ARG.getCode();
		return  (internalObject != 0 ? minimise(internalObject, minimise) : code);
	}
		
	private native byte[] getName(int internalObject);

	private native byte[] getId(int internalObject);

	private native int setName(int internalObject, String name);

	private native int addMember(int internalObject, int device);

	private native int removeMember(int internalObject, int device);

	private native int execute(int internalObject, ZoneObserver observer);

	private native void cancel(int internalObject);

	private native int disband(int internalObject, ZoneObserver observer);

	private native long getVolume(int internalObject);

	private native boolean setVolume(int internalObject, long volume);

	private native boolean volumeUp(int internalObject, long step);

	private native boolean volumeDown(int internalObject, long step);

	private native boolean setMute(int internalObject, boolean mute);

	private native boolean isMute(int internalObject);

	private native boolean isMember(int internalObject, int device);

	private native int getNumMembers(int internalObject);

	private native int getMember(int internalObject, int index);

	private native boolean startVolumeChange(int internalObject);

	private native boolean isMinimised(int internalObject);

	private native int minimise(int internalObject, boolean minimised);
	
	private native void deleteObject(int internalObject);

	private static native int initializeObject(int internalObject, boolean callback);
}
