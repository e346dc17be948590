package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.NetworkShareCapability;
import com.velrelor.aios.aci.NetworkShareObserver;

/**
 * Posts network share callbacks to the callback service and dispatches them
 * to a {@link NetworkShareObserver}.
 */
public class CNetworkShareObserverHandler {
	/**
	 * Must stay equal to the name of dispatchCallbacks, because that name is what each posted
	 * array carries.
	 */
	private final static String callbackDispatcher = "dispatchCallbacks";
	/*
	 * This is the private list of Callback Types.
	 */
	private enum NetworkShareCallbackType {
		/**
		 * Posted arrays carry these ordinals at index 2, and dispatchCallbacks matches them
		 * against the same ordinals.
		 */
		UPDATED,
		ERROR,
		INDEX_UPDATED
	}	
	/**
	 * Layout: [0] this class, [1] the dispatcher name, [2] the type ordinal, [3] the observer, [4]
	 * the int value. An unmatched type is ignored.
	 */
	public static void dispatchCallbacks(final Object[] args) {
		// Callback Type is at index 2 of the args array
		int typeNum = (Integer)args[2];
		if (typeNum == NetworkShareCallbackType.UPDATED.ordinal()) {
			onNetworkShareUpdated(args);
		} else if (typeNum == NetworkShareCallbackType.ERROR.ordinal()) {
	        onError(args);
	    }else if (typeNum == NetworkShareCallbackType.INDEX_UPDATED.ordinal()) {
	        onIndexUpdated(args);
	    	
	    }
	}
	/**
     * Posts a status update callback for the given observer.
     */
    public static void Updated(NetworkShareObserver observer, int newStatus) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        // If no callback service instance exists, nothing is posted and the event is dropped.
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CNetworkShareObserverHandler.class,		// Tell the Callback Service who to call
                    callbackDispatcher,						// Tell it to call the Callback Dispatcher
                    NetworkShareCallbackType.UPDATED.ordinal(), 	// Used in the dispatcher
                    observer,								// Used in the dispatcher
                    newStatus						// Used in the onNetworkShareUpdated callback
            });
        }

    }
    /**
     * This method is called on a status update to notify the NetworkShareObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
    public static void onNetworkShareUpdated(Object[] args) {

        // Observer is at index 3 of the args array
        NetworkShareObserver observer = (NetworkShareObserver)args[3];
        // Cast the argument at index 4 to an NSStatus index
        int a0 = (Integer)args[4];
        // The value indexes NSStatus.values() with no range check, so 0 gives the ordinal-0
        // constant. Any value outside the array throws ArrayIndexOutOfBoundsException inside
        // dispatchCallbacks.
        observer.onStatusChanged(com.velrelor.aios.aci.NetworkShareCapability.NSStatus.values()[a0]);
 
    }
    /**
     * Posts an error callback for the given observer.
     */
    public static void Error(NetworkShareObserver observer, int error) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        // If no callback service instance exists, nothing is posted and the error is dropped.
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CNetworkShareObserverHandler.class,		// Tell the Callback Service who to call
                    callbackDispatcher,						// Tell it to call the Callback Dispatcher
                    NetworkShareCallbackType.ERROR.ordinal(), 	// Used in the dispatcher
                    observer,								// Used in the dispatcher
                    error						// Used in the onError callback
            });
        }
    }
    /**
     * This method is called on Error to notify the NetworkShareObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
    public static void onError(Object[] args) {

        // Observer is at index 3 of the args array
        NetworkShareObserver observer = (NetworkShareObserver)args[3];
        // Cast the argument at index 4 to an NSError index
        int a0 = (Integer)args[4];
        // The value indexes NSError.values() with no range check, so native error codes must equal
        // NSError ordinals.
        observer.onError(com.velrelor.aios.aci.NetworkShareCapability.NSError.values()[a0]);
 
    }
    /**
     * Posts an index status callback for the given observer.
     */
    public static void IndexUpdated(NetworkShareObserver observer, int newStatus) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
            		CNetworkShareObserverHandler.class,		// Tell the Callback Service who to call
                    callbackDispatcher,						// Tell it to call the Callback Dispatcher
                    NetworkShareCallbackType.INDEX_UPDATED.ordinal(), 	// Used in the dispatcher
                    observer,								// Used in the dispatcher
                    newStatus						// Used in the onIndexUpdated callback
            });
        }
    }
    /**
     * This method is called on an index status update to notify the NetworkShareObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
    public static void onIndexUpdated(Object[] args) {

        // Observer is at index 3 of the args array
        NetworkShareObserver observer = (NetworkShareObserver)args[3];
        // Cast the argument at index 4 to an NSIndexStatus index
        int a0 = (Integer)args[4];
        // The value indexes NSIndexStatus.values() with no range check, so native codes must equal
        // NSIndexStatus ordinals.
        observer.onIndexStatusChanged(com.velrelor.aios.aci.NetworkShareCapability.NSIndexStatus.values()[a0]);
 
    }
}
