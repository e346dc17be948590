package com.velrelor.aios.aci;

/**
 * Receives event callbacks: server messages, log lines with a level and timestamp text, device
 * lifecycle (ready, added, updated, removed, lost), playback position, track changes, play state,
 * player attachment and plain messages. onTrackChanged passes a device, a system device and
 * integer player, queue and track values.
 */
public interface AiosObserver {
    void onServerMessage(int id, int code, String language, String type, String message);

    void onLog(int level, String tag, String timestamp, String text);

    void onDeviceReady(AiosDevice device);

    public void onPositionChanged(AiosDevice device, long playPosition, boolean playing, boolean buffering);

    void onTrackChanged(AiosDevice device, AiosDevice system, int player, int queue, int track, Metadata metadata);

    void onPlayerAttached(AiosDevice device, MediaPlayer player);

    void onStateChanged(AiosDevice audioDevice, boolean playing);

    void onMessage(String message);

    void onDeviceRemoved(AiosDevice audioDevice);

    void onDeviceAdded(AiosDevice audioDevice);

    void onDeviceUpdated(AiosDevice audioDevice);

    void onDeviceLost(AiosDevice audioDevice);
}
