/*
 * Posts player-list and discovery notifications as Object arrays to the CallbackMessageService
 * singleton, and unpacks them again in dispatchCallbacks. The slot layout is class, dispatcher
 * name, PlayerEvent ordinal, PlayerObserver, then event data from slot 4. Only the add and remove
 * events turn their int reference into a MediaPlayer through getPlayer; the discovery events pass
 * the raw ints and strings on. A missing service instance drops the event.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayerObserver;

public class CPlayerObserverHandler {

	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * The ordinals, 0 for ADDPLAYER through 5 for DISCOVERYSESSION, are the event ids stored in
	 * slot 2.
	 */
	private enum PlayerEvent {
		ADDPLAYER, REMOVEPLAYER, DISCOVERYFAILURE, DISCOVERYSUCCESS, DISCOVERYSTATUS, DISCOVERYSESSION;
	}
	
	/**
	 * A reference of 0 gives null and any other value a new CMediaPlayer. Two calls with the same
	 * reference therefore produce two distinct wrapper objects.
	 */
	public static MediaPlayer getPlayer(int reference) {
		return (reference == 0 ? null : new CMediaPlayer(reference, true));
	}

	/**
	 * Ids that match no PlayerEvent ordinal are ignored.
	 */
	public static void dispatchCallbacks(Object[] args) {
		final int eventID = ((Integer) args[2]).intValue();

		if (eventID == PlayerEvent.ADDPLAYER.ordinal()) {
			onAddPlayer(args);
		} else if (eventID == PlayerEvent.REMOVEPLAYER.ordinal()) {
			onRemovePlayer(args);
		} else if (eventID == PlayerEvent.DISCOVERYFAILURE.ordinal()) {
			onDiscoveryFailure(args);
		} else if (eventID == PlayerEvent.DISCOVERYSUCCESS.ordinal()) {
			onDiscoverySuccess(args);
		} else if (eventID == PlayerEvent.DISCOVERYSTATUS.ordinal()) {
			onDiscoveryStatus(args);
		} else if (eventID == PlayerEvent.DISCOVERYSESSION.ordinal()) {
			onDiscoverySession(args);
		}
	}
    
    public static void addPlayer(PlayerObserver observer, int reference) {
    	CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[] { CPlayerObserverHandler.class, callbackDispatcher, new Integer(PlayerEvent.ADDPLAYER.ordinal()), observer, new Integer(reference) });
		}
    }

    public static void removePlayer(PlayerObserver observer, int reference) {
    	CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[] { CPlayerObserverHandler.class, callbackDispatcher, new Integer(PlayerEvent.REMOVEPLAYER.ordinal()), observer, new Integer(reference) });
		}
    }

    /**
     * Slots 4 and 5 hold player and reason as Integers, and slots 6 to 8 hold category, type and
     * description. The strings are stored as given, null included.
     */
    public static void discoveryFailure(PlayerObserver observer, int player, int reason, String category, String type, String description) {
    	CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[] { CPlayerObserverHandler.class, callbackDispatcher, new Integer(PlayerEvent.DISCOVERYFAILURE.ordinal()), observer, new Integer(player), new Integer(reason), category, type, description });
		}
    }

    /**
     * Same layout as discoveryFailure but without the reason, so the strings start at slot 5.
     */
    public static void discoverySuccess(PlayerObserver observer, int player, String category, String type, String description) {
    	CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[] { CPlayerObserverHandler.class, callbackDispatcher, new Integer(PlayerEvent.DISCOVERYSUCCESS.ordinal()), observer, new Integer(player), category, type, description });
		}
    }

    public static void discoveryStatus(PlayerObserver observer, int player) {
    	CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[] { CPlayerObserverHandler.class, callbackDispatcher, new Integer(PlayerEvent.DISCOVERYSTATUS.ordinal()), observer, new Integer(player) });
		}
    }

    /**
     * Slots 4 to 6 carry player, discovered and removed in that order.
     */
    public static void discoverySession(PlayerObserver observer, int player, int discovered, int removed) {
    	CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			service.postCallback(new Object[] { CPlayerObserverHandler.class, callbackDispatcher, new Integer(PlayerEvent.DISCOVERYSESSION.ordinal()), observer, new Integer(player), new Integer(discovered), new Integer(removed) });
		}
    }
    
	public static void onAddPlayer(Object[] args) {
		PlayerObserver observer = ((PlayerObserver)args[3]);
		observer.onPlayerAdded(getPlayer(((Integer)args[4]).intValue()));
	}
	
	public static void onRemovePlayer(Object[] args) {
		PlayerObserver observer = ((PlayerObserver)args[3]);
		// Here the Integer is auto-unboxed for getPlayer. A null in slot 4 throws
		// NullPointerException here, and in onAddPlayer too.
		observer.onPlayerRemoved(getPlayer((Integer)args[4]));
	}

	public static void onDiscoveryFailure(Object[] args) {
		PlayerObserver observer = ((PlayerObserver) args[3]);
		// Reads the nine-slot failure array; these positions must stay aligned with
		// discoveryFailure.
		observer.onPlayerInfoChanged(((Integer) args[4]).intValue(), ((Integer) args[5]).intValue(), (String) args[6], (String) args[7], (String) args[8]);
	}

	public static void onDiscoverySuccess(Object[] args) {
		PlayerObserver observer = ((PlayerObserver)args[3]);
		observer.onPlayerMetadataChanged(((Integer) args[4]).intValue(), (String) args[5], (String) args[6], (String) args[7]);
	}

	public static void onDiscoveryStatus(Object[] args) {
		PlayerObserver observer = ((PlayerObserver)args[3]);
		observer.onPlayerIdChanged(((Integer) args[4]).intValue());
	}

	public static void onDiscoverySession(Object[] args) {
		PlayerObserver observer = ((PlayerObserver)args[3]);
		// Reads the three Integers in the order discoverySession stored them.
		observer.onPlayerStateChanged(((Integer) args[4]).intValue(), ((Integer) args[5]).intValue(), ((Integer) args[6]).intValue());
	}
	
}
