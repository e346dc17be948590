/*
 * Adapts the UserService interface to a native user service addressed by an int handle. Each
 * public operation checks the handle first. With a handle it forwards the arguments and observers
 * to a private native method and returns its result. With none it returns the INVALID_NULL_ARG
 * code, returns an empty string, or does nothing. The handle is also given to the CService base,
 * and setInternalObject updates both copies. discard frees the native object only for an owning
 * wrapper, and finalize calls it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.UserData;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;

public class CUserService extends CService implements UserService, InternalObjectProvider  {

	private int internalObject;
	private boolean owner;

	public CUserService(int internalObject, boolean owner) {
		// The base receives the same handle with false as its second argument, while ownership for
		// deletion is tracked here in owner.
		super(internalObject, false);
		this.internalObject = internalObject;
		this.owner  = owner;
	}
	
	public CUserService(boolean isOwned, boolean assignInternalObject) {
		this(initializeObject(0, assignInternalObject), isOwned);
	}

	public CUserService () {
		// Owned, and asks initializeObject for a new object with callback false.
		this(true, false);
	}

	public CUserService (int internalObject, boolean isOwned,
				boolean copyExisting, boolean callback) {
		this(getInternalObject(internalObject, isOwned, 
				copyExisting, callback), isOwned);
	}	
	
	private static int getInternalObject(int internalObject,
			boolean isOwned, boolean copyExisting, boolean callback) {
		// copyExisting true keeps the given handle, while false passes it and callback to
		// initializeObject and keeps the handle that returns.
		return copyExisting ? internalObject :
				initializeObject(internalObject, callback);
	}	

	public int getInternalObject() {
		return internalObject;
	}

	@Override
	public void setInternalObject(int obj) {
		internalObject = obj;
		super.setInternalObject(obj);
	}
	
	@Override
	public void discard() {
		if(internalObject != 0) {
			if(owner) {
				deleteObject(internalObject);
				// Goes through setInternalObject rather than the field so the base class's copy is
				// cleared too, and a repeated discard then does nothing.
				setInternalObject(0);
			}
		}
	}
	
	@Override
    public int register(String username, String password, UserData userdata, UserRetrieveObserver observer) {
		// userdata must implement InternalObjectProvider because its native handle is what gets
		// passed. A null or other implementation throws before the native call, but only when this
		// service has a handle.
		return internalObject != 0 ? register(
				internalObject, username,password,
				((InternalObjectProvider)userdata).getInternalObject(),observer) 
				: Status.Result.INVALID_NULL_ARG.getCode();
	}
	
	@Override
    public int login(String username, String password, UserRetrieveObserver observer, boolean requestNotification) {
		return internalObject != 0 ? login(
				internalObject, username,password,
				observer,requestNotification) 
				: Status.Result.INVALID_NULL_ARG.getCode();
	}
	
	@Override
    public int resetPassword(String username, UserRequestObserver observer) {
		return internalObject != 0 ? resetPassword(
				internalObject, username, observer)
				:Status.Result.INVALID_NULL_ARG.getCode();
	}
	
	@Override
    public String getAuthToken(String username, String password) {
		// The native token arrives as bytes and is turned into a String by StringUtility, and the
		// result is empty without a handle.
		return  internalObject != 0 ? 
				StringUtility.byteArrayToString(getAuthToken(internalObject, username, password)) : "";
	}
	
	@Override
    public int retrieveLocation(ContentObserver observer) {
		return internalObject != 0 ? retrieveLocation(
				internalObject, observer)
				: Status.Result.INVALID_NULL_ARG.getCode();
	}
	
	@Override
    public void cancel(int id) {
		// With no handle the cancel request is not forwarded.
		if(internalObject != 0) {
			cancel(internalObject,id);
		}
	}
	
	public void finalize(){
		discard();
	}

	private native int register(int internalObject, 
			String username, 
			String password, 
			int userdata, 
			UserRetrieveObserver observer);
	
	private native int login(int internalObject, 
			String username, 
			String password, 
			UserRetrieveObserver observer, 
			boolean requestNotification);

	private native int resetPassword(int internalObject, 
			String username, 
			UserRequestObserver observer);
	
	private native byte[] getAuthToken(int internalObject, 
			String username, 
			String password);
	
	private native int retrieveLocation(int internalObject, 
			ContentObserver observer);
	
	private native void cancel(int internalObject, int id);

	private static native int initializeObject(int internalObject, boolean callback);

	private native void deleteObject(int internalObject);

	


}
