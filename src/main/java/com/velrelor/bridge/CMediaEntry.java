/*
 * Adds two things to the media wrapper for a single entry: its duration and a link retrieval
 * reported to a ContentObserver. Like the container wrapper, it holds its own handle and owner
 * flag and passes the handle to CMedia with ownership false. Only this class deletes the peer.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.MediaEntry;

public class CMediaEntry extends CMedia implements MediaEntry, InternalObjectProvider {
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Keeps the superclass handle equal to this one, because inherited queries read that copy.
     */
    @Override
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
        super.setInternalObject(internalObject);
    }

    /**
     * Uses this class's native deleteObject, then zeroes both handle copies.
     */
    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            setInternalObject(0);
        }
    }

    /**
     * Returns 0 duration when there is no handle; retrieveLink returns -1 in that case.
     */
    public int getDuration() {
        return this.internalObject != 0 ? getDuration(this.internalObject) : 0;
    }

    public int retrieveLink(ContentObserver observer) {
        return this.internalObject != 0 ? retrieveLink(this.internalObject, observer) : -1;
    }

    private static native int initializeObject(int value, boolean internal);

    private native void deleteObject(int self);

    private native int getDuration(int internalObject);

    private native int retrieveLink(int internalObject, ContentObserver observer);

    /**
     * CMedia receives the handle without ownership; the ownership given here stays in this class's
     * flag.
     */
    public CMediaEntry(int value, boolean internal) {
        super(value, false);
        this.internalObject = value;
        this.owner = internal;
    }

    public CMediaEntry(boolean valueOwner, boolean executeInitialization) {
        this(initializeObject(0, executeInitialization), valueOwner);
    }

    public CMediaEntry() {
        this(true, true);
    }

    public CMediaEntry(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        this(getInternalObject(value, internal, valueOwner, executeInitialization), internal);
    }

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
