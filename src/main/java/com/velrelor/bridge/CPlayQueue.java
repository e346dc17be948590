/*
 * Wraps a native play queue handle. It reads the current entry, mode, indexes and capacity, and
 * changes the queue through insert, add, move, delete, clear, shuffle, replace, execute and save,
 * several of which hand an observer straight to native code. With a zero handle, int-returning
 * operations return -1, counts and indexes return 0, cancel and isRandom return false, lookups
 * return null, getMode returns NORMAL and the void setters return at once, all without calling
 * native code. Entries and lists returned by native code are wrapped with ownership, so the
 * caller's discard frees them. finalize calls discard, which deletes an owned handle.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlayQueueRequestObserver;
import com.velrelor.aios.aci.PlaylistModifierObserver;

/**
 * This is the native PlayQueue implementation.
 */
public class CPlayQueue implements PlayQueue, InternalObjectProvider {
    /**
     * Initializes a new instance of the {@link CPlayQueue} class.
     */
    public CPlayQueue(int object, boolean weOwnObject) {
        super();
        // The handle is stored as given, and owner decides whether discard, and therefore
        // finalize, deletes it.
        this.internalObject = object;
        this.owner = weOwnObject;
    }
    /**
     * Initializes a new instance of the {@link CPlayQueue} class.
     */
    public CPlayQueue(boolean weOwnObject, boolean isNetworkEndian) {
        this(initializeObject(0, isNetworkEndian), weOwnObject);
    }
    /**
     * Initializes a new instance of the {@link CPlayQueue} class.
     */
    public CPlayQueue() {
        this(true, true);
    }
    
    /**
     * CPlayQueueRequestObserverHandler calls this with ownObject false and weOwnObject true, so
     * the callback's handle becomes the source for initializeObject and the wrapper owns the
     * handle that comes back.
     */
    public CPlayQueue(int object, boolean weOwnObject, boolean ownObject, boolean isNetworkEndian) {
        this(getInternalObject(object, weOwnObject, ownObject, isNetworkEndian), weOwnObject);
    }
    /**
     * Only ownObject chooses between passing the handle to initializeObject and adopting it as is;
     * weOwnObject is passed in but does not affect the result.
     */
    private static int getInternalObject(int object, boolean weOwnObject, boolean ownObject, boolean isNetworkEndian) {
        if (!ownObject) {
            return initializeObject(object, isNetworkEndian);
        } else {
            return object;
        }
    }

    @Override
    public int getInternalObject() {
        return this.internalObject;
    }
    public void setInternalObject(int object) {
        this.internalObject = object;
    }

    public void discard() {
        // Zeroing after deleteObject keeps finalize from deleting the same handle again after an
        // explicit discard.
        if ((this.internalObject != 0) && (owner == true)) {
            deleteObject(this.internalObject);
            this.internalObject = 0;
        }
    }

    public MediaEntry getCurrent() {
        if (this.internalObject == 0)
            return null;
        int j = getCurrent(this.internalObject);
        // A native zero means there is no entry and gives null; any other handle goes to
        // MediaFactory2.createMediaEntry with ownership true.
        if(j != 0) return MediaFactory2.createMediaEntry(j, true);
        return null;
    }
    
    public void setMode (Mode mode) {
        if (this.internalObject == 0)
            return;
        setMode(this.internalObject, mode.getValue());
    }
    
    public Mode getMode() {
        Mode md = Mode.NORMAL;
        if (this.internalObject == 0)
            return md;
        
        int i = getMode(this.internalObject);
        
        // The native mode code is used directly as a position in Mode.values(), so 0 gives the
        // first constant; the NORMAL default above applies only to a zero handle.
        return Mode.values()[i];
    }
    
    public int setCurrentIndex(long index) {
        if (this.internalObject == 0)
            return -1;
        // -1 reports a missing native object; otherwise the native result is returned unchanged.
        return setCurrentIndex(this.internalObject, index);
    }
    
    public long getCurrentIndex() {
        if (this.internalObject == 0)
            return 0;
        return getCurrentIndex(this.internalObject);
    }

    public long getNumEntries() {
        if (this.internalObject == 0)
            return 0;
        return getNumEntries(this.internalObject);
    }

    public long getMaxCapacity() {
        if (this.internalObject == 0)
            return 0;
        return getMaxCapacity(this.internalObject);
    }

    public MediaEntry getEntryByIndex(long index) {
        if (this.internalObject == 0)
            return null;
        int j = getEntryByIndex(this.internalObject, index);
        // Like getCurrent, a nonzero handle is wrapped as an owned entry through MediaFactory2,
        // and zero gives null.
        if(j != 0) return MediaFactory2.createMediaEntry(j, true);
        return null;
    }

    public MediaList copyAsMediaList() {
        if (this.internalObject == 0)
            return null;
        int j = copyAsMediaList(this.internalObject);
        // The native copy is wrapped as an owned CMediaList that the caller must discard; a zero
        // result gives null.
        if (j != 0) return new CMediaList(j, true);
        return null;
    }
    
    public int clear(PlaylistModifierObserver callback) {
    	if (this.internalObject == 0)
    		return -1;
    	return clear(this.internalObject, callback);
    }
    
    public int insert(Media media, long index, PlaylistModifierObserver callback) {
    	if (this.internalObject == 0)
    		return -1;
    	// media must implement InternalObjectProvider or the cast throws ClassCastException; only
    	// its int handle and the long index reach native code.
    	return insert(this.internalObject,((InternalObjectProvider)media).getInternalObject(), index, callback);
    }
    
    public int add(Media media, PlaylistModifierObserver callback) {
        if (this.internalObject == 0)
            return -1;
        return addMedia(this.internalObject, ((InternalObjectProvider)media).getInternalObject(), callback);
    }
    
    public int add(MediaList mediaList, PlaylistModifierObserver callback) {
        if (this.internalObject == 0)
            return -1;
        // The MediaList overload of add goes to native addMediaList, while the Media overload goes
        // to addMedia; both pass only the argument's int handle.
        return addMediaList(this.internalObject, ((InternalObjectProvider)mediaList).getInternalObject(), callback);
    }
    
    public boolean cancel() {
        if (this.internalObject == 0)
            return false;
        // cancel calls native code without an observer and returns its boolean result, so false
        // can also mean that the handle is zero.
        return cancel(this.internalObject);
    }
    public int shuffle(PlaylistModifierObserver callback) {
    	if (this.internalObject == 0)
            return -1;
        return shuffle(this.internalObject, callback);
    }

    public int move(long fromIndex, long toIndex) {
        if (this.internalObject == 0)
            return -1;
        return move(this.internalObject, fromIndex, toIndex);
    }

    public int delete(MediaEntry mediaEntry) {
    	if (this.internalObject == 0)
            return -1;
        // The entry's int handle selects the native delete(int, int) overload, while delete(long)
        // below selects delete(int, long); changing either argument's type would route the call to
        // the other native method.
        return delete(this.internalObject, ((InternalObjectProvider)mediaEntry).getInternalObject());
    }

    public int delete(long index) {
    	if (this.internalObject == 0)
            return -1;
        return delete(this.internalObject, index);
    }

    public int execute(PlaylistModifierObserver callback) {
        if (this.internalObject == 0)
            return -1;
        return execute(this.internalObject, callback);
    }
    
    public int replace(MediaList mediaList, PlaylistModifierObserver callback) {
    	if (this.internalObject == 0)
            return -1;
        // mediaList must implement InternalObjectProvider, because only its int handle is passed
        // to native replace.
        return replace(this.internalObject, ((InternalObjectProvider)mediaList).getInternalObject(), callback);
    }
    
    public int save(String name, PlayQueueRequestObserver callback) {
        if (this.internalObject == 0)
            return -1;
        // The name string and the PlayQueueRequestObserver go to native code as Java objects,
        // unchanged.
        return save(this.internalObject, name, callback);
    }
    
    public void setRandom(boolean shuffleOnFinalize) {
   	 if (this.internalObject == 0)
            return ;
        // The flag goes to native setRandom, and isRandom reads it back through native isRandom on
        // the same handle.
        setRandom(this.internalObject, shuffleOnFinalize);
    	
    }
    
    public boolean isRandom() {
        if (this.internalObject == 0)
            return false;
        return isRandom(this.internalObject);
   }
    
    
    /**
     * The garbage collector runs this at no fixed time, so an owned handle that was never
     * discarded is deleted here.
     */
    @Override
    public void finalize() {
        discard();
    }
    
    // Private Methods
    private static native int initializeObject(int source, boolean isNetworkEndian);
    private native void deleteObject(int internalObject);    
    
    private native int getCurrent(int internalObject);
    private native void setMode(int internalObject, int mode);
    private native int getMode(int internalObject);
    private native int setCurrentIndex(int internalObject, long index);
    private native long getCurrentIndex(int internalObject);
    private native long getNumEntries(int internalObject);
    private native long getMaxCapacity(int internalObject);
    private native int getEntryByIndex(int internalObject, long index);
    private native int copyAsMediaList(int internalObject);
    private native int clear(int internalObject, PlaylistModifierObserver callback);
    private native int shuffle(int internalObject, PlaylistModifierObserver callback);
    private native int addMedia(int internalObject, int media, PlaylistModifierObserver callback);
    private native int addMediaList(int internalObject, int mediaList, PlaylistModifierObserver callback);
    private native int move(int internalObject, long fromIndex, long toIndex);
    private native int delete(int internalObject, int mediaListEntry);
    private native int delete(int internalObject, long mediaListEntry);
    private native int execute(int internalObject, PlaylistModifierObserver callback); 
    private native boolean cancel(int internalObject);    
    private native int insert(int internalObject, int media, long index, PlaylistModifierObserver callback);
    private native int replace (int internalObject, int mediaList, PlaylistModifierObserver callback);
    private native int save(int internalObject, String name, PlayQueueRequestObserver callback);    
    private native void setRandom(int internalObject, boolean shuffleOnFinalize);    
    private native boolean isRandom(int internalObject);       
    
    
    // Instance Fields
    private int internalObject;
	/**
	 * owner starts false and is set only in the two-argument constructor, which every other
	 * constructor reaches.
	 */
	private boolean owner=false;
}
