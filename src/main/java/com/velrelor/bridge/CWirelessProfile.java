/*
 * Exposes a native wireless profile, held as an int handle, through the WirelessProfile interface.
 * Every getter checks the handle and either reads the value from a private native method or
 * returns a fallback. String fields arrive as bytes converted by StringUtility, enum fields as
 * ordinals mapped onto ConfigDevice values, and numeric fields as ints. retrieveExtendedDetails
 * and cancel forward an observer or request id. discard frees the native object only when owned,
 * with finalize calling it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.WirelessDetailsRequestObserver;
import com.velrelor.aios.aci.WirelessProfile;

public class CWirelessProfile implements WirelessProfile, InternalObjectProvider {

	private int internalObject;
	private boolean owner;

	/**
	 * Adopts the handle as given, and owner decides whether discard will delete it.
	 */
	public CWirelessProfile(int internalObject, boolean owner){
		this.internalObject = internalObject;
		this.owner  = owner;
	}
	
	public CWirelessProfile(boolean isOwned, boolean assignInternalObject) {
		this(initializeObject(0, assignInternalObject), isOwned);
	}

	public CWirelessProfile () {
		this(true, true);
	}

	public CWirelessProfile (int internalObject, boolean isOwned,
			boolean copyExisting, boolean callback) {
		this(getInternalObject(internalObject, isOwned, 
				copyExisting, callback), isOwned);
	}	
	
	/**
	 * copyExisting true keeps the given handle, while false asks initializeObject for one, seeded
	 * with it and the callback flag.
	 */
	private static int getInternalObject(int internalObject,
			boolean isOwned, boolean copyExisting, boolean callback) {
		return copyExisting ? internalObject : 
			initializeObject(internalObject, callback);
	}

	public int getInternalObject() {
		return internalObject;
	}

	public void setInternalObject(int obj) {
		internalObject = obj;
	}
	
	/**
	 * Zeroing the handle after deleteObject makes a second call, including the one from finalize,
	 * a no-op, and a non-owning wrapper keeps its handle.
	 */
	public void discard() {
		if(internalObject != 0) {
			if(owner) {
				deleteObject(internalObject);
				internalObject = 0;
			}
		}
	}
	
	@Override
	public String getSsid() {
		return  internalObject != 0 ? 
				StringUtility.byteArrayToString(getSsid(internalObject)) : "";
	}
	
	@Override
	public ConfigDevice.AuthMode getAuthMode() {
		ConfigDevice.AuthMode authMode = ConfigDevice.AuthMode.AUTH_OPEN;
		// The native int is used directly as an index into AuthMode.values(), so it must lie
		// within the enum's range, and AUTH_OPEN is returned when there is no handle.
		return   internalObject != 0 ? 
		ConfigDevice.AuthMode.values()[getAuthMode(internalObject)] : authMode;
		
	} 
	
	@Override
	public ConfigDevice.Encryption getEncryptionMethod() {
		ConfigDevice.Encryption encryption = ConfigDevice.Encryption.ENC_NONE;
		// Uses the same ordinal mapping as getAuthMode, and falls back to ENC_NONE when there is
		// no handle.
		return   internalObject != 0 ? 
		ConfigDevice.Encryption.values()[getEncryptionMethod(internalObject)] : encryption;		
	} 
	
	@Override
	public String getWepKeys() {
		return  internalObject != 0 ? 
				StringUtility.byteArrayToString(getWepKeys(internalObject)) : "";
	}
	
	@Override
	public int getKeyIndex() {
		// Returns 0 without a handle, while getChannel, getBitRate, getRssi and getQuality return
		// the INVALID_NULL_ARG code instead.
		return  internalObject != 0 ? getKeyIndex(internalObject) : 0;
	}  
	
	@Override
	public String getPassphrase() {
		return  internalObject != 0 ? 
				StringUtility.byteArrayToString(getPassphrase(internalObject)) : "";
	}
	
	@Override
	public int retrieveExtendedDetails(WirelessDetailsRequestObserver observer) {
		// Without a handle the observer is never passed to native code and the INVALID_NULL_ARG
		// code is returned.
		int code = Status.Result.INVALID_NULL_ARG.getCode();
		return internalObject != 0 ? retrieveExtendedDetails(
				internalObject,observer) : code;
	}
	
	@Override
	public void cancel(int id) {
		// A zero handle means the request id is not forwarded.
		if(internalObject != 0) {
			cancel(internalObject,id);
		}
	}
	
	@Override
	public String getBssid() {
		return   internalObject != 0 ? 
		StringUtility.byteArrayToString(getBssid(internalObject)) : "";
	}
	
	@Override
	public String getPhyMode() {
		return   internalObject != 0 ? 
		StringUtility.byteArrayToString(getPhyMode(internalObject)) : "";
	}

	@Override
	public int getChannel() {
		int code = Status.Result.INVALID_NULL_ARG.getCode();
		return internalObject != 0 ? getChannel(internalObject) : code;
	}
	
	@Override
	public int getBitRate() {
		int code = Status.Result.INVALID_NULL_ARG.getCode();
		return internalObject != 0 ? getBitRate(internalObject) : code;
	}

	@Override
	public int getRssi() {
		int code = Status.Result.INVALID_NULL_ARG.getCode();
		return internalObject != 0 ? getRssi(internalObject) : code;
	} 
	
	@Override
	public int getQuality() {
		int code = Status.Result.INVALID_NULL_ARG.getCode();
		return internalObject != 0 ? getQuality(internalObject) : code;
	}
	
	public void finalize(){
		discard();
	}

	
	private native void deleteObject(int internalObject);
	
	private static native int initializeObject(int internalObject, boolean callback);

	private native int retrieveExtendedDetails(int internalObject, 
			WirelessDetailsRequestObserver observer);
	
	private native void cancel(int internalObject, int id);
	
	private native byte[] getBssid(int internalObject);
	
	private native byte[] getPhyMode(int internalObject);
	
	private native int getChannel(int internalObject);
	
	private native int getBitRate(int internalObject);

	private native int getRssi(int internalObject);

	private native int getQuality(int internalObject);
	
	private native byte[] getSsid(int internalObject);

	private native int getAuthMode(int internalObject);
	
	private native int getEncryptionMethod(int internalObject);

	private native byte[] getWepKeys(int internalObject);
	
	private native int getKeyIndex(int internalObject);

	private native byte[] getPassphrase(int internalObject);

		
}
