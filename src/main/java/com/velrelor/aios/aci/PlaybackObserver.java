/*
 * Callbacks for changes in playback state, track, position, queue index, mode and balance.
 */
package com.velrelor.aios.aci;

/**
 * This includes callbacks that can be used to identify playback event.
 */
public interface PlaybackObserver {
    void onPlaybackStarted();

    void onPlaybackStopped();

    void onPlaybackPaused();

    void onPlaybackEnded();

    /**
     * The new track arrives as an entry, but the previous one only as its long queue index.
     */
    void onTrackChanged(MediaEntry newTrack, long oldTrackIndex);

    void onTrackChangedWithDuration(MediaEntry mediaEntry, long trackLength, long playbackDuration);

    void onDurationChanged(long duration);

    void onPositionChanged(long position);

    void onModeChanged(PlayQueue.Mode mode);

    void onIndexSelected(int queueIndex);

    void onIndexChanged(int queueIndex);

    void onSeekRequested(long timestamp);

    void onBalanceChanged(int balance);

    void onPlayStateChanged(boolean playing);

    /**
     * Each int setting is paired with a flag saying whether it is enabled.
     */
    void onShuffleAndRepeatChanged(int shuffle, boolean shuffleEnabled, int repeat, boolean repeatEnabled);
}
