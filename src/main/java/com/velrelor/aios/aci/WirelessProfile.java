/*
 * Read-only view of one wireless network profile: credential getters plus link details such as
 * BSSID, channel and RSSI. Extended details are requested through retrieveExtendedDetails and
 * reported to a WirelessDetailsRequestObserver.
 */
package com.velrelor.aios.aci;

/**
 * The WirelessProfile represents a wireless network profile.
 */
public interface WirelessProfile {

    String getSsid();
    ConfigDevice.AuthMode getAuthMode();
    ConfigDevice.Encryption getEncryptionMethod();
    String getWepKeys();
    int getKeyIndex();
    String getPassphrase();
    int retrieveExtendedDetails(WirelessDetailsRequestObserver observer);
    void cancel(int id);
    String getBssid();
    String getPhyMode();
    int getChannel();
    int getBitRate();
    int getRssi();
    int getQuality();
}
