/*
 * Stand-in for the phone's Wi-Fi radio under Robolectric, which has none: it puts the phone on a
 * network or takes it off, through Robolectric's Wi-Fi and connectivity shadows, and sends the
 * connectivity broadcasts that a phone sends. The networks in range are the home network and the
 * access points of the stand-in speakers in setup mode; PhoneWifiManager joins them when the app
 * asks.
 */
package com.talnovel.connect.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.talnovel.connect.speaker.Speaker;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

public class PhoneWifi {

    static final Network WIFI = ShadowNetwork.newInstance(100);
    private static final String HOME = "Home";
    private static final List<Speaker> speakers = new ArrayList<>();

    /** The speakers whose access points the phone sees while they are in setup mode. */
    public static void inRange(Speaker... inRange) {
        speakers.clear();
        speakers.addAll(List.of(inRange));
    }

    /** The networks in range: home, and each speaker's access point while it is in setup mode. */
    static List<ScanResult> scan() {
        List<ScanResult> results = new ArrayList<>();
        results.add(ShadowScanResult.newInstance(HOME, "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -50, 2412));
        for (Speaker speaker : speakers) {
            if (speaker.apSsid != null) {
                results.add(ShadowScanResult.newInstance(speaker.apSsid, "02:00:00:00:00:02", "[ESS]", -40, 2437));
            }
        }
        return results;
    }

    /** Joins the network: the phone gets the address and tells the app. */
    public static void connect(Context context, String ssid, String ip) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int networkId = -1;
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (config.SSID.equals("\"" + ssid + "\"")) {
                networkId = config.networkId;
            }
        }
        if (networkId < 0) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            networkId = wifi.addNetwork(config);
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setNetworkId(networkId);
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(ip, e);
        }
        setState(context, info, NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
    }

    /** Leaves the network: the phone has no Wi-Fi and tells the app. */
    public static void disconnect(Context context) {
        setState(context, ShadowWifiInfo.newInstance(), NetworkInfo.DetailedState.DISCONNECTED,
                NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Moves the phone to the network as a phone does: it leaves the one it is on, then joins the
     * new one if it is in range, each change broadcast in turn on the main thread.
     */
    public static void join(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            disconnect(context);
            main.postDelayed(() -> {
                for (ScanResult network : scan()) {
                    if (network.SSID.equals(ssid)) {
                        connect(context, ssid, "127.0.0.1");
                    }
                }
            }, 500);
        });
    }

    private static void setState(Context context, WifiInfo info, NetworkInfo.DetailedState detail,
            NetworkInfo.State state) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0,
                true, state);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(WIFI, network);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(cm).setActiveNetworkInfo(network);
        broadcastState(context);
    }

    /**
     * Sends the connectivity broadcast for the phone's state. A phone hands it, sticky, to a
     * receiver that registers later, after the registering code has run; Robolectric would hand it
     * over within the registration, so the launcher sends it again once the app has started.
     */
    public static void broadcastState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK, WIFI);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo());
        context.sendBroadcast(intent);
    }
}
