/*
 * Caches the app's package name, version code and name, and the device SDK level in static fields
 * so later calls read them without a PackageManager lookup; init must run first, and until it does
 * the getters return their initial values.
 */
package com.talnovel.connect.control;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppInfo {
    public interface PackageContext {
        String getPackageName();

        PackageManager getPackageManager();
    }

    private static int versionCode = 0;
    private static String versionName = "";
    private static String packageName = "";
    private static int sdkVersion;

    /**
     * Defaults are set before the lookup, so if it throws, versionCode stays 0 and versionName
     * stays "[undefined]", while packageName keeps whatever was read before the failure.
     */
    public static void init(PackageContext packageContext) {
        versionName = "[undefined]";
        versionCode = 0;
        sdkVersion = Build.VERSION.SDK_INT;
        try {
            PackageManager pm = packageContext.getPackageManager();
            packageName = packageContext.getPackageName();
            PackageInfo packInfo = pm.getPackageInfo(packageName, 0);
            versionCode = packInfo.versionCode;
            versionName = packInfo.versionName;
        } catch (Exception ex) {
            versionCode = 0;
            versionName = "[undefined]";
        }
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * Before init, sdkVersion is 0, so for example isApiLevelAtLeast(23) returns false.
     */
    public static boolean isApiLevelAtLeast(int apiLevel) {
        return sdkVersion >= apiLevel;
    }

    public static boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon")
            && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }
}
