/*
 * Routes log messages to ControllerManager.log, choosing INFO or ERROR by whether a throwable is
 * given, and also writes errors to logcat. It also dumps app, build and display details and the
 * current WiFi network as a series of log lines, and writes text to a trace file.
 */
package com.talnovel.connect.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.velrelor.aios.aci.AiosController;
import com.velrelor.bridge.StackTraceUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

public class AppLog {
    public static void log(String tag, String msg) {
        logWithThrowable(tag, msg, null);
    }

    /**
     * A non-null throwable raises the level to ERROR; log passes null and so always logs at INFO.
     */
    public static void logWithThrowable(String tag, String msg, Throwable throwable) {
        AiosController.LogLevel level = throwable == null ? AiosController.LogLevel.INFO : AiosController.LogLevel.ERROR;
        logWithLevel(tag, msg, throwable, level);
    }

    /**
     * Only calls with a throwable reach logcat; every call, with or without one, is forwarded to
     * ControllerManager.log at the given level.
     */
    public static void logWithLevel(String tag, String msg, Throwable throwable, AiosController.LogLevel level) {
        if (null != throwable) {
            Log.e(tag, msg, throwable);
        }
        ControllerManager.log(level, tag, msg, throwable);
    }

    public static String stackTraceToString(Throwable throwable) {
        return StackTraceUtility.stackTraceToString(throwable);
    }

    /**
     * Does nothing when the path or content is null or empty; otherwise it replaces the file's
     * contents, since FileWriter is opened without append, and it logs any write or close error to
     * logcat instead of throwing.
     */
    public static void writeTraceFile(String traceFile, String content) {
        if ((!StringUtils.isEmpty(traceFile)) && (!StringUtils.isEmpty(content))) {
            FileWriter fw = null;
            BufferedWriter bw = null;
            try {
                fw = new FileWriter(new File(traceFile));
                bw = new BufferedWriter(fw);

                bw.write(content);
                fw.flush();
            } catch (Exception ex) {
                Log.e("TraceFile", "Error writing trace file", ex);
            } finally {
                try {
                    // Closing the BufferedWriter pushes its buffered text into fw before the file
                    // is closed; the fw.flush() above only flushes what had already reached fw.
                    bw.close();
                } catch (Exception ex) {
                    Log.e("TraceFile", "Error writing trace file", ex);
                }
                try {
                    fw.close();
                } catch (Exception ex) {
                    Log.e("TraceFile", "Error writing trace file", ex);
                }
            }
        }
    }

    /**
     * Formats with Locale.US so numbers read the same on every device, e.g. a density of 1.5
     * prints as "1.50"; only the build type uses the default locale, for lowercasing.
     */
    public static void logDeviceInfo() {
        log("DeviceInfo", "***************//////DEVICE INFO////////********************");
        // App Meta Data
        log("DeviceInfo", String.format(Locale.US, "Heos App - Version: %s   Build: %d   Release: %s",
            AppInfo.getVersionName(),
            AppInfo.getVersionCode(),
            Settings.getBuildType().toString().toLowerCase(Locale.getDefault())));
        // Build / Version Meta Data
        log("DeviceInfo", String.format(Locale.US, "%s - %s", Build.MANUFACTURER, Build.MODEL));
        log("DeviceInfo", String.format(Locale.US, "Android Ver: %s  (API Level - %d ) ", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
        log("DeviceInfo", String.format(Locale.US, "Product : %s", Build.PRODUCT));
        log("DeviceInfo", String.format(Locale.US, "OS Version : %s", System.getProperty("os.version")));
        log("DeviceInfo", String.format(Locale.US, "Build Version : %s", Build.VERSION.INCREMENTAL));
        // Display / UI Meta Data
        log("DeviceInfo", String.format(Locale.US, "Density: %.2f ( %s )", DisplayInfo.getDensity(), DisplayInfo.getDensityName()));
        log("DeviceInfo", String.format(Locale.US, "Scaled Density : %.2f", DisplayInfo.getScaledDensity()));
        log("DeviceInfo", String.format(Locale.US, "Width Pixels : %d", DisplayInfo.getWidthPixels()));
        log("DeviceInfo", String.format(Locale.US, "Height Pixels : %d", DisplayInfo.getHeightPixels()));
        log("DeviceInfo", String.format(Locale.US, "Width DPI : %d", DisplayInfo.getWidthDp()));
        log("DeviceInfo", String.format(Locale.US, "Height DPI : %d", DisplayInfo.getHeightDp()));
        log("DeviceInfo", String.format(Locale.US, "Exact Width Pixels per Inch : %.2f", DisplayInfo.getXdpi()));
        log("DeviceInfo", String.format(Locale.US, "Exact Height Pixels per Inch : %.2f", DisplayInfo.getYdpi()));

        log("DeviceInfo", "***************//////DEVICE INFO////////********************");
    }

    /**
     * Logs the SSID and BSSID only when WiFi is enabled and connection info is available;
     * otherwise it writes nothing.
     */
    @SuppressLint("WifiManagerLeak")
    public static void logWifiInfo() {
        WifiManager wifiManager = (WifiManager) ContextHolder.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                String bssid = info.getBSSID();
                log("WiFi", String.format(Locale.US, "Connected to network:%s BSSID:%s", ssid, bssid));
            }
        }
    }
}
