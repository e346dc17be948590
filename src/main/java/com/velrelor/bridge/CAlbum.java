/*
 * Wraps a native album handle, passing it to CMediaContainer with false while keeping its own copy
 * of the handle and its own owner flag. setInternalObject updates both copies, and discard deletes
 * through this class's native deleteObject and then zeroes both copies through setInternalObject.
 * The retrieve methods forward to native code with the caller's ContentObserver and return -1 when
 * the handle is zero.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.ContentObserver;

public class CAlbum extends CMediaContainer implements Album, InternalObjectProvider
{
	private boolean owner;

	private int internalObject;

	/**
	 * @param internalObject
	 * @param owner
	 */
	public CAlbum(
		int internalObject, boolean owner)
	{
		// The superclass receives false, while this class's owner flag decides deletion in
		// discard.
		super(internalObject, false);
		this.internalObject = internalObject;
		this.owner = owner;
	}

	/**
	 * @param doAcquire
	 * @param isDisplayVersion
	 */
	public CAlbum(boolean doAcquire, boolean isDisplayVersion)
	{
		this(initializeObject(0, isDisplayVersion), doAcquire);
	}

	public CAlbum()
	{
		this(true, true);
	}


	/**
	 * @param jniHandle
	 * @param isOwner
	 * @param isAcquired
	 * @param isDisplayVersion
	 */
	public CAlbum(int jniHandle, boolean isOwner, boolean isAcquired, boolean isDisplayVersion)
	{
		// isOwner becomes the owner flag; isAcquired chooses between a new native object built
		// from jniHandle and the handle itself.
		this(getInternalObject(jniHandle, isOwner, isAcquired, isDisplayVersion), isOwner);
	}

	/**
	 * @param jniHandle
	 * @param isOwned
	 * @param isAcquired
	 * @param isDisplayVersion
	 */
	private static int getInternalObject(
		int jniHandle, boolean isOwned, boolean isAcquired, boolean isDisplayVersion)
	{
		int object;

		if (!isAcquired)
		{
			object = initializeObject(jniHandle, isDisplayVersion);
		}
		else
		{
			object = jniHandle;
		}

		return object;
	}

	/* (non-Javadoc)
	 * @see com.velrelor.bridge.InternalObjectProvider#getInternalObject()
	 */
	@Override
	public int getInternalObject() {
		return internalObject;
	}

	/* (non-Javadoc)
	 * @see com.velrelor.bridge.CMediaContainer#setInternalObject(int)
	 */
	@Override
	public void setInternalObject(int internalObject) {
		this.internalObject = internalObject;
		// Keeps the superclass handle equal to this copy, so both layers stop using a handle at
		// the same moment.
		super.setInternalObject(internalObject);
	}

	private native static int initializeObject(int internalObject, boolean isDisplayVersion);

	private native void deleteObject( int internalObject );

	@Override
	public void discard()
	{
		if (internalObject != 0 && owner)
		{
			deleteObject(internalObject);

			// Goes through setInternalObject so both copies become zero and later retrieve calls
			// return -1.
			setInternalObject(0);
		}
	}

	/**
	 * @see com.velrelor.aios.aci.Album#retrieveTracks(com.velrelor.aios.aci.ContentObserver, long, long)
	 */
	public int retrieveTracks(ContentObserver observer, long begin, long elements)
	{
		int result = -1;
		
		if (internalObject != 0)
		{
			// begin and elements are forwarded unchanged; without a handle the result is -1,
			// otherwise whatever native code returns.
			result = retrieveTracks(internalObject, observer, begin, elements);
		}
		
		return result;
	}

	private native int retrieveTracks(int internalObject, ContentObserver index, long nBegin, long nElements);

	/**
	 * @see com.velrelor.aios.aci.Album#retrieveArtist(com.velrelor.aios.aci.ContentObserver)
	 */
	public int retrieveArtist(ContentObserver observer)
	{
		int result = -1;
		
		if (internalObject != 0)
		{
			result = retrieveArtist(internalObject, observer);
		}
		
		return result;
	}

	private native int retrieveArtist(int internalObject, ContentObserver observer);

	@Override
	public void finalize()
	{
		// Frees an owned album when the caller never called discard; the zero check in discard
		// prevents a second delete.
		discard();
	}
}
