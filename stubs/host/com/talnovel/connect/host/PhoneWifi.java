/*
 * Stand-in for the phone's Wi-Fi radio under Robolectric, which has none: it puts the phone on a
 * network or takes it off, through Robolectric's Wi-Fi and connectivity shadows, and sends the
 * connectivity broadcast that a phone sends.
 */
package com.talnovel.connect.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class PhoneWifi {

    private static final Network WIFI = ShadowNetwork.newInstance(100);

    /** Joins the network: the phone gets the address and tells the app. */
    public static void connect(Context context, String ssid, String ip) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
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
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK, WIFI);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network);
        context.sendStickyBroadcast(intent);
    }
}
