/*
 * Routes server observer events in two steps. The static producer methods do not call the
 * observer. Each packs an Object[] and posts it to CallbackMessageService: index 0 is this class,
 * 1 the dispatcher method name, 2 the event-type ordinal, 3 the ServerObserver and 4 onward the
 * payload. Later, dispatchCallbacks reads index 2 and hands the same array to the matching on*
 * method, which casts the payload back and calls the observer. If no message service instance
 * exists, the event is dropped.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.ServerObserver;

public class CServerObserverHandler {
    /**
     * The ordinal of each constant is the type code stored at index 2, so producers and
     * dispatchCallbacks agree only while this order stays unchanged.
     */
    private enum ServerCallbackType {
	ADD_SERVER,
	REMOVE_SERVER,
	CONTENTS_CHANGED,
	DISCOVERYFAILURE,
	DISCOVERYSUCCESS,
	DISCOVERYSTATUS,
	DISCOVERYSESSION,
    }

    /**
     * Must stay equal to the name of dispatchCallbacks, since this string is what every posted
     * message carries as its dispatcher.
     */
    private static final String callbackDispatcher =  "dispatchCallbacks";

    private static MediaServer getServer(int internalObject) {
	// A zero handle reaches the observer as null. Any other handle gets a new CMediaServer that
	// owns it, so that wrapper deletes the native server when discarded or finalized.
	MediaServer ret = null;
	if (internalObject != 0) {
	    ret = new CMediaServer(internalObject, true);
	}
	return ret;
    }

    public static void dispatchCallbacks(Object[] callbackArgs) {
	// Type codes that match none of the constants fall through every branch and are silently
	// ignored.
	int callbackType = ((Integer)callbackArgs[2]).intValue();
	if (callbackType == ServerCallbackType.ADD_SERVER.ordinal()) {
	    onAddServer(callbackArgs);
	} else if (callbackType == ServerCallbackType.REMOVE_SERVER.ordinal()) {
	    onRemoveServer(callbackArgs);
	} else if (callbackType == ServerCallbackType.CONTENTS_CHANGED.ordinal()) {
	    onContentsChanged(callbackArgs);
	} else if (callbackType == ServerCallbackType.DISCOVERYFAILURE.ordinal()) {
	    onDiscoveryFailure(callbackArgs);
	} else if (callbackType == ServerCallbackType.DISCOVERYSUCCESS.ordinal()) {
	    onDiscoverySuccess(callbackArgs);
	} else if (callbackType == ServerCallbackType.DISCOVERYSTATUS.ordinal()) {
	    onDiscoveryStatus(callbackArgs);
	} else if (callbackType == ServerCallbackType.DISCOVERYSESSION.ordinal()) {
	    onDiscoverySession(callbackArgs);
	}
    }

    public static void addServer(ServerObserver handler, int item) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	// Nothing is queued or retried when getInstance returns null; the event is lost.
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServerObserverHandler.class, callbackDispatcher,
                            new Integer(ServerCallbackType.ADD_SERVER.ordinal()), handler, new Integer(item) });
	}
    }

    public static void removeServer(ServerObserver handler, int item) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServerObserverHandler.class, callbackDispatcher,
                            new Integer(ServerCallbackType.REMOVE_SERVER.ordinal()), handler, new Integer(item) });
	}
    }

    public static void contentsChanged(ServerObserver handler, int item) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServerObserverHandler.class, callbackDispatcher,
                            new Integer(ServerCallbackType.CONTENTS_CHANGED.ordinal()), handler, new Integer(item) });
	}
    }

    /**
     * The payload occupies indices 4 to 8 in this order: code, subcode, description, serverId,
     * serverName. onDiscoveryFailure reads them back by those positions.
     */
    public static void discoveryFailure(ServerObserver handler, int code, int subcode, String description, String serverId, String serverName) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServerObserverHandler.class, callbackDispatcher,
                            new Integer(ServerCallbackType.DISCOVERYFAILURE.ordinal()), handler, new Integer(code),
                            new Integer(subcode), description, serverId, serverName });
	}
    }

    /**
     * The payload sits at indices 4 to 7: priority, serverId, sequenceNumber and description.
     */
    public static void discoverySuccess(ServerObserver handler, int priority, String serverId, String sequenceNumber, String description) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServerObserverHandler.class, callbackDispatcher,
                            new Integer(ServerCallbackType.DISCOVERYSUCCESS.ordinal()), handler, new Integer(priority),
                            serverId, sequenceNumber, description });
	}
    }

    public static void discoveryStatus(ServerObserver handler, int clients) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServerObserverHandler.class, callbackDispatcher,
                            new Integer(ServerCallbackType.DISCOVERYSTATUS.ordinal()), handler, new Integer(clients) });
	}
    }

    /**
     * The three ints sit at indices 4, 5 and 6 as code, subcode and duration.
     */
    public static void discoverySession(ServerObserver handler, int code, int subcode, int duration) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServerObserverHandler.class, callbackDispatcher,
                            new Integer(ServerCallbackType.DISCOVERYSESSION.ordinal()), handler, new Integer(code),
                            new Integer(subcode), new Integer(duration) });
	}
    }

    /**
     * Index 4 holds the native server handle, which getServer turns into a wrapper or null.
     */
    public static void onAddServer(Object[] callbackArgs) {
	((ServerObserver)callbackArgs[3]).onServerAdded(
                getServer(((Integer)callbackArgs[4]).intValue()));
    }

    public static void onRemoveServer(Object[] callbackArgs) {
	((ServerObserver)callbackArgs[3]).onServerRemoved(
               getServer(((Integer)callbackArgs[4]).intValue()));
    }

    public static void onContentsChanged(Object[] callbackArgs) {
	((ServerObserver)callbackArgs[3]).onServerUpdated(
                getServer(((Integer)callbackArgs[4]).intValue()));
    }

    /**
     * Discovery-failure payloads are delivered to onServerInfoChanged, with the argument order
     * matching the posting order in discoveryFailure.
     */
    public static void onDiscoveryFailure(Object[] callbackArgs) {
	((ServerObserver)callbackArgs[3]).onServerInfoChanged(((Integer)callbackArgs[4]).intValue(), ((Integer)callbackArgs[5]).intValue(), (String)callbackArgs[6], (String)callbackArgs[7], (String)callbackArgs[8]);
    }

    /**
     * Discovery-success payloads go to onServerMetadataChanged as priority followed by the three
     * strings.
     */
    public static void onDiscoverySuccess(Object[] callbackArgs) {
	((ServerObserver)callbackArgs[3]).onServerMetadataChanged(((Integer)callbackArgs[4]).intValue(), (String)callbackArgs[5], (String)callbackArgs[6], (String)callbackArgs[7]);
    }

    /**
     * Discovery-status messages carry one int, the client count, and it is passed to
     * onServerIdChanged.
     */
    public static void onDiscoveryStatus(Object[] callbackArgs) {
	((ServerObserver)callbackArgs[3]).onServerIdChanged(((Integer)callbackArgs[4]).intValue());
    }

    /**
     * Discovery-session messages pass code, subcode and duration to onServerStateChanged.
     */
    public static void onDiscoverySession(Object[] callbackArgs) {
	((ServerObserver)callbackArgs[3]).onServerStateChanged(((Integer)callbackArgs[4]).intValue(), ((Integer)callbackArgs[5]).intValue(), ((Integer)callbackArgs[6]).intValue());
    }
}
