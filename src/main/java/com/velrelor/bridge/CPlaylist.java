/*
 * Wraps a native playlist handle held as an int and keeps a copy of it both here and in
 * CMediaContainer. The handle comes from native initializeObject or, for persistent objects,
 * straight from the caller. discard, also run by finalize, frees the handle only if this wrapper
 * owns it, then zeroes it so later calls see 0.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Playlist;

public class CPlaylist extends CMediaContainer implements Playlist, InternalObjectProvider {
	private int internalObject = 0;
	private boolean owner;

	public CPlaylist() {
		this(true, true);
	}

	/**
	 * Creates a fresh native object through initializeObject(0, verify).
	 */
	public CPlaylist (boolean own, boolean verify) {
		this(initializeObject(0, verify), own);
	}

	public CPlaylist(int internalObject, boolean own) {
		super(internalObject, false);
		this.internalObject = internalObject;
		this.owner = own;
	}

	/**
	 * A persistent handle is used as given; otherwise initializeObject builds one from the shared
	 * pointer. The shared flag becomes the ownership flag, so a wrapper built with shared true
	 * deletes its handle on discard.
	 */
	public CPlaylist(int sharedPointer, boolean shared, boolean persistent, boolean verify) {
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
		this.internalObject = internalObject;
		// Keeps the superclass copy of the handle equal to this one, so discard's zeroing reaches
		// both.
		super.setInternalObject(internalObject);
	}

	@Override
	public void discard() {
		// Deletes only a non-zero handle this wrapper owns. Zeroing it afterwards makes a second
		// discard, including the one from finalize, do nothing.
		if (this.internalObject != 0 && this.owner == true) {
			deleteObject(this.internalObject);
			setInternalObject(0);
		}
	}

	public int retrieveTracks(ContentObserver contentObserver, long startIndex, long maxCount) {
		// Returns -1 without calling native code once the handle is 0.
		return internalObject != 0 ? retrieveTracks(internalObject, contentObserver, startIndex, maxCount) : -1;
	}

	@Override
	public void finalize() {
		discard();
	}

	private native void deleteObject(int aciInternalObject);
	private native int  retrieveTracks(int aciInternalObject, ContentObserver contentObserver, long startIndex, long maxCount);
	private native static int  initializeObject(int sharedPointer, boolean verify);
}
