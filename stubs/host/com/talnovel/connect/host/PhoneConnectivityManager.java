/*
 * Part of the phone's Wi-Fi radio stand-in (see PhoneWifi): the ConnectivityManager that hands the
 * Wi-Fi network to an app that requests it.
 */
package com.talnovel.connect.host;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

@Implements(ConnectivityManager.class)
public class PhoneConnectivityManager extends ShadowConnectivityManager {

    @Implementation
    @Override
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
        super.requestNetwork(request, callback);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAvailable(PhoneWifi.WIFI));
    }
}
