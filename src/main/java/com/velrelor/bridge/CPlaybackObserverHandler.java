/*
 * Turns playback notifications into posted messages and back again. Each lower-case method (error,
 * newEntry, playing and so on) packs its event into an Object array and posts it to the
 * CallbackMessageService singleton. dispatchCallbacks takes such an array, reads the event id from
 * slot 2 and passes the array to the matching on* method. Every array has the same layout: slot 0
 * is this class, slot 1 the dispatcher method name, slot 2 the PlaybackEvent ordinal as an
 * Integer, slot 3 the PlaybackObserver, and event data from slot 4 on. The posting and unpacking
 * methods must agree on those slots, because the on* methods cast by position.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlaybackObserver;

public class CPlaybackObserverHandler {

	/**
	 * Placed in slot 1 of every posted array; it spells the name of the static dispatchCallbacks
	 * method below.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";

	/**
	 * The ordinal of each constant is the event id written into slot 2 and compared in
	 * dispatchCallbacks, so PLAYING is 3 and PLAYBACK_RATE_CHANGED is 13. Both sides use this
	 * enum, so inserting or reordering constants renumbers the ids.
	 */
	private enum PlaybackEvent {
		ERROR, NEW_ENTRY, PROGRESS, PLAYING, PAUSED, STOPPED, VOLUME_CHANGED, TREBLE_CHANGED, BASS_CHANGED, PLAYQUEUE_UPDATED, PLAYQUEUE_MODE_CHANGED,
		RANDOM_CHANGED, BALANCE_CHANGED, PLAYBACK_RATE_CHANGED;
	}

	/**
	 * Compares the Integer in slot 2 with each PlaybackEvent ordinal in turn. An id that matches
	 * none of them, such as 14 or -1, falls through and the array is ignored. A slot 2 that is
	 * null or not an Integer throws at the cast.
	 */
	public static void dispatchCallbacks(Object[] args) {
		final int eventId = ((Integer) args[2]).intValue();

		if (eventId == PlaybackEvent.ERROR.ordinal()) {
			onError(args);
		} else if (eventId == PlaybackEvent.NEW_ENTRY.ordinal()) {
			onNewEntry(args);
		} else if (eventId == PlaybackEvent.PROGRESS.ordinal()) {
			onProgress(args);
		} else if (eventId == PlaybackEvent.PLAYING.ordinal()) {
			onPlaying(args);
		} else if (eventId == PlaybackEvent.PAUSED.ordinal()) {
			onPaused(args);
		} else if (eventId == PlaybackEvent.STOPPED.ordinal()) {
			onStopped(args);
		} else if (eventId == PlaybackEvent.VOLUME_CHANGED.ordinal()) {
			onVolumeChanged(args);
		} else if (eventId == PlaybackEvent.TREBLE_CHANGED.ordinal()) {
			onTrebleChanged(args);
		} else if (eventId == PlaybackEvent.BASS_CHANGED.ordinal()) {
			onBassChanged(args);
		} else if (eventId == PlaybackEvent.PLAYQUEUE_UPDATED.ordinal()) {
			onPlayQueueUpdated(args);
		} else if (eventId == PlaybackEvent.PLAYQUEUE_MODE_CHANGED.ordinal()) {
			onPlayQueueModeChanged(args);
		} else if (eventId == PlaybackEvent.RANDOM_CHANGED.ordinal()) {
			onRandomChanged(args);
		} else if (eventId == PlaybackEvent.BALANCE_CHANGED.ordinal()) {
			onBalanceChanged(args);
		} else if (eventId == PlaybackEvent.PLAYBACK_RATE_CHANGED.ordinal()) {
			onPlaybackRateChanged(args);
		}
	}

	/**
	 * Posts an ERROR message with the code in slot 4. When CallbackMessageService.getInstance()
	 * returns null, the event is dropped and the caller gets no signal; every posting method in
	 * this class does the same.
	 */
	public static void error(PlaybackObserver observer, int error) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.ERROR.ordinal()), observer, new Integer(error) });
	}

	/**
	 * Unpacks an ERROR array by passing the int from slot 4 to the observer taken from slot 3.
	 */
	public static void onError(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		observer.onIndexChanged(((Integer) args[4]).intValue());
	}

	/**
	 * Posts a NEW_ENTRY message with the native entry reference in slot 4 and the index in slot 5.
	 * A reference of 0 is posted as is and becomes null on delivery.
	 */
	public static void newEntry(PlaybackObserver observer, int mediaEntryReference, int index) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.NEW_ENTRY.ordinal()), observer,
					new Integer(mediaEntryReference), new Integer(index) });
	}

	public static void onNewEntry(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		Integer mediaEntryReference = (Integer) args[4];
		// A reference of 0 gives a null entry. Any other value is wrapped in a CMediaEntry, and
		// MediaFactory2.createMediaEntry builds the delivered entry from that wrapper's internal
		// object. For example, reference 0 with index 3 delivers (null, 3).
		observer.onTrackChanged(mediaEntryReference.intValue() == 0 ? null : MediaFactory2.createMediaEntry((new CMediaEntry(mediaEntryReference.intValue(), false, false,
				true)).getInternalObject(), true), ((Integer) args[5]).intValue());
	}

	/**
	 * Posts a PROGRESS message whose slots 4 to 6 hold the entry reference, position and duration
	 * in that order; onProgress reads them back in the same order.
	 */
	public static void progress(PlaybackObserver observer, int mediaEntryReference, int position, int duration) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PROGRESS.ordinal()), observer,
					new Integer(mediaEntryReference), new Integer(position), new Integer(duration) });
	}

	public static void onProgress(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		Integer mediaEntryReference = ((Integer) args[4]);
		// Uses the same null-for-zero rule as onNewEntry; the values from slots 5 and 6 are passed
		// on as ints.
		observer.onTrackChangedWithDuration(mediaEntryReference.intValue() == 0 ? null : MediaFactory2.createMediaEntry((new CMediaEntry(mediaEntryReference.intValue(), false, false,
				true)).getInternalObject(), true), ((Integer) args[5]).intValue(), ((Integer) args[6]).intValue());
	}

	public static void playing(PlaybackObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYING.ordinal()), observer });
	}

	/**
	 * The PLAYING, PAUSED and STOPPED arrays carry nothing past the observer, so their handlers
	 * read only slot 3 and call one no-argument observer method.
	 */
	public static void onPlaying(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		observer.onPlaybackStarted();
	}

	public static void paused(PlaybackObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PAUSED.ordinal()), observer });
	}

	public static void onPaused(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		observer.onPlaybackStopped();
	}

	public static void stopped(PlaybackObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.STOPPED.ordinal()), observer });
	}

	public static void onStopped(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		observer.onPlaybackPaused();
	}

	/**
	 * Posts four values in slots 4 to 7, an Integer and a Boolean twice over, in parameter order:
	 * repeatMode, repeatChanged, shuffleMode, shuffleChanged.
	 */
	public static void volumeChanged(PlaybackObserver observer, int repeatMode, boolean repeatChanged, int shuffleMode, boolean shuffleChanged) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.VOLUME_CHANGED.ordinal()), observer,
					new Integer(repeatMode), new Boolean(repeatChanged), new Integer(shuffleMode), new Boolean(shuffleChanged) });
	}

	public static void onVolumeChanged(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		// Casts slots 4 to 7 as Integer, Boolean, Integer, Boolean. The order must match
		// volumeChanged, or the casts throw ClassCastException.
		observer.onShuffleAndRepeatChanged(((Integer) args[4]).intValue(), ((Boolean) args[5]).booleanValue(), ((Integer) args[6]).intValue(), ((Boolean) args[7]).booleanValue());
	}

	public static void trebleChanged(PlaybackObserver observer, int time) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.TREBLE_CHANGED.ordinal()), observer, new Integer(time) });
	}

	public static void onTrebleChanged(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		// The Integer in slot 4 is widened to long without changing its value, so 90000 stays
		// 90000.
		observer.onPositionChanged((long) ((Integer) args[4]).intValue());
	}

	public static void bassChanged(PlaybackObserver observer, int duration) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.BASS_CHANGED.ordinal()), observer,
					new Integer(duration) });
	}

	public static void onBassChanged(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		// As in onTrebleChanged, the int from slot 4 is widened to long.
		observer.onDurationChanged((long) ((Integer) args[4]).intValue());
	}

	public static void balanceChanged(PlaybackObserver observer, int balance) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.BALANCE_CHANGED.ordinal()), observer,
					new Integer(balance) });
	}

	public static void onBalanceChanged(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		observer.onBalanceChanged(((Integer) args[4]).intValue());
	}

	public static void playQueueUpdated(PlaybackObserver observer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYQUEUE_UPDATED.ordinal()), observer });
	}

	public static void onPlayQueueUpdated(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		observer.onPlaybackEnded();
	}

	public static void playQueueModeChanged(PlaybackObserver observer, int mode) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYQUEUE_MODE_CHANGED.ordinal()), observer,
					new Integer(mode) });
	}

	public static void onPlayQueueModeChanged(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		// Slot 4 indexes PlayQueue.Mode.values(), so the posted mode must be a valid ordinal of
		// that enum. 0 selects the first declared mode, and a value at or past the number of modes
		// throws ArrayIndexOutOfBoundsException.
		observer.onModeChanged(PlayQueue.Mode.values()[((Integer)args[4]).intValue()]);
	}

	public static void randomChanged(PlaybackObserver observer, boolean random) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.RANDOM_CHANGED.ordinal()), observer,
					new Boolean(random) });
	}

	public static void onRandomChanged(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		// Unboxes the Boolean from slot 4; an array whose slot 4 is not a Boolean fails at this
		// cast.
		observer.onPlayStateChanged((((Boolean) args[4]).booleanValue()));
	}

	public static void playbackRateChanged(PlaybackObserver observer, int rate) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null)
			service.postCallback(new Object[] { CPlaybackObserverHandler.class, callbackDispatcher, new Integer(PlaybackEvent.PLAYBACK_RATE_CHANGED.ordinal()), observer,
					new Integer(rate) });
	}

	/**
	 * Passes the int posted by playbackRateChanged in slot 4 to the observer.
	 */
	public static void onPlaybackRateChanged(Object[] args) {
		PlaybackObserver observer = ((PlaybackObserver) args[3]);
		observer.onIndexSelected(((Integer) args[4]).intValue());
	}

}
