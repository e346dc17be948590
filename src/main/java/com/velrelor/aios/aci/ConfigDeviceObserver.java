/*
 * Callbacks for discovered devices: invite and find events carry a raw id and strings, while the
 * later lifecycle events pass the ConfigDevice itself.
 */
package com.velrelor.aios.aci;

public interface ConfigDeviceObserver {
    void onDeviceInvited(int id, int type, String name, String brand, String model);

    void onDeviceFound(int id, String name, String brand, String model);

    void onDeviceAdded(ConfigDevice device);

    void onPlayerAttached(ConfigDevice device, MediaPlayer player);

    void onDeviceRemoved(ConfigDevice device);

    void onDeviceUpdated(ConfigDevice device);

    void onDeviceChanged(ConfigDevice device);
}
