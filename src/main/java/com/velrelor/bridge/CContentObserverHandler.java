/*
 * Relays content events to a ContentObserver through Object arrays. Each posting method packs an
 * event into an array for the service from CallbackMessageService.getInstance, and
 * dispatchCallbacks routes such an array by its event ordinal to the matching on* method. Slots 0
 * to 3 hold this class, the dispatcher name, the ordinal and the observer, followed by at most two
 * Integer payload values. Item handles are wrapped in their C* classes only on delivery, each with
 * the flags true, false, true, and handle 0 is delivered as null. When getInstance returns null,
 * every posting method drops its event.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ContentObserver;

public class CContentObserverHandler {

	/**
	 * Placed in slot 1 of every posted array and spelled the same as the dispatchCallbacks method
	 * below.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";

	/**
	 * Codes run from 0 (ERROR) to 16 (COMPLETE). ADD_PREV_REF is 14 and ADD_NEXT_REF is 15, even
	 * though their posting methods appear in the opposite order below, because only the constant
	 * order sets the code.
	 */
	private enum ContentObserverEvent {
		ERROR,
		NUM_RESULTS,
		OFFSET,
		ADD_ENTRY,
		ADD_TRACK,
		ADD_STATION,
		ADD_STREAM,
		ADD_SHOW,
		ADD_CONTAINER,
		ADD_ARTIST,
		ADD_ALBUM,
		ADD_GENRE,
		ADD_PLAYLIST,
		ADD_IMAGE,
		ADD_PREV_REF,
		ADD_NEXT_REF,
		COMPLETE
	}

	/**
	 * Tests the code against each ordinal in turn and calls the first match. A code below 0 or
	 * above 16 falls through every branch, and the event is dropped. The cast throws
	 * ClassCastException if slot 2 is not an Integer.
	 */
	public static void dispatchCallbacks(Object[] args) {
		int event = ((Integer)args[2]).intValue();
		if (event == ContentObserverEvent.ERROR.ordinal()) onError(args);
		else if (event == ContentObserverEvent.NUM_RESULTS.ordinal()) onNumResults(args);
		else if (event == ContentObserverEvent.OFFSET.ordinal()) onOffset(args);
		else if (event == ContentObserverEvent.ADD_ENTRY.ordinal()) onAddEntry(args);
		else if (event == ContentObserverEvent.ADD_TRACK.ordinal()) onAddTrack(args);
		else if (event == ContentObserverEvent.ADD_STATION.ordinal()) onAddStation(args);
		else if (event == ContentObserverEvent.ADD_STREAM.ordinal()) onAddStream(args);
		else if (event == ContentObserverEvent.ADD_SHOW.ordinal()) onAddShow(args);
		else if (event == ContentObserverEvent.ADD_CONTAINER.ordinal()) onAddContainer(args);
		else if (event == ContentObserverEvent.ADD_ARTIST.ordinal()) onAddArtist(args);
		else if (event == ContentObserverEvent.ADD_ALBUM.ordinal()) onAddAlbum(args);
		else if (event == ContentObserverEvent.ADD_GENRE.ordinal()) onAddGenre(args);
		else if (event == ContentObserverEvent.ADD_PLAYLIST.ordinal()) onAddPlaylist(args);
		else if (event == ContentObserverEvent.ADD_IMAGE.ordinal()) onAddImage(args);
		else if (event == ContentObserverEvent.ADD_PREV_REF.ordinal()) onAddPrevRef(args);
		else if (event == ContentObserverEvent.ADD_NEXT_REF.ordinal()) onAddNextRef(args);
		else if (event == ContentObserverEvent.COMPLETE.ordinal()) onComplete(args);
	}

	/**
	 * Unlike the item events, this one carries two payload ints: the error code in slot 4 and a
	 * context handle in slot 5.
	 */
	public static void error(ContentObserver observer, int error, int context) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ERROR.ordinal()),
					observer,
					new Integer(error),
					new Integer(context)
			};
			service.postCallback(args);
		}
	}

	/**
	 * The error code is passed on unchanged, while the context handle is wrapped as CMetadata, or
	 * null when it is 0. For example, error 5 with context 0 gives the observer 5 and null.
	 */
	public static void onError(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onMetadataIndexed(((Integer)args[4]).intValue(),
				(((Integer)args[5]).intValue() != 0) ? new CMetadata(((Integer)args[5]).intValue(), true, false, true) : null);
	}

	/**
	 * Posts index in slot 4 and count in slot 5. Both are plain ints rather than handles, so 0 is
	 * delivered as 0, not null.
	 */
	public static void numResults(ContentObserver observer, int index, int count) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.NUM_RESULTS.ordinal()),
					observer,
					new Integer(index),
					new Integer(count),
			};
			service.postCallback(args);
		}
	}

	/**
	 * Reads slots 4 and 5 in the order numResults wrote them, so the index arrives first and the
	 * count second.
	 */
	public static void onNumResults(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onRangeChanged(((Integer)args[4]).intValue(), ((Integer)args[5]).intValue());
	}

	/**
	 * Has a single payload slot holding the index, which onOffset delivers to the observer as a
	 * plain int.
	 */
	public static void offset(ContentObserver observer, int index) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.OFFSET.ordinal()),
					observer,
					new Integer(index)
			};
			service.postCallback(args);
		}
	}

	public static void onOffset(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onCountChanged(((Integer)args[4]).intValue());
	}

	/**
	 * Each add* method from here on uses the five-slot layout with the item handle in slot 4. They
	 * differ only in the event code and, on delivery, in the wrapper class chosen.
	 */
	public static void addEntry(ContentObserver observer, int hEntry) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_ENTRY.ordinal()),
					observer,
					new Integer(hEntry)
			};
			service.postCallback(args);
		}
	}

	/**
	 * A nonzero handle becomes a new CMediaEntry and handle 0 yields null, so observers have to
	 * accept null items.
	 */
	public static void onAddEntry(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onEntry((((Integer)args[4]).intValue() != 0) ? new CMediaEntry(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addTrack(ContentObserver observer, int hTrack) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			// The trailing comma after the handle adds no element; the array still has five slots.
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_TRACK.ordinal()),
					observer,
					new Integer(hTrack),
			};
			service.postCallback(args);
		}
	}

	/**
	 * Uses the same zero check as onAddEntry but wraps the handle in CTrack. Slot 4 is unboxed
	 * twice, once for the test and once for the constructor.
	 */
	public static void onAddTrack(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onTrack((((Integer)args[4]).intValue() != 0) ? new CTrack(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addStation(ContentObserver observer, int hStation) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_STATION.ordinal()),
					observer,
					new Integer(hStation)
			};
			service.postCallback(args);
		}
	}

	/**
	 * Stations, streams and shows use the same zero check and flags, each with its own wrapper
	 * class.
	 */
	public static void onAddStation(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onStation((((Integer)args[4]).intValue() != 0) ? new CStation(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addStream(ContentObserver observer, int hStream) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_STREAM.ordinal()),
					observer,
					new Integer(hStream)
			};
			service.postCallback(args);
		}
	}

	public static void onAddStream(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onStream((((Integer)args[4]).intValue() != 0) ? new CStream(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addShow(ContentObserver observer, int hShow) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_SHOW.ordinal()),
					observer,
					new Integer(hShow)
			};
			service.postCallback(args);
		}
	}

	public static void onAddShow(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onShow((((Integer)args[4]).intValue() != 0) ? new CShow(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addContainer(ContentObserver observer, int hContainer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_CONTAINER.ordinal()),
					observer,
					new Integer(hContainer)
			};
			service.postCallback(args);
		}
	}

	/**
	 * Wraps the handle in CMediaContainer, with the same constructor flags as every other wrapper
	 * in this class.
	 */
	public static void onAddContainer(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onContainer((((Integer)args[4]).intValue() != 0) ? new CMediaContainer(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addArtist(ContentObserver observer, int hArtist) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
				CContentObserverHandler.class,
				callbackDispatcher,
				new Integer(ContentObserverEvent.ADD_ARTIST.ordinal()),
				observer,
				new Integer(hArtist)
			};
			service.postCallback(args);
		}
	}

	public static void onAddArtist(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onArtist((((Integer)args[4]).intValue() != 0) ? new CArtist(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addAlbum(ContentObserver observer, int hAlbum) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_ALBUM.ordinal()),
					observer,
					new Integer(hAlbum)
			};
			service.postCallback(args);
		}
	}

	public static void onAddAlbum(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onAlbum((((Integer)args[4]).intValue() != 0) ? new CAlbum(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addGenre(ContentObserver observer, int hGenre) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_GENRE.ordinal()),
					observer,
					new Integer(hGenre)
			};
			service.postCallback(args);
		}
	}

	public static void onAddGenre(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onGenre((((Integer)args[4]).intValue() != 0) ? new CGenre(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addPlaylist(ContentObserver observer, int hPlaylist) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_PLAYLIST.ordinal()),
					observer,
					new Integer(hPlaylist)
			};
			service.postCallback(args);
		}
	}

	public static void onAddPlaylist(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onPlaylist((((Integer)args[4]).intValue() != 0) ? new CPlaylist(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addImage(ContentObserver observer, int hImage) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_IMAGE.ordinal()),
					observer,
					new Integer(hImage)
			};
			service.postCallback(args);
		}
	}

	/**
	 * An image handle is wrapped in CImage with the usual flags, and 0 still yields null rather
	 * than a wrapper around a zero handle.
	 */
	public static void onAddImage(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onImage((((Integer)args[4]).intValue() != 0) ? new CImage(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addNextRef(ContentObserver observer, int hRef) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_NEXT_REF.ordinal()),
					observer,
					new Integer(hRef),
			};
			service.postCallback(args);
		}
	}

	/**
	 * Next and previous references both arrive as CMetadata built from the handle in slot 4, with
	 * 0 delivered as null. Only the observer method differs between onAddNextRef and onAddPrevRef.
	 */
	public static void onAddNextRef(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onMetadataUpdated((((Integer)args[4]).intValue() != 0) ? new CMetadata(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	public static void addPrevRef(ContentObserver observer, int hRef) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.ADD_PREV_REF.ordinal()),
					observer,
					new Integer(hRef),
			};
			service.postCallback(args);
		}
	}

	public static void onAddPrevRef(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onMetadata((((Integer)args[4]).intValue() != 0) ? new CMetadata(((Integer)args[4]).intValue(), true, false, true) : null);
	}

	/**
	 * Carries no payload, so the array ends at the observer in slot 3 and onComplete reads nothing
	 * past it.
	 */
	public static void complete(ContentObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CContentObserverHandler.class,
					callbackDispatcher,
					new Integer(ContentObserverEvent.COMPLETE.ordinal()),
					observer
			};
			service.postCallback(args);
		}
	}

	/**
	 * A null observer in slot 3 throws NullPointerException here, as it does in every on* method
	 * of this class.
	 */
	public static void onComplete(Object[] args) {
		ContentObserver observer = (ContentObserver)args[3];
		observer.onUpdated();
	}

}
