/*
 * Wraps a native track handle as a Track, keeping the int handle and an ownership flag here and in
 * the CMediaEntry parent. Constructors either adopt a given handle or obtain one from
 * initializeObject. discard deletes the native object only when this wrapper owns it, and finalize
 * calls discard. Native queries are skipped while the handle is 0.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Track;

public class CTrack extends CMediaEntry implements Track, InternalObjectProvider {
    /**
     * 0 means no native object is attached; every public call checks for it first.
     */
    private int      internalObject = 0;
    private boolean  owner = false;

    private native static int initializeObject(int internalObjectArg, boolean ownerArg);

    private native void deleteObject(int arg);

    private native int retrieveArtist(int arg1, ContentObserver arg2);

    private native int retrieveAlbum(int arg1, ContentObserver arg2);

    public CTrack(int internalObjectArg, boolean ownerArg) {
        // The parent receives the handle too; setInternalObject keeps both copies equal
        // afterwards.
        super(internalObjectArg, false);
        internalObject = internalObjectArg;
        owner = ownerArg;
    }

    public CTrack(boolean ownerArg, boolean ownedArg) {
        this(initializeObject(0, ownedArg), ownerArg);
    }

    public CTrack() {
        this(true, true);
    }

    public CTrack(int internalObjectArg, boolean ownerArg, boolean ownedArg, boolean lookup) {
        this(getInternalObject(internalObjectArg, ownerArg, ownedArg, lookup), ownerArg);
    }

    /**
     * When ownedArg is false, the handle comes from initializeObject(internalObjectArg, lookup);
     * otherwise the given handle is used as is.
     */
    private static int getInternalObject(int internalObjectArg, boolean ownerArg, boolean ownedArg, boolean lookup) {
        return (!ownedArg) ? initializeObject(internalObjectArg, lookup) : internalObjectArg;
    }

    public int getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(int internalObjectArg) {
        internalObject = internalObjectArg;
        super.setInternalObject(internalObjectArg);
    }

    public void discard() {
        if ((internalObject != 0) && owner) {
            deleteObject(internalObject);
            // Clearing through setInternalObject also zeroes the parent's copy, so a second
            // discard or the finalizer does not delete the object again.
            setInternalObject(0);
        }
    }

    public int retrieveArtist(ContentObserver arg) {
        // -1 signals that no native object is attached.
        return (internalObject != 0) ? retrieveArtist(internalObject, arg) : -1;
    }

    public int retrieveAlbum(ContentObserver arg) {
        return (internalObject != 0) ? retrieveAlbum(internalObject, arg) : -1;
    }

    public void finalize() {
        discard();
    }
}
