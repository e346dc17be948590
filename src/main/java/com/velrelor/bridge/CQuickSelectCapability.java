/*
 * Wraps a native quick-select capability handle and forwards each call to a private native method
 * that takes the handle first. Each public operation checks for a zero handle and then returns a
 * fixed fallback without calling native code. The fallbacks are the INVALID_NULL_ARG status code
 * for commands and setters, 0 for the count, an empty string for a name and null for the
 * capability type. discard frees the handle only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.QuickSelectCapability;
import com.velrelor.aios.aci.QuickSelectObserver;
import com.velrelor.aios.aci.Status;

public class CQuickSelectCapability extends CConfigCapability implements QuickSelectCapability, InternalObjectProvider {
	private int internalObject = 0;
	private boolean owner;

	public CQuickSelectCapability() {
		this(true, true);
	}

	public CQuickSelectCapability(boolean own, boolean verify) {
		this(initializeObject(0, verify), own);
	}

	public CQuickSelectCapability(int internalObject, boolean own) {
		super(internalObject, false);
		this.internalObject = internalObject;
		this.owner = own;
	}

	/**
	 * A persistent handle is taken as given and any other is built by initializeObject; the shared
	 * flag is passed on as ownership.
	 */
	public CQuickSelectCapability(int sharedPointer, boolean shared, boolean persistent, boolean verify) {
		this(getInternalObject(sharedPointer, shared, persistent, verify), shared);
	}

	private static int getInternalObject(int sharedPointer, boolean shared, boolean persistent, boolean verify) {
		return (persistent ? sharedPointer : initializeObject(sharedPointer, verify));
	}

	@Override
	public int getInternalObject() {
		return internalObject;
	}

	@Override
	public void setInternalObject(int internalObject) {
		// Changes only this class's field; the value given to CConfigCapability in the constructor
		// is not touched here.
		this.internalObject = internalObject;
	}

	@Override
	public void discard() {
		// Deletes an owned, non-zero handle once and zeroes it, so repeated calls do nothing.
		if (this.internalObject != 0 && this.owner == true) {
			deleteObject(this.internalObject);
			this.internalObject = 0;
		}
	}

	@Override
	public ConfigDevice.Capabilities getCapabilityType() {
		if (internalObject == 0) {
			return null;
		}
		int enumIndex = getCapabilityType(internalObject);
		// Only indices above 0 are mapped, so a native result of 0 or a negative value returns
		// null. A result of 2 returns ConfigDevice.Capabilities.values()[2], and an index at or
		// past the enum's size throws ArrayIndexOutOfBoundsException.
		if (enumIndex > 0) {
			return ConfigDevice.Capabilities.values()[enumIndex];
		}
		return null;
	}

	public int setQuickSelectObserver(QuickSelectObserver observer) {
		// Starts from the INVALID_NULL_ARG code and keeps it when there is no handle;
		// saveQuickSelect, recallQuickSelect and setQuickSelectName follow the same pattern.
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		if (internalObject != 0) {
			result = setQuickSelectObserver(internalObject, observer);
		}
		return result;
	}

	public int getNumOfQuickSelects() {
		// Without a handle, the count is reported as zero rather than as an error code.
		int result = 0;
		if (internalObject != 0) {
			result = getNumOfQuickSelects(internalObject);
		}
		return result;
	}

	public int saveQuickSelect(int idx) {
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		if (internalObject != 0) {
			result = saveQuickSelect(internalObject, idx);
		}
		return result;
	}

	public int recallQuickSelect(int idx) {
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		if (internalObject != 0) {
			result = recallQuickSelect(internalObject, idx);
		}
		return result;
	}

	public String getQuickSelectName(int idx) {
		if (internalObject != 0) {
			// The native side returns raw bytes, which StringUtility.byteArrayToString turns into
			// the returned String.
			final byte[] name = getQuickSelectName(internalObject, idx);
			return StringUtility.byteArrayToString(name);
		} else {
			return "";
		}
	}

	public int setQuickSelectName(int idx, String name) {
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		if (internalObject != 0) {
			result = setQuickSelectName(internalObject, idx, name);
		}
		return result;
	}

	private static native int initializeObject(int sharedPointer, boolean verify);
	private native void deleteObject(int aciInternalObject);
	private native int getCapabilityType(int aciInternalObject);
	private native int setQuickSelectObserver(int aciInternalObject, QuickSelectObserver observer);
	private native int getNumOfQuickSelects(int aciInternalObject);
	private native int saveQuickSelect(int aciInternalObject, int idx);
	private native int recallQuickSelect(int aciInternalObject, int idx);
	private native byte[] getQuickSelectName(int aciInternalObject, int idx);
	private native int setQuickSelectName(int aciInternalObject, int idx, String name);
}
