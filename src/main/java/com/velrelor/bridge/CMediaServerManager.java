/*
 * Wraps a native media server manager handle, held as an int, and passes it to native methods that
 * select, count and look up media servers. A handle of zero means there is no native object, so
 * each public method returns 0 or null without calling native code. Each server lookup wraps a
 * nonzero native result in a new CMediaServer that owns its handle. discard frees the native
 * object only when this instance owns it, and finalize calls discard.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.MediaServerManager;

public class CMediaServerManager implements MediaServerManager, InternalObjectProvider {
	
	private boolean owner=false;
	private int internalObject;

	/**
	 * With this constructor the handle stays zero and owner stays false, so every query returns 0
	 * or null and discard does nothing until setInternalObject supplies a handle.
	 */
	public CMediaServerManager() {
		this.internalObject = 0;
	}

	public CMediaServerManager(int object, boolean weOwnObject) {
		this.internalObject = object;
		this.owner = weOwnObject;
	}
	
	@Override
	public int getInternalObject() {
		return this.internalObject;
	}
	
	public void setInternalObject(int object) {
		this.internalObject = object;
	}

	public void discard() {
		// Zeroing the handle after deleteObject makes any later call, including the one from
		// finalize, skip the delete.
		if ((this.internalObject != 0) && (owner == true)) {
			deleteObject(this.internalObject);
			this.internalObject = 0;
		}
	}

	@Override
	public void finalize() {
		discard();
	}

	public int setServer(MediaServer newServer) {
		if (this.internalObject == 0)
			return 0;
		// newServer must implement InternalObjectProvider or the cast throws ClassCastException;
		// only its int handle reaches native code.
		return setServerServer(this.internalObject, ((InternalObjectProvider)newServer).getInternalObject());
	}
	
	public int setServer(int serverId) {
		if (this.internalObject == 0)
			return 0;
        return setServerId(this.internalObject, serverId);
	}

	public int getNumServers() {
		if (this.internalObject == 0)
			return 0;
        return getNumServers(this.internalObject);
	}

	public MediaServer getServerByIndex(int index) {
        if (this.internalObject == 0)
        	return null;
        int serverObj = getServerByIndex(this.internalObject, index);
		if (serverObj == 0) {
			return null;
		} else {
			// Passing true makes the new CMediaServer own the returned handle, so its own discard
			// frees it.
			return new CMediaServer(serverObj, true);
		}
	}
	
	public MediaServer getServerById(int uuid) {
        if (this.internalObject == 0)
        	return null;
        int serverObj = getServerById(this.internalObject, uuid);
		if (serverObj == 0) {
			return null;
		} else {
			return new CMediaServer(serverObj, true);
		}
	}

	public MediaServer getCurrentServer() {
        if (this.internalObject == 0)
        	return null;
        int serverObj = getCurrentServer(this.internalObject);
		if (serverObj == 0) {
			return null;
		} else {
			return new CMediaServer(serverObj, true);
		}
	}
	

	private static native int initializeObject(int source, boolean isNetworkEndian);
	private native int setServerServer(int internalObject, int newServerobject);
	private native int setServerId(int internalObject, int serverId);
	private native int getNumServers(int internalObject); 
	private native int getServerByIndex(int internalObject, int index);
	private native int getServerById(int internalObject, int uuid);
	private native int getCurrentServer(int internalObject); 
	private native void deleteObject(int internalObject);
}
