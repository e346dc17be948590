/*
 * Wraps a native network share capability handle. It reads share settings and state, creates,
 * remounts, reindexes and deletes the share, and registers a NetworkShareObserver with native
 * code. Every public method checks the handle first: with zero, actions return the
 * INVALID_NULL_ARG status code, strings come back empty, booleans false, and enum getters fall
 * back to a default constant. Native integer codes become enum constants by their position in
 * values(). The handle is stored both here and in the CConfigCapability parent, while the
 * ownership that discard checks is kept only in this class's owner field.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.NetworkShareCapability;
import com.velrelor.aios.aci.NetworkShareObserver;
import com.velrelor.aios.aci.Status;

public class CNetworkShareCapability extends CConfigCapability implements NetworkShareCapability, InternalObjectProvider {

	/**
	 * Initializes a new instance of the {@link CNetworkShareCapability} class.
	 */
	public CNetworkShareCapability(int object, boolean weOwnObject) {
		// The parent receives the same handle with false as its second argument, and weOwnObject
		// sets only this class's owner flag.
		super(object, false);
		this.internalObject = object;
		this.owner = weOwnObject;
	}

	/**
	 * Initializes a new instance of the {@link CNetworkShareCapability} class.
	 */
	public CNetworkShareCapability(boolean weOwnObject, boolean isNetworkEndian) {
		this(initializeObject(0, isNetworkEndian), weOwnObject);
	}
	/**
	 * Initializes a new instance of the {@link CNetworkShareCapability} class.
	 */
	public CNetworkShareCapability() {
		this(true, true);
	}
	
    public CNetworkShareCapability(int object, boolean weOwnObject, boolean ownObject, boolean isNetworkEndian) {
        this(getInternalObject(object, weOwnObject, ownObject, isNetworkEndian), weOwnObject);
    }
    /**
     * With ownObject false, the handle is passed to initializeObject as its source and the result
     * is stored; with ownObject true it is stored directly. weOwnObject then sets ownership in
     * either case.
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
	@Override
	public void setInternalObject(int object) {
		this.internalObject = object;
	}

	@Override
	public void discard() {
		// Only an owned, nonzero handle is deleted, and only this class's field is zeroed
		// afterward; this method does not touch the parent's copy.
		if ((this.internalObject != 0) && (owner == true)) {
			deleteObject(this.internalObject);
			this.internalObject = 0;
		}
	}
	
	@Override
	public com.velrelor.aios.aci.ConfigDevice.Capabilities getCapabilityType() {
		if (this.internalObject == 0) {
			return null;
		}
        int enumOfInteres = getCapabilityType(this.internalObject);
        // A code of zero or below gives null; a positive code picks that position in
        // Capabilities.values(), so 2 returns the third constant.
        if (enumOfInteres <= 0) return null;
        return com.velrelor.aios.aci.ConfigDevice.Capabilities.values()[enumOfInteres];
	}

	public int setNetworkShareObserver(NetworkShareObserver callback){
		 // The INVALID_NULL_ARG code reports a missing native object; when a handle is set, the
		 // native result replaces it. The observer is handed to native code as a Java object.
		 int ret = Status.Result.INVALID_NULL_ARG.getCode();
		    if (this.internalObject != 0) {
		    	ret = setNetworkShareObserver(this.internalObject, 
		    			callback);
		    } 
		    return ret;
	}

	public boolean isNetworkShareConfigured(){
	    if (this.internalObject != 0) {
	        return isNetworkShareConfigured(this.internalObject);
	    } 
	    return false;
	}
	
	public String getName(){
	    if (this.internalObject != 0) {
	        // The native getters return raw bytes, which StringUtility.byteArrayToString turns
	        // into a String; getSharePath, getUserName and getPassword follow the same path.
	        return StringUtility.byteArrayToString(getName(this.internalObject));
	    } 
	    return ("");
	}
	
	public String getSharePath(){
	    if (this.internalObject != 0) {
	        return StringUtility.byteArrayToString(getSharePath(this.internalObject));
	    } 
	    return ("");
	}

	public String getUserName(){
	    if (this.internalObject != 0) {
	        return StringUtility.byteArrayToString(getUserName(this.internalObject));
	    } 
	    return ("");
	}

	public String getPassword(){
	    if (this.internalObject != 0) {
	        return StringUtility.byteArrayToString(getPassword(this.internalObject));
	    } 
	    return ("");
	}
	
	public int createShare(String name, String sharePath, String login, String password){
	    int ret = Status.Result.INVALID_NULL_ARG.getCode();
	    if (this.internalObject != 0) {
	        // The four strings go to native code unchanged, since Java performs no null or empty
	        // check here.
	        ret = createShare(this.internalObject, name, sharePath, login, password);
	    } 
	    return ret;	
	}
	
	public boolean isMounted(){
	    if (this.internalObject != 0) {
	        return isMounted(this.internalObject);
	    } 
	    return false;
	}

	public int remount(){
	    int ret = Status.Result.INVALID_NULL_ARG.getCode();
	    if (this.internalObject != 0) {
	        ret = remount(this.internalObject);
	    } 
	    return ret;	
	
	}
	
	public int reIndex(){
	    int ret = Status.Result.INVALID_NULL_ARG.getCode();
	    if (this.internalObject != 0) {
	        ret = reIndex(this.internalObject);
	    } 
	    return ret;	
	}
	
	public int deleteShare(){
	    int ret = Status.Result.INVALID_NULL_ARG.getCode();
	    if (this.internalObject != 0) {
	        ret = deleteShare(this.internalObject);
	    } 
	    return ret;	
	}
	
	public NSStatus getStatus(){
	    // STATUS_UNKNOWN is returned both when the handle is zero and when native code reports
	    // zero or below; otherwise, a code of 3, for example, gives NSStatus.values()[3].
	    NSStatus retStatus = NSStatus.STATUS_UNKNOWN;
	    if (this.internalObject != 0) {
	        int enumOfInteres = getStatus(this.internalObject);
	        if (enumOfInteres <= 0) return retStatus;
	        return NSStatus.values()[enumOfInteres];
	    } 
	    return retStatus;
	}
	
	public NSError getError(){
	    // Uses the same mapping as getStatus, with ERROR_NONE as the fallback for a missing handle
	    // or a code of zero or below.
	    NSError retError = NSError.ERROR_NONE;
	    if (this.internalObject != 0) {
	        int enumOfInteres = getError(this.internalObject);
	        if (enumOfInteres <= 0) return retError;
	        return NSError.values()[enumOfInteres];
	    } 
	    return retError;
	}
	
	public NSIndexStatus getIndexStatus(){
	    // Uses the same mapping again, with IS_UNKNOWN as the fallback.
	    NSIndexStatus retIndexStatus = NSIndexStatus.IS_UNKNOWN;
	    if (this.internalObject != 0) {
	        int enumOfInteres = getIndexStatus(this.internalObject);
	        if (enumOfInteres <= 0) return retIndexStatus;
	        return NSIndexStatus.values()[enumOfInteres];
	    } 
	    return retIndexStatus;
	}
		
	// Private Methods
	private static native int initializeObject(int source, boolean isNetworkEndian);
	private native void deleteObject(int internalObject);
	private native int  getCapabilityType(int internalObject);
	private native int setNetworkShareObserver(int internalObject, NetworkShareObserver observer);
	private native boolean isNetworkShareConfigured(int internalObject);
	private native byte[] getName(int internalObject);
	private native byte[] getSharePath(int internalObject);
	private native byte[] getUserName(int internalObject);
	private native byte[] getPassword(int internalObject);
	private native int createShare(int internalObject, String name, String sharePath, String login, String password);
	private native boolean isMounted(int internalObject);
	private native int remount(int internalObject);
	private native int reIndex(int internalObject);	
	private native int deleteShare(int internalObject);
	private native int getStatus(int internalObject);
	private native int getError(int internalObject);
	private native int getIndexStatus(int internalObject);
	
	// Instance Fields
	private int internalObject;
	/**
	 * owner starts false and is set only in the two-argument constructor, which every other
	 * constructor reaches through this(...).
	 */
	private boolean owner=false;
}
