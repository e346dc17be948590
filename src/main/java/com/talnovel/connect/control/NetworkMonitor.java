/*
 * Tracks whether Wi-Fi is connected and tells registered callbacks when that changes or when the
 * connected Wi-Fi address changes. onConnectivityChanged is the entry point, called with a
 * broadcast intent or, from the IP wait task, with null. It ignores failover broadcasts and, on
 * API 22 and up, broadcasts about non-Wi-Fi networks. When Wi-Fi is up without an address, it
 * binds the process to Wi-Fi and polls once a second, for up to ten retries, before handling the
 * change again. The last seen connection state and the wait flag are both shared static state.
 */
package com.talnovel.connect.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.talnovel.connect.phone.WifiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NetworkMonitor {

    // Constants
    private static final List callbacks = new ArrayList();

    // Data Members
    private  static boolean wifiConnected = false;

    // Ip Wait Task
    private static class IpWaitTask implements Runnable
    {
        // TODO: Is this the best way to do this and should it maintain state between the app context?
        public static boolean waitingForIp = false;

        /**
         * The same instance is reposted on each retry, so this count carries across runs.
         */
        public int retryCount = 0;

        public IpWaitTask() {
            AppLog.log("WiFi", "Schedule network/ip wait");
        }

        @Override
        public void run() {
            // Stops without rescheduling when the wait was ended elsewhere, the context is gone or
            // no controller is active.
            if (! waitingForIp || ContextHolder.getAppContext() == null || ( ! ControllerManager.isActive())) {
                AppLog.log("WiFi", "Abort network/ip wait");
                return;
            }

            // The first run comes 1000 ms after scheduling and each retry adds 1000 ms. The count
            // reaches 10 on the tenth run and the eleventh run expires the wait, about 11 seconds
            // in; losing Wi-Fi ends it sooner.
            if ( ! WifiHelper.isWifiConnected() || retryCount >= 10) {
                AppLog.log("WiFi", "Expire network/ip wait");
                waitingForIp = false;
                return;
            }

            if ( ! hasIp()) {
                retryCount++;
                AppLog.log("WiFi", "Re-schedule network/ip wait");
                MainHandler.postDelayed(this, 1000);
            } else {
                // Null marks this as the delayed IP wait and skips the intent checks. waitingForIp
                // is still true here, so the connected branch neither starts a second wait nor
                // rebinds.
                onConnectivityChanged(null);
            }
        }

        public static boolean hasIp() {
            String ip = WifiHelper.readIpAddress();
            return ! isNoIp(ip);
        }

        public static boolean isNoIp(String ip) {
            return StringUtils.equalsIgnoreCase(ip, "0.0.0.0") || StringUtils.isEmpty(ip);
        }
    }

    // Initialization
    public static void clearCallbacks()
    {
        callbacks.clear();
    }

    public static void addCallback(NetworkCallback callback)
    {
        // Null and already-present callbacks are ignored, so each one gets each notification once.
        if (callback != null && ! callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Sets the flag that onConnectivityChanged compares against, so a caller can seed the starting
     * state and decide whether the first call reports a change.
     */
    public static void setWifiConnected(boolean connected)
    {
        wifiConnected = connected;
    }

    // Handlers
    @SuppressLint("InlinedApi")
    public static void onConnectivityChanged(Intent intent)
    {
        // Protect against undefined app context
        if(ContextHolder.getAppContext() == null) return;

        // Handle API 22 network connectivity for primary interface detection.
        if (intent != null && StringUtils.equalsIgnoreCase(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Failover broadcasts return before anything is read, so the stored state is not
            // updated.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false)) {
                return;
            }

            if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                // On API 22 and up the broadcast names its network. A broadcast about a non-Wi-Fi
                // network returns early, while missing network info falls through to the live
                // checks below.
                Network nw = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK);

                ConnectivityManager cm = (ConnectivityManager) ContextHolder.getAppContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cm != null) {
                    NetworkInfo nwInfo = cm.getNetworkInfo(nw);
                    if (nwInfo != null) {
                        AppLog.log("WiFi", String.format(Locale.US, "CONNECTIVITY_ACTION for %s", nwInfo.getTypeName()));

                        if (nwInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                            return;
                        }
                    }
                }
            }
        }
        // Connection state is read live from WifiHelper, not from the intent, so every broadcast
        // and the null call compare current state with the stored flag.
        final boolean connected = WifiHelper.isWifiConnected();
        final String ip = WifiHelper.readIpAddress();
        AppLog.log("WiFi", String.format(Locale.US, "NetworkChange.handle(%s) Connected:%s ip:%s",
                intent != null ? intent.getAction() : "SELF_DELAYED_IP_WAIT", connected ? "TRUE" : "FALSE", ip));

        if (connected) {
            if ( ! IpWaitTask.hasIp()) {
                // Connected without an ip yet, wait for one
                if ( ! IpWaitTask.waitingForIp) {
                    // Only one wait runs at a time. A connected call with no address returns
                    // without touching the stored state, which updates only when a later call
                    // finds an address or sees Wi-Fi down.
                    IpWaitTask.waitingForIp = true;
                    bindWifiNetwork();
                    MainHandler.postDelayed(new IpWaitTask(), 1000);
                }
                return;
            }
            // TODO: Make sure that it is actually bound!
            else if (! IpWaitTask.waitingForIp) {
                // Make sure any network binding that should have happened, when an interface powered on, actually happened.
                bindWifiNetwork();
            }
        }

        // From here on any wait is over: Wi-Fi is either down or has an address.
        IpWaitTask.waitingForIp = false;

        // A change of connection state calls onConnectionChanged on every callback and, on
        // connect, also updates the controller's network identifier. If the state is unchanged but
        // Wi-Fi is up and WifiHelper.isCurrentNetwork rejects the address, only onIpChanged is
        // sent.
        if (connected != wifiConnected) {
            AppLog.log("WiFi", "Wifi state changed");
            if (connected) {
                AppLog.logWifiInfo();
                ControllerManager.applyNetworkIdentifier();
            }
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                NetworkCallback callback = (NetworkCallback)it.next();
                callback.onConnectionChanged(connected);
            }
        }
        else if (connected && ( ! WifiHelper.isCurrentNetwork(ip))) {
            AppLog.log("WiFi", String.format(">> Wifi IP changed: %s", ip));
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                NetworkCallback callback = (NetworkCallback)it.next();
                callback.onIpChanged();
            }
        }

        wifiConnected = connected;
    }

    // TODO: A lot more testing is needed on this.
    @SuppressLint("NewApi")
    private static void bindWifiNetwork()
    {
            // For any Android version with binding directly to wireless LAN may be helpful
            if ( ! AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) return;

            // Needs the app context; the callers in this file reach this point only after
            // onConnectivityChanged checked that the context is present.
            ConnectivityManager cm = (ConnectivityManager) ContextHolder.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                Network nw = null;
                // Takes the first network whose type is Wi-Fi; with none, nothing is bound.
                Network[] tmp = cm.getAllNetworks();
                for (Network aTmp : tmp) {
                    NetworkInfo info = cm.getNetworkInfo(aTmp);
                    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                        nw = aTmp;
                        break;
                    }
                }
                if (nw != null) {
                    // API 23 and up binds the process to the network, while API 21 and 22 set the
                    // older process default network. Both return early when already on that
                    // network, so repeat calls neither rebind nor log.
                    if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.M)) {
                        if (nw.equals(cm.getBoundNetworkForProcess())) return;
                        AppLog.log("WiFi", "Bind=" + cm.bindProcessToNetwork(nw));
                    } else if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                        if (nw.equals(ConnectivityManager.getProcessDefaultNetwork())) return;
                        AppLog.log("WiFi", "Default=" + ConnectivityManager.setProcessDefaultNetwork(nw));
                    }
                }
        }
    }


    // Local Classes
    public interface NetworkCallback
    {
        void onIpChanged();
        void onConnectionChanged(boolean connected);
    }

}
