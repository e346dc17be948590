/*
 * Drives a native controller object through its int handle and hands out wrappers for the services
 * it holds. Loading the aioscontrol library in the static initializer makes the native methods
 * available before any instance exists. Every public instance method checks that the handle is
 * nonzero before forwarding it to the matching native method. After discard, those methods do
 * nothing or return 0, false, null or an empty string. Each constructed controller replaces the
 * static weak reference, so the static log methods write through the most recently built instance
 * while it is still reachable.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosController;
import com.velrelor.aios.aci.AiosObserver;
import com.velrelor.aios.aci.ConfigDeviceObserver;
import com.velrelor.aios.aci.ContentServiceManager;
import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.MediaPlayerManager;
import com.velrelor.aios.aci.MediaServerManager;
import com.velrelor.aios.aci.PlayerObserver;
import com.velrelor.aios.aci.ServerObserver;
import com.velrelor.aios.aci.ServiceObserver;
import com.velrelor.aios.aci.ThreadSwitcher;
import com.velrelor.aios.aci.UpgradeService;
import com.velrelor.aios.aci.UserService;

import java.lang.ref.WeakReference;

public class CAiosController implements AiosController,InternalObjectProvider {
	private int internalObject;
	private boolean owner;
	/**
	 * Tracks only the logging changes made through enableLogging and disableLogging here; it
	 * starts false and is never read from native code.
	 */
	private boolean isLoggingEnabled;
	@SuppressWarnings("unused")
	private boolean startControlPoint;
	/**
	 * Weak, so it does not keep a controller alive; once that controller is collected, the static
	 * log methods stop logging.
	 */
	private static WeakReference weakInstance =  new WeakReference(null);
	
	static { System.loadLibrary("aioscontrol"); }

	public CAiosController(int internalObject, boolean owner) {
		this.internalObject = internalObject;
		this.owner = owner;

		// Runs for every constructor, since the others all chain here; the last controller built
		// becomes the target of static logging.
		CAiosController.weakInstance = new WeakReference<CAiosController>(this);
	}
	
	/**
	 * Always builds a new native object from a zero handle; the useInternalHandle argument becomes
	 * the owner flag.
	 */
	public CAiosController(boolean useInternalHandle, boolean startControlPoint, boolean staticResource, boolean threadSafe) {
		this(initializeObject(0,startControlPoint, staticResource, threadSafe), useInternalHandle);
	}

	/**
	 * Creates an owned controller with the control point started.
	 */
	public CAiosController(boolean staticResource, boolean threadSafe) {
		this(true, true, staticResource, threadSafe);
	}

	public CAiosController(int internalObject, boolean owner, boolean useInternalHandle, boolean startControlPoint, boolean staticResource, boolean threadSafe) {
		this(getInternalObject(internalObject, owner, useInternalHandle, startControlPoint, staticResource, threadSafe), owner);
	}

	/**
	 * With useInternalHandle false, the given handle is handed to initializeObject along with the
	 * flags, and the returned handle is used; otherwise the handle is kept unchanged.
	 */
	private static int getInternalObject(int internalObject, boolean owner, boolean useInternalHandle, boolean startControlPoint, boolean staticResource, boolean threadSafe) {
		return !useInternalHandle ? initializeObject(internalObject, startControlPoint, staticResource, threadSafe) : internalObject; 
	}

	public int getInternalObject() {
		return internalObject;
	}

	public void setInternalObject(int internalObjectHandler) {
		this.internalObject = internalObjectHandler;
	}

	/**
	 * Frees the native object only when this wrapper owns it, then zeroes the handle, so every
	 * later call becomes a no-op and a repeated discard does nothing.
	 */
	public void discard() {
		if(internalObject != 0 && owner) {
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	/**
	 * The observer is passed only to native code; nothing is kept on the Java side.
	 */
	public void setServiceObserver(ServiceObserver serviceObserver) {
		if(internalObject != 0)
			setServiceObserver(internalObject,serviceObserver);
	}

	public void setServerObserver(ServerObserver serverObserver) {
		if(internalObject != 0)
			setServerObserver(internalObject,serverObserver);
	}

	public void setPlayerObserver(PlayerObserver playerObserver) {
		if(internalObject != 0)
			setPlayerObserver(internalObject,playerObserver);
	}

	public void setAiosObserver(AiosObserver aiosObserver) {
		if(internalObject != 0)
			setAiosObserver(internalObject, aiosObserver);
	}

	public void setConfigDeviceObserver(ConfigDeviceObserver configDeviceObserver) {
		if(internalObject != 0)
			setConfigDeviceObserver(internalObject,configDeviceObserver);
	}

	/**
	 * Picks start or stop; both repeat the handle check, so the outer check only skips the call.
	 */
	public void setObserving(boolean enabled) {
		if(internalObject != 0) {
			if(enabled)
				start();
			else
				stop();
		}
	}

	public void start() {
		if(internalObject != 0)
			start(internalObject);
	}

	public void refresh() {
		if(internalObject != 0)
			refresh(internalObject);
	}

	public void stop() {
		if(internalObject != 0)
			stop(internalObject);
	}

	public void restart() {
		if(internalObject != 0)
			restart(internalObject);
	}

	public void setThreadSwitcher(ThreadSwitcher threadSwitcher) {
		if(internalObject != 0)
			setThreadSwitcher(internalObject, threadSwitcher);
	}

	public void runCallbacks() {
		if(internalObject != 0)
			runCallbacks(internalObject);
	}
	
	public MediaServerManager GetMediaServerManager() {
		if(internalObject != 0) {
			int ptr = getMediaServerManager(internalObject);
			// Each call builds a new wrapper flagged as owner around the returned pointer; a 0
			// pointer yields null.
			return ptr != 0 ? new CMediaServerManager(ptr, true) : null;
		}
		return null;
	}

	public MediaPlayerManager GetMediaPlayerManager() {
		return internalObject != 0 ? null : null;
	}

	public ContentServiceManager getContentServiceManager() {
		return internalObject != 0 ? null : null;
	}
	
	public UpgradeService getUpgradeService() {
		if(internalObject != 0) {
			int ptr = getUpgradeService(internalObject);
			return ptr != 0 ? new CUpgradeService(ptr, true) : null;
		}
		return null;
	}

	public UserService getUserService() {
		if(internalObject != 0) {
			int ptr = getUserService(internalObject);
			return ptr != 0 ? new CUserService(ptr, true) : null;
		}
		return null;
	}

	public FeedbackService getFeedbackService() {
		if(internalObject != 0) {
			int ptr = getFeedbackService(internalObject);
			return ptr != 0 ? new CFeedbackService(ptr, true) : null;
		}
		return null;
	}

	public void setCacheLocation(String location) {
		if(internalObject != 0) {
			// Logging is off while the cache location changes, then restored to its previous state
			boolean logging = isLoggingEnabled;
			disableLogging();
			setCacheLocation(internalObject, location);
			enableLogging();
			
			// For example, with logging off the sequence is off, set location, on, off, leaving it
			// off; with logging on, the final disable is skipped and it stays on.
			if(!logging)
				disableLogging();
		}
	}

	public void setMaxCacheEntries(int entries) {
		if(internalObject != 0)
			setMaxCacheEntries(internalObject, entries);
	}

	/**
	 * Same effect as runCallbacks, which repeats the handle check.
	 */
	public void runAciCallbacks() {
		if(internalObject != 0)
			runCallbacks();
	}

	public int getMaxZoneMembers() {
		return internalObject != 0 ? getMaxZoneMembers(internalObject) : 0;
	}

	public int getMaxMediaPlayers() {
		return internalObject != 0 ? getMaxMediaPlayers(internalObject) : 0;
	}

	public void setDeviceId(String manufacturer, String modelDescription) {
		if(internalObject != 0)
			setDeviceId(internalObject, manufacturer, modelDescription);
	}

	public void setNetworkIdentifier(String identifier) {
		if(internalObject != 0)
			setNetworkIdentifier(internalObject, identifier);
	}

	public void enableLogging() {
		if(internalObject != 0) {
			enableLogging(internalObject);
			isLoggingEnabled = true;
		}
	}

	public void disableLogging() {
		if(internalObject != 0) {
			disableLogging(internalObject);
			isLoggingEnabled = false;
		}
	}

	/**
	 * The LogLevel ordinal is the level number sent to native code, so reordering LogLevel changes
	 * which level native code receives.
	 */
	public void log(LogLevel level, String tag, String message) {
		if(internalObject != 0)
			log(internalObject, level.ordinal(), tag, message);
	}
	
	/**
	 * The throwable is reduced to its stack trace text and logged through the string overload.
	 */
	public void log(LogLevel level, String tag, Throwable throwable) {
		log(level, tag, StackTraceUtility.stackTraceToString(throwable));
	}

	public void setDemoFileLocation(String location) {
		if(internalObject != 0)
			setDemoFileLocation(internalObject, location);
	}

	public void enterDemoMode() {
		if(internalObject != 0)
			enterDemoMode(internalObject);
	}

	public void setFileCache(int maxSize, int maxEntries) {
		if(internalObject != 0)
			setFileCache(internalObject, maxSize, maxEntries);
	}

	public void setDeviceDiscoveryCache(int devices) {
		if(internalObject != 0)
			setDeviceDiscoveryCache(internalObject, devices);
	}
	
	public boolean exitDemoMode() {
		return internalObject != 0 ? exitDemoMode(internalObject) : false;
	}

	public String getACIResultString(int result) {
		// The native side returns bytes, which StringUtility converts to a String; with no handle
		// the result is empty.
		return internalObject != 0 ? StringUtility.byteArrayToString(getACIResultString(internalObject, result)) : "";
	}

	public static void log(LogLevel level, String message) {
		// Reads the weak reference on each call; if no controller is reachable, the message is
		// dropped. The tag is always AndroidJava.
		final CAiosController controller = (CAiosController)weakInstance.get();
		if(controller != null)
			controller.log(level, "AndroidJava", message);
	}
	
	public static void log(String format, LogLevel level, Object... arguments) {
		// A null format becomes %s, so the first argument is printed as is; for example, log(null,
		// level, ex) logs the stack trace of ex.
		if(format == null)
			format = "%s";
		
		// Throwable arguments are replaced in the passed array by their stack trace strings before
		// formatting.
		for(int i = 0; i < arguments.length; i++)
			if(arguments[i] instanceof Throwable)
				arguments[i] = StackTraceUtility.stackTraceToString((Throwable)arguments[i]);
		log(level, String.format(format, arguments));
	}
	
	public void pause() {
		if(internalObject != 0)
			pause(internalObject);
	}
	
	public void resume() {
		if(internalObject != 0)
			resume(internalObject);
	}

	@Override
	public void finalize() {
		// Runs discard if the garbage collector finalizes the controller, so an owned native
		// object is deleted even without an explicit discard.
		discard();
	}

	/**
	 * Receives the previous handle (0 for a fresh object) and returns the handle that the
	 * constructors store.
	 */
	private static native int initializeObject(int oldInternalObjectHandle, boolean startControlPoint, boolean staticResource, boolean threadSafe);
	private native void setServiceObserver(int internalObjectHandle, ServiceObserver serviceObserver);
	private native void setServerObserver(int internalObjectHandle, ServerObserver serverObserver);
	private native void setPlayerObserver(int internalObjectHandle, PlayerObserver playerObserver);
	private native void setAiosObserver(int internalObjectHandle, AiosObserver aiosObserver);
	private native void setConfigDeviceObserver(int internalObjectHandle, ConfigDeviceObserver configDeviceObserver);
	private native void start(int internalObjectHandle);
	private native void refresh(int internalObjectHandle);
	private native void stop(int internalObjectHandle);
	private native void restart(int internalObjectHandle);
	private native void setThreadSwitcher(int internalObjectHandle, ThreadSwitcher threadSwitcher);
	private native int getMediaServerManager(int internalObjectHandle);
	private native int getMediaPlayerManager(int internalObjectHandle);
	private native int getContentServiceManager(int internalObjectHandle);
	private native int getUpgradeService(int internalObjectHandle);
	private native int getUserService(int internalObjectHandle);
	private native int getFeedbackService(int internalObjectHandle);
	private native void setCacheLocation(int internalObjectHandle, String directory);
	private native void deleteObject(int internalObjectHandle);
	private native void setMaxCacheEntries(int internalObjectHandle, int maxCacheEntries);
	private native void runCallbacks(int internalObjectHandle);
	private native int getMaxZoneMembers(int internalObjectHandle);
	private native int getMaxMediaPlayers(int internalObjectHandle);
	private native void setDeviceId(int internalObjectHandle, String manifacturer, String modelDescription);
	private native void setNetworkIdentifier(int internalObjectHanle, String identifier);
	private native void enableLogging(int internalObjectHandle);
	private native void disableLogging(int internalObjectHandle);
	private native void log(int internalObjectHandle, int level, String tag, String message);
	private native void setDemoFileLocation(int internalObjectHandle, String location);
	private native void enterDemoMode(int internalObjectHandle);
	private native void setFileCache(int internalObjectHandle, int maxSize, int entryCount);
	private native void setDeviceDiscoveryCache(int internalObjectHandle, int maxDevices);
	private native boolean exitDemoMode(int internalObjectHandle);
	private native byte[] getACIResultString(int internalObjectHandle, int result);
	private native void pause(int internalObjectHandle);
	private native void resume(int internalObjectHandle);
}
