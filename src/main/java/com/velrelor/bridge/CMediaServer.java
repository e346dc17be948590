/*
 * Wraps a native media server object, held as an int handle, behind the MediaServer interface,
 * using the same handle and ownership scheme as CMediaPlayer. Constructors create or adopt the
 * handle, discard (also run from finalize) deletes it only when owned, and each public method
 * checks for a non-zero handle before calling its native counterpart. Java wrapper arguments such
 * as players, containers, filters and streams reach native code as their handles. Fallbacks differ
 * by group: -1 for browse and search, the INVALID_NULL_ARG code for input changes, and false, 0,
 * an empty string or null elsewhere.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.InputModifyObserver;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.SearchFilter;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;

/**
 * Common implementation of MediaServer backed by a native object.
 */
public class CMediaServer implements MediaServer, InternalObjectProvider {

    /**
     * This variable holds a reference to the internal C++ object.
     */
    private int internalObject;

    /**
     * This variable indicates whether this object owns the native object.
     */
    private boolean owner;
    
    // creates the native object
    private native static int initializeObject(int internalObject, boolean enableLogging);

    /**
     * Constructor storing a reference to an existing native object;
     * the given handle is returned by getInternalObject()
     *
     * @param       internalObject  handle of the internal C++ object to set
     * @param owner  indicates if this object owns the native object
     */
    public CMediaServer(int internalObject, boolean owner) {
        // A handle of 0 means there is no native object, and each public method then returns its
        // fallback.
        this.internalObject = internalObject;
        // Decides whether discard deletes the native object.
        this.owner = owner;
    }

    /**
     * Constructor which initializes the internal pointer
     * by calling the native initialization routine.
     *
     * @param owner  indicates if this object owns the native object
     * @param enableLogging flag passed to the native initialization
     */
    public CMediaServer(boolean owner, boolean enableLogging) {
        // Passing 0 makes initializeObject create a fresh native object, whose handle this
        // instance then holds.
        this(initializeObject(0, enableLogging), owner);
    }

    /**
     * Constructor which initializes the internal pointer
     * by calling the native initialization routine.
     */
    public CMediaServer() {
        // Defaults to owning the new native object with logging enabled.
        this(true, true);
    }

    /**
     * Either initializes a new internal object or
     * simply copies the given reference to an existing one.
     */
    public CMediaServer(int internalObject, boolean owner, boolean existingObject, boolean enableLogging) {
        // A static helper picks the handle because the delegating constructor call must come
        // first.
        this(getInternalObject(internalObject,owner,existingObject,enableLogging),owner);
    }

    /**
     * Wrapper method for testing if 
     * an internal object has to be initialized or 
     * simply a reference has to be copied
     */
    private static int getInternalObject(int internalObject, boolean owner, boolean existingObject, boolean enableLogging) {
        // When existingObject is false, the given handle goes to initializeObject; otherwise it is
        // adopted unchanged.
        if (!existingObject)
            return initializeObject(internalObject, enableLogging);
        else
            return internalObject;
    }

    /**
     * Method to return a link to the internal C++ object from
     * the Java object instance. This is a handle to the C++ object,
     * which was created in e.g. the constructor.
     *
     * @return  internal C++ object
     */
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(int internalObject) {
        // Replaces the handle without deleting the old native object or changing the owner flag.
        this.internalObject = internalObject;
    }

    /**
     * Returns 0 for null, which the search methods pass to native code in place of a filter
     * handle; a non-null object must implement InternalObjectProvider.
     */
    public int getInternalObject(Object obj) {
        int ret = 0;
        if (obj != null)
            ret = ((InternalObjectProvider)obj).getInternalObject();
        return ret;
    }

    public void discard() {
        // Zeroing the handle after deletion makes repeated discards, including the one from
        // finalize, do nothing.
        if (this.internalObject != 0 && owner) {
            deleteObject(this.internalObject);
            this.internalObject = 0;
        }
    }

    public String getName() {
        // Converts native bytes to a String, or returns an empty string without a native object.
        return internalObject != 0 ? StringUtility.byteArrayToString(getName(internalObject)) : "";
    }

    public String getType() {
        return internalObject != 0 ? StringUtility.byteArrayToString(getType(internalObject)) : "";
    }

    public String getManufacturerName() {
        return internalObject != 0 ? StringUtility.byteArrayToString(getManufacturerName(internalObject)) : "";
    }

    public int getId() {
        return internalObject != 0 ? getId(internalObject) : 0;
    }

    public boolean isLocal() {
        return internalObject != 0 ? isLocal(internalObject) : false;
    }

    public boolean hasInputs() {
        return internalObject != 0 ? hasInputs(internalObject) : false;
    }

    public boolean isDirectlyAttached(MediaPlayer player) {
        // A null player is treated as not attached instead of being dereferenced.
        return internalObject != 0 && player != null ? isDirectlyAttached(internalObject, ((InternalObjectProvider)player).getInternalObject()) : false;
    }

    public boolean isSearchable() {
        return internalObject != 0 ? isSearchable(internalObject) : false;
    }

    public int browseAll(MediaContainer target, ContentObserver observer) {
        // Always returns -1 without calling native code, the same value browse returns when there
        // is no native object.
        return -1;
    }

    public int browse(MediaContainer target, long offset, long limit, ContentObserver observer) {
        // target must be a non-null InternalObjectProvider; offset and limit are passed through
        // unchanged.
        return internalObject != 0 ? browse(internalObject, ((InternalObjectProvider)target).getInternalObject(), offset, limit, observer) : -1;
    }

    public int browse(int offset, int limit, ContentObserver observer) {
        return internalObject != 0 ? browse(internalObject, offset, limit, observer) : -1;
    }

    public int search(MediaContainer target, SearchFilter.MediaEntryClass filterCrit, SearchFilter lookupFilter, long offset, long limit, ContentObserver observer) {
        int result = -1;
        if (internalObject != 0) {
            // A null lookupFilter becomes handle 0, so searching without a filter is allowed,
            // unlike searching with a null target.
            int filterObject = getInternalObject(lookupFilter);
            // The entry class goes to native code as its int value, widened to the native long
            // parameter.
            result = search(internalObject, ((InternalObjectProvider)target).getInternalObject(), filterCrit.getValue(), filterObject, offset, limit, observer);
        }
        return result;
    }

    public int search(SearchFilter.MediaEntryClass filterCrit, SearchFilter  lookupFilter, long offset, long limit, ContentObserver observer) {
        int result = -1;
        if (internalObject != 0) {
            int filterObject = getInternalObject(lookupFilter);
            result = search(internalObject, filterCrit.getValue(), filterObject, offset, limit, observer);
        }
        return result;
    }

    public void cancel(int requestId) {
        if (internalObject != 0) {
            cancel(internalObject, requestId);
        }
    }

    public long getNumContainers() {
        // The native count is an int, widened to long here.
        return internalObject != 0 ? getNumContainers(internalObject) : 0;
    }

    public String getContainerName(long idx) {
        return internalObject != 0 ? StringUtility.byteArrayToString(getContainerName(internalObject, idx)) : "";
    }

    public MediaContainer getContainer(long idx) {
        MediaContainer mediaContainer = null;
        if (internalObject != 0) {
            int o = getContainer(internalObject, idx);
            if (o != 0) {
                // A zero handle means there is no container at idx, and the method returns null.
                mediaContainer = MediaFactory2.createContainer(o, true);
            }
        }
        return mediaContainer;
    }

    public int renameInput(ServerInputs input, String name, InputModifyObserver observer) {
        // Unlike browse and search, a missing native object is reported as the INVALID_NULL_ARG
        // status code.
        int retResult = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            // The input is passed as its int value. The Stream overload below calls the separately
            // named renameInputByStream, because both would otherwise have the same native
            // signature.
            retResult = renameInput(internalObject, input.getValue(), name, observer);
        }
        return retResult;
    }

    public int renameInput(Stream inputStream, String name, InputModifyObserver observer) {
        int retResult = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            // inputStream must be a non-null InternalObjectProvider; only its handle reaches
            // native code.
            retResult = renameInputByStream(internalObject, ((InternalObjectProvider) inputStream).getInternalObject(), name, observer);
        }
        return retResult;
    }

    public int hideInput(ServerInputs input, boolean hide, InputModifyObserver observer) {
        int retResult = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            retResult = hideInput(internalObject, input.getValue(), hide, observer);
        }
        return retResult;
    }

    public int hideInput(Stream inputStream, boolean hide, InputModifyObserver observer) {
        int retResult = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            retResult = hideInputByStream(internalObject, ((InternalObjectProvider) inputStream).getInternalObject(), hide, observer);
        }
        return retResult;
    }

    public int getInputLevel(Stream inputStream) {
        int retResult = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            // The level comes back as the int result of the native call.
            retResult = getInputLevel(internalObject, ((InternalObjectProvider) inputStream).getInternalObject());
        }
        return retResult;
    }

    public int setInputLevel(Stream inputStream, int level, InputModifyObserver observer) {
        int retResult = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            retResult = setInputLevel(internalObject, ((InternalObjectProvider) inputStream).getInternalObject(), level, observer);
        }
        return retResult;
    }

    public boolean isConnected() {
        return internalObject != 0 ? isConnected(internalObject) : false;
    }

    @Override
    public void finalize() {
        // Releases an owned native object at finalization; a prior discard makes this a no-op.
        discard();
    }

    /**
     * Called only from discard, for an owning instance with a non-zero handle.
     */
    private native void deleteObject(int internalObject);

    private native byte[] getName(int internalObject);
    private native byte[] getType(int internalObject);
    private native byte[] getManufacturerName(int internalObject);
    private native int getId(int internalObject);
    private native boolean isLocal(int internalObject);
    private native boolean hasInputs(int internalObject);
    private native boolean isDirectlyAttached(int internalObject, int playerObject);
    private native boolean isSearchable(int internalObject);
    private native int browse(int internalObject, int target, long offset, long limit, ContentObserver observer);
    private native int browse(int internalObject, long offset, long limit, ContentObserver observer);
    /**
     * The handle-taking and handle-free search and browse overloads differ only in the extra int
     * target, so both can share one Java name.
     */
    private native int search(int internalObject, int target, long filterCrit, int filter, long offset, long limit, ContentObserver observer);
    private native int search(int internalObject, long filterCrit, int filter, long offset, long limit, ContentObserver observer);
    private native void cancel(int internalObject, int requestId);
    private native int getNumContainers(int internalObject);
    private native byte [] getContainerName(int internalObject, long idx);
    private native int getContainer(int internalObject, long idx);
    private native int renameInput(int internalObject, int input, String name, InputModifyObserver observer);
    private native int renameInputByStream(int internalObject, int inputStream, String name, InputModifyObserver observer);
    private native int hideInput(int internalObject, int input, boolean hide, InputModifyObserver observer);
    private native int hideInputByStream(int internalObject, int inputStream, boolean hide, InputModifyObserver observer);
    private native int getInputLevel(int internalObject, int inputStream);
    private native int setInputLevel(int internalObject, int inputStream, int level, InputModifyObserver observer);
    private native boolean isConnected(int internalObject);
}
