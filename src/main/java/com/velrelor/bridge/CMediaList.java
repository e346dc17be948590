/*
 * Wraps a native list of media behind the MediaList API; every operation is one native call keyed
 * by the list's handle. Media objects go in as their handles, read through InternalObjectProvider.
 * They come out as new owning wrappers built by MediaFactory2.createMedia. With a zero handle, the
 * int and long methods return 0 rather than the -1 used by the media wrapper, getEntry returns
 * null, getName returns an empty string, and the void methods do nothing.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaList;

public class CMediaList extends MediaList implements InternalObjectProvider {
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Replaces the handle without freeing the old list.
     */
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
    }

    /**
     * Deletes only an owned, nonzero list, then zeroes the handle so repeat calls and finalize do
     * nothing.
     */
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public long getNumEntries() {
        return this.internalObject != 0 ? getNumEntries(this.internalObject) : 0;
    }

    @Override
    public long getMaxCapacity() {
        return this.internalObject != 0 ? getMaxCapacity(this.internalObject) : 0;
    }

    /**
     * Each call wraps the native entry in a new owning wrapper, so two reads of the same index
     * give distinct Java objects. A zero entry handle, as well as a zero list handle, gives null.
     */
    @Override
    public Media getEntry(long index) {
        if (this.internalObject != 0) {
            int peerObjectMedia = this.getEntry(this.internalObject, index);
            if (peerObjectMedia != 0) {
                return MediaFactory2.createMedia(peerObjectMedia, true);
            }
        }
        return null;
    }

    /**
     * value must implement InternalObjectProvider; only its int handle is passed to native code.
     */
    @Override
    public int append(Media value) {
        return this.internalObject != 0 ? append(this.internalObject, ((InternalObjectProvider)
            value).getInternalObject()) : 0;
    }

    /**
     * The item handle and the long index go to native code together; as with append, 0 comes back
     * when the list has no handle.
     */
    @Override
    public int insert(Media value, long index) {
        return this.internalObject != 0 ? insert(this.internalObject, ((InternalObjectProvider)
            value).getInternalObject(), index) : 0;
    }

    /**
     * Both positions are longs passed unchanged; no bounds are checked on the Java side.
     */
    @Override
    public int move(long fromIndex, long toIndex) {
        return this.internalObject != 0 ? move(this.internalObject, fromIndex, toIndex) : 0;
    }

    @Override
    public void clear() {
        if (this.internalObject != 0) {
            this.clear(this.internalObject);
        }
    }

    /**
     * The two delete overloads reach different native methods because the item handle is an int
     * and the index a long. Changing either argument's type would bind the call to the other
     * native method.
     */
    @Override
    public int delete(Media value) {
        return this.internalObject != 0 ? this.delete(this.internalObject,
            ((InternalObjectProvider) value).getInternalObject()) : 0;
    }

    @Override
    public int delete(long index) {
        return this.internalObject != 0 ? this.delete(this.internalObject, index) : 0;
    }

    /**
     * The seed is forwarded unchanged, so the Java side adds no randomness of its own.
     */
    @Override
    public void shuffle(int seed) {
        if (this.internalObject != 0) {
            this.shuffle(this.internalObject, seed);
        }
    }

    /**
     * The name goes across as a Java string, but getName reads it back as bytes converted by
     * StringUtility.
     */
    @Override
    public void setName(String name) {
        if (this.internalObject != 0) {
            this.setName(this.internalObject, name);
        }
    }

    @Override
    public String getName() {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getName(this.internalObject)) : "";
    }

    public static native int createNative();

    private native void deleteObject(int self);

    private native long getNumEntries(int internalObject);

    private native long getMaxCapacity(int internalObject);

    private native int getEntry(int internalObject, long index);

    private native int append(int internalObject, int value);

    private native int insert(int internalObject, int value, long index);

    private native int move(int internalObject, long fromIndex, long toIndex);

    private native void clear(int internalObject);

    private native int delete(int internalObject, int value);

    private native int delete(int internalObject, long index);

    private native void shuffle(int internalObject, int seed);

    private native void setName(int internalObject, String name);

    private native byte[] getName(int internalObject);

    /**
     * Stores the handle and ownership as given, with no native call.
     */
    public CMediaList(int value, boolean internal) {
        this.internalObject = value;
        this.owner = internal;
    }

    /**
     * The handle comes from initializeObject(0, executeInitialization), declared further down, and
     * valueOwner sets ownership.
     */
    public CMediaList(boolean valueOwner, boolean executeInitialization) {
        this(initializeObject(0, executeInitialization), valueOwner);
    }

    public CMediaList() {
        this(true, true);
    }

    /**
     * Ownership comes from internal, whichever way the handle was chosen.
     */
    public CMediaList(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        this(getInternalObject(value, internal, valueOwner, executeInitialization), internal);
    }

    /**
     * When valueOwner is false, value goes through initializeObject; when true, it is the handle
     * unchanged.
     */
    private static int getInternalObject(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        return !valueOwner ? initializeObject(value, executeInitialization) : value;
    }

    private static native int initializeObject(int value, boolean internal);

    /**
     * 0 means no native list; every public method checks it first.
     */
    private int internalObject;
    /**
     * True when discard should delete the native list.
     */
    private boolean owner;

    /**
     * Frees an owned list at collection time unless discard already ran.
     */
    @Override
    public void finalize() {
        discard();
    }
}
