/*
 * Part of the phone's Wi-Fi radio stand-in (see PhoneWifi): the WifiManager that joins the
 * network the app enables and scans the networks in range.
 */
package com.talnovel.connect.host;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class PhoneWifiManager extends ShadowWifiManager {

    @Implementation
    @Override
    protected boolean enableNetwork(int networkId, boolean attemptConnect) {
        boolean known = super.enableNetwork(networkId, attemptConnect);
        for (WifiConfiguration config : getConfiguredNetworks()) {
            if (attemptConnect && config.networkId == networkId) {
                PhoneWifi.join(config.SSID.replace("\"", ""));
            }
        }
        return known;
    }

    /** Leaving and joining come with enableNetwork, through PhoneWifi alone. */
    @Implementation
    protected boolean disconnect() {
        return true;
    }

    /** The phone is already joining the enabled network; nothing else changes its connection. */
    @Implementation
    @Override
    protected boolean reconnect() {
        return true;
    }

    @Implementation
    @Override
    protected boolean startScan() {
        setScanResults(PhoneWifi.scan());
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)));
        return true;
    }
}
