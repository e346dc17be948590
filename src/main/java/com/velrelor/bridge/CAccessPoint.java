/*
 * Reports the properties of one access point held by a native object, which is addressed through
 * the int handle in internalObject. Each getter forwards the handle to a matching native method.
 * Whenever the handle is 0, the getter returns a default instead (empty SSID, 0, AUTH_OPEN,
 * ENC_NONE or false) without calling native code. discard, also run from finalize, deletes the
 * native object only when this wrapper owns it and then zeroes the handle, so later getters fall
 * back to defaults.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.ConfigDevice;

public class CAccessPoint implements AccessPoint, InternalObjectProvider {
	private int internalObject;
	private boolean owner;

	public CAccessPoint(int internalObject, boolean owner) {
		this.internalObject = internalObject;
		this.owner = owner;
	}

	/**
	 * Creates a fresh native object from a zero handle; the useInternalHandle argument becomes the
	 * owner flag.
	 */
	public CAccessPoint(boolean useInternalHandle, boolean staticResource) {
		this(initializeObject(0, staticResource), useInternalHandle);
	}

	public CAccessPoint() {
		this(true, true);
	}

	public CAccessPoint(int internalObject, boolean owner, boolean useInternalHandle, boolean staticResource) {
		this(getInternalObject(internalObject, owner, useInternalHandle, staticResource), owner);
	}

	/**
	 * When useInternalHandle is false, the given handle is passed to initializeObject and its
	 * result is used; when true, the handle is kept as is.
	 */
	private static int getInternalObject(int internalObject, boolean owner, boolean useInternalHandle, boolean staticResource) {
		return !useInternalHandle ? initializeObject(internalObject, staticResource) : internalObject; 
	}

	public int getInternalObject() {
		return internalObject;
	}

	public void setInternalObject(int internalObjectHandler) {
		this.internalObject = internalObjectHandler;
	}

	public void discard() {
		if(internalObject != 0 && owner) {
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	public String getSsid() {
		return internalObject != 0 ? StringUtility.byteArrayToString(getSsid(internalObject)) : "";
	}

	public int getSignalStrength() {
		return internalObject != 0 ? getSignalStrength(internalObject) : 0;
	}

	public int getSignalQuality() {
		return internalObject != 0 ? getSignalQuality(internalObject) : 0;
	}

	public ConfigDevice.AuthMode getAuthMode() {
		ConfigDevice.AuthMode ret = ConfigDevice.AuthMode.AUTH_OPEN;
		// The native int is used as an index into AuthMode.values(), so it must follow the enum's
		// declaration order; a value outside that range throws ArrayIndexOutOfBoundsException.
		return internalObject != 0 ? ConfigDevice.AuthMode.values()[getAuthMode(internalObject)] : ret;
	}

	public ConfigDevice.Encryption getEncryptionMethod() {
		ConfigDevice.Encryption ret = ConfigDevice.Encryption.ENC_NONE;
		// Same ordinal mapping as getAuthMode, against the declaration order of Encryption.
		return internalObject != 0 ? ConfigDevice.Encryption.values()[getEncryptionMethod(internalObject)] : ret;
	}

	public boolean hasWpsSupport() {
		return internalObject != 0 ? hasWpsSupport(internalObject) : false;
	}

	public int getSignalRssi() {
		return internalObject != 0 ? getSignalRssi(internalObject) : 0;
	}

	public int getChannel() {
		return internalObject != 0 ? getChannel(internalObject) : 0;
	}

	@Override
	public void finalize() {
		discard();
	}

	private static native int initializeObject(int internalObject, boolean staticResource);
	private native byte[] getSsid(int internalObject);
	private native int getSignalStrength(int internalObject);
	private native int getSignalQuality(int internalObject);
	private native int getAuthMode(int internalObject);
	private native int getEncryptionMethod(int internalObject);
	private native boolean hasWpsSupport(int internalObject);
	private native void deleteObject(int internalObject);
	private native int getSignalRssi(int internalObject);
	private native int getChannel(int internalObject);
}
