package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlayQueueRequestObserver;

/**
 * Posts play queue request callbacks to the callback service and dispatches them
 * to a {@link PlayQueueRequestObserver}.
 */
public class CPlayQueueRequestObserverHandler {
	/**
	 * Must stay equal to the name of dispatchCallbacks, because that name is what each posted
	 * array carries.
	 */
	private final static String callbackDispatcher = "dispatchCallbacks";
	/*
	 * This is the private list of Callback Types.
	 */
	private enum PlayQueueRequestCallbackType {
		/**
		 * Posted arrays carry these ordinals at index 2, and dispatchCallbacks matches them
		 * against the same ordinals.
		 */
		SUCCESS,
		FAILURE
	}	
	/**
	 * Layout: [0] this class, [1] the dispatcher name, [2] the type ordinal, [3] the observer,
	 * then values from [4]. An unmatched type is ignored.
	 */
	public static void dispatchCallbacks(Object[] args) {
		// Callback Type is at index 2 of the args array
		int typeNum = (Integer)args[2];
		if (typeNum == PlayQueueRequestCallbackType.SUCCESS.ordinal()) {
			onSuccess(args);
		} else if (typeNum == PlayQueueRequestCallbackType.FAILURE.ordinal()) {
	        onFailure(args);
	    }
	}
	/**
     * Posts a success callback for the given observer.
     */
    public static void success(PlayQueueRequestObserver observer, int a0) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        // If no callback service instance exists, nothing is posted and the result is dropped.
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CPlayQueueRequestObserverHandler.class,		// Tell the Callback Service who to call
                    callbackDispatcher,						// Tell it to call the Callback Dispatcher
                    PlayQueueRequestCallbackType.SUCCESS.ordinal(), 	// Used in the dispatcher
                    observer,								// Used in the dispatcher
                    a0	// Used in the onSuccess callback
            });
        }

    }
    /**
     * This method is called on success to notify the PlayQueueRequestObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
    public static void onSuccess(Object[] args) {

        // Observer is at index 3 of the args array
        PlayQueueRequestObserver observer = (PlayQueueRequestObserver)args[3];
        // Cast the argument at index 4 to a PlayQueue
        PlayQueue a0 = null;
        if((Integer)args[4] != 0) {
            // Because ownObject is false, CPlayQueue passes the posted handle to initializeObject
            // and owns the result. A handle of 0 reaches the observer as null.
            a0 = new CPlayQueue((Integer)args[4], true, false, true);
        }
        observer.onPlayQueueRequested(a0);
    }

    /**
     * a0 is a queue handle posted at [4] and a1 is an int posted at [5]. onFailure reads them back
     * from those same slots.
     */
    public static void failure(PlayQueueRequestObserver observer, int a0, int a1) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CPlayQueueRequestObserverHandler.class,		// Tell the Callback Service who to call
                    callbackDispatcher,						// Tell it to call the Callback Dispatcher
                    PlayQueueRequestCallbackType.FAILURE.ordinal(), 	// Used in the dispatcher
                    observer, 
                    a0,
                    a1
            });
        }
 
    }
    /**
     * This method is called on failure to notify the PlayQueueRequestObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
    public static void onFailure(Object[] args) {

        // Observer is at index 3 of the args array
        PlayQueueRequestObserver observer = (PlayQueueRequestObserver)args[3];
        // Cast the argument at index 4 to a PlayQueue
        PlayQueue a0 = null;
        if((Integer)args[4] != 0) {
            // A handle of 0 leaves the queue null. Otherwise the queue is built the same way as in
            // onSuccess.
            a0 = new CPlayQueue((Integer)args[4], true, false, true);
        }
        // Cast the argument at index 5 to an int
        int a1 = (Integer)args[5];
        
        // The observer receives the possibly null queue together with the int from index 5.
        observer.onPlayQueueRequestResult(a0, a1);
    }
}
