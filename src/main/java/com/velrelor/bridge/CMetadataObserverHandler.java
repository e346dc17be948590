package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;

/**
 * Relays metadata observer events through the callback service. Every posted array has the same
 * layout: [0] this class, [1] the dispatcher method name, [2] the callback type ordinal, [3] the
 * observer, and from [4] on the event values.
 */
public class CMetadataObserverHandler {

	/**
	 * Must stay equal to the name of dispatchCallbacks below, because that name is what each
	 * posted array carries.
	 */
	private final static String callbackDispatcher = "dispatchCallbacks";
	/**
	 * Posted arrays carry these ordinals rather than the constants. dispatchCallbacks compares
	 * them against the same ordinals.
	 */
	private enum MetadataCallbackType {
		ERROR,
		NUM_RESULTS,
		ADD_METADATA,
		COMPLETE
	}
	
	/**
     * This method dispatches all callbacks to the appropriate methods.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
	public static void dispatchCallbacks(Object[] args) {
		// Callback Type is at index 2 of the args array
		int typeNum = (Integer)args[2];
		// A type number that matches no constant is ignored without error.
		if (typeNum == MetadataCallbackType.ERROR.ordinal()) {
	        onError(args);
	    } else if (typeNum == MetadataCallbackType.NUM_RESULTS.ordinal()) {
	        onNumResults(args);
	    } else if (typeNum == MetadataCallbackType.ADD_METADATA.ordinal()) {
	        onAddMetadata(args);
	    } else if (typeNum == MetadataCallbackType.COMPLETE.ordinal()) {
	        onComplete(args);
	    }
	}

	/**
	 * If no callback service instance exists, nothing is posted and the event is dropped.
	 */
	public static void error(MetadataObserver observer, int status) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CMetadataObserverHandler.class,	// Tell the Callback Service who to call
                    callbackDispatcher,				// Tell it to call the Callback Dispatcher
                    MetadataCallbackType.ERROR.ordinal(), 	// Used in the dispatcher
                    observer,						// Used in the dispatcher
                    status				// Used in the onError callback
            });
        }
	}
	
	/**
     * This method is called on error to notify the MetadataObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
    public static void onError(Object[] args) {
		// Observer is at index 3 of the args array
        MetadataObserver observer = (MetadataObserver)args[3];
        // Cast the argument at index 4 to an int
        int a0 = (Integer)args[4];
        observer.onMetadataIdChanged(a0);
	}
	
	public static void numResults(MetadataObserver observer, int numResults, int token) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CMetadataObserverHandler.class,	// Tell the Callback Service who to call
                    callbackDispatcher,				// Tell it to call the Callback Dispatcher
                    MetadataCallbackType.NUM_RESULTS.ordinal(), 	// Used in the dispatcher
                    observer,						// Used in the dispatcher
                    numResults,				// Used in the onNumResults callback
                    token
            });
        }
	}
	
	/**
     * This method is called with the number of results to notify the MetadataObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
	public static void onNumResults(Object[] args) {
		// Observer is at index 3 of the args array
        MetadataObserver observer = (MetadataObserver)args[3];
        // Cast the arguments at index 4 and 5 to ints
        int a0 = (Integer)args[4];
        int a1 = (Integer)args[5];
        // numResults arrives at [4] and token at [5], and they are passed to the observer in that
        // order.
        observer.onMetadataRangeChanged(a0, a1);
	}

	public static void addMetadata(MetadataObserver observer, int metadata) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CMetadataObserverHandler.class,	// Tell the Callback Service who to call
                    callbackDispatcher,				// Tell it to call the Callback Dispatcher
                    MetadataCallbackType.ADD_METADATA.ordinal(), 	// Used in the dispatcher
                    observer,						// Used in the dispatcher
                    metadata				// Used in the onAddMetadata callback
            });
        }

	}
	
	/**
     * This method is called when metadata is added to notify the MetadataObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
	public static void onAddMetadata(Object[] args) {
		// Observer is at index 3 of the args array
        MetadataObserver observer = (MetadataObserver)args[3];
        // Cast the argument at index 4 to a Metadata
        Metadata a0 = null;
        // A posted handle of 0 reaches the observer as a null Metadata.
        if((Integer)args[4] != 0) {
                    // Because ownObject is false, CMetadata passes this handle to initializeObject
                    // and wraps the result, and the wrapper owns that result.
                    a0 = new CMetadata((Integer)args[4], true, false, true);
        }
        observer.onMetadataUpdated(a0);
	}

	/**
	 * Only four entries are posted, and onComplete reads nothing past index 3.
	 */
	public static void complete(MetadataObserver observer) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        if(callbackService != null) {
            callbackService.postCallback(new Object[] {
                    CMetadataObserverHandler.class,	// Tell the Callback Service who to call
                    callbackDispatcher,				// Tell it to call the Callback Dispatcher
                    MetadataCallbackType.COMPLETE.ordinal(), // Used in the dispatcher
                    observer						// Used in the dispatcher
            });
        }

	}
	
	/**
     * This method is called on completion to notify the MetadataObserver implementation.
     *
     * @param args The arguments used for the generic callback mechanism.
     */
	public static void onComplete(Object[] args) {
		// Observer is at index 3 of the args array
		MetadataObserver observer = (MetadataObserver)args[3];
		
		observer.onMetadataChanged();
	}

}
