/*
 * Adds container queries to the media wrapper: whether its size is known, the entry count, and
 * paged retrieval of media or stations into a ContentObserver by offset and count. It keeps its
 * own private handle and owner flag, separate from those in CMedia. It hands the same handle to
 * the superclass with ownership false, so only this class deletes the peer.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.MediaContainer;

public class CMediaContainer extends CMedia implements MediaContainer, InternalObjectProvider {
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Updates both copies of the handle. Inherited CMedia queries read the superclass copy, so
     * skipping the super call would leave them on an outdated handle.
     */
    @Override
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
        super.setInternalObject(internalObject);
    }

    /**
     * Frees the peer with this class's own native deleteObject, then clears both handle copies
     * through the overriding setInternalObject.
     */
    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            setInternalObject(0);
        }
    }

    public boolean isSizeKnown() {
        return this.internalObject != 0 ? isSizeKnown(this.internalObject) : false;
    }

    /**
     * Returns 0 when there is no handle; the two retrieve methods below return -1 in that case.
     */
    public long getNumEntries() {
        return this.internalObject != 0 ? getNumEntries(this.internalObject) : 0;
    }

    public int retrieveMedia(ContentObserver observer, long offset, long count) {
        return this.internalObject != 0 ? this.retrieveMedia(this.internalObject, observer, offset,
            count) : -1;
    }

    public int retrieveStations(ContentObserver observer, long offset, long count) {
        return this.internalObject != 0 ? this.retrieveStations(this.internalObject, observer,
            offset, count) : -1;
    }

    private static native int initializeObject(int value, boolean internal);

    private native void deleteObject(int self);

    private native boolean isSizeKnown(int internalObject);

    private native long getNumEntries(int internalObject);

    private native int retrieveMedia(int internalObject, ContentObserver observer, long offset,
        long count);

    private native int retrieveStations(int internalObject, ContentObserver observer, long offset,
        long count);

    /**
     * super(value, false) gives CMedia the handle without ownership, while this class records the
     * real ownership flag.
     */
    public CMediaContainer(int value, boolean internal) {
        super(value, false);
        this.internalObject = value;
        this.owner = internal;
    }

    public CMediaContainer(boolean valueOwner, boolean executeInitialization) {
        this(initializeObject(0, executeInitialization), valueOwner);
    }

    public CMediaContainer() {
        this(true, true);
    }

    public CMediaContainer(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        this(getInternalObject(value, internal, valueOwner, executeInitialization), internal);
    }

    /**
     * Chooses the handle in the same way as in CMedia, but through this class's own
     * initializeObject.
     */
    private static int getInternalObject(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        return !valueOwner ? initializeObject(value, executeInitialization) : value;
    }

    private int internalObject;
    private boolean owner;

    @Override
    public void finalize() {
        discard();
    }
}
