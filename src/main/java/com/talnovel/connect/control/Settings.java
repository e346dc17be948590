/*
 * Caches app settings in static fields and copies each change into one SharedPreferences file
 * obtained through a pluggable ContextProvider. Setting the provider loads at once: the build
 * channel and product name come from raw resources, and the rest from preferences. If no install
 * id is stored, a random UUID is created and saved. Each setter compares with the cached value and
 * commits only on a change, and skips the write when no editor is available. Reset wipes the file
 * but writes the install id and both host addresses back.
 */
package com.talnovel.connect.control;

import android.content.SharedPreferences;

import com.talnovel.connect.R;
import com.talnovel.connect.control.content.user.UserManager;

import java.util.UUID;

public class Settings {

    // Internal Interface
    public interface ContextProvider {
        SharedPreferences getSharedPreferences(String name, int mode);
    }

    public static void setContextProvider(ContextProvider provider)
    {
        contextProvider = provider;

        load();
    }

    private static ContextProvider contextProvider = null;

    public static SharedPreferences getPreferences ()
    {
        return contextProvider != null ? contextProvider.getSharedPreferences("Denon_Control_Preferences", 0) : null;
    }

    /**
     * getPreferences returns null before a provider is set, while this method catches the
     * exception that case raises and returns null, so callers of both need only a null check.
     */
    public static SharedPreferences.Editor getEditor ()
    {
        try {
            return contextProvider.getSharedPreferences("Denon_Control_Preferences", 0).edit();
        } catch (Exception ex) {
            return null;
        }
    }

    // Persisted Fields
    private static String token = "";
    private static String userName = "";
    private static String userId = "";
    private static String productName = "Nirvana-Setup";

    // The speaker's own access point, and where discovery broadcasts go
    private static String softApHost = "192.168.5.1";
    private static String broadcastHost = "255.255.255.255";

    private static boolean manualAp = false;
    private static boolean oneSkyScreenshot = false;
    private static String installId = "";

    /**
     * Replaced on each load from the buildtype raw resource.
     */
    private static ReleaseChannel buildType = ReleaseChannel.DEV;

    public static void load()
    {
        buildType = ReleaseChannel.fromString(AppResources.readRawResourceOrEmpty(R.raw.buildtype));
        productName = AppResources.readRawResource(R.raw.productname, "Nirvana-Setup");
        SharedPreferences settings = getPreferences();
        // Without a provider, the persisted fields keep their defaults and no install id is
        // generated.
        if (settings != null) {
            token = settings.getString("Token", "");
            userName = settings.getString("UName", "");
            userId = settings.getString("UId", "");
            installId = settings.getString("install-id", "");
            // Generated once per preferences file: later loads find the stored id, and reset
            // writes it back, so it stays the same until the file itself is lost.
            if (StringUtils.isEmpty(installId)) {
                setInstallId(Settings.generateInstallId());
            }

            softApHost = settings.getString("SoftApHost", "192.168.5.1");
            broadcastHost = settings.getString("BroadcastHost", "255.255.255.255");
            manualAp = settings.getBoolean("ManualAp", false);
            oneSkyScreenshot = settings.getBoolean("OneSkyScreenshot", false);
        }
    }

    public static void reset()
    {
        SharedPreferences.Editor settings = Settings.getEditor();
        if (settings != null) {
            settings.clear().commit();
        }

        token = "";
        userName = "";
        userId = "";

        manualAp = false;
        oneSkyScreenshot = false;

        // userName is already cleared, so this writes no name but still calls saveUserId, which
        // stores the current id from UserManager if it differs from the cleared cached id.
        setUserName("");

        // Write the install id and the addresses back after the preferences were cleared
        String apHost = softApHost;
        String broadcast = broadcastHost;
        // Blanking the cached values first defeats each setter's equality check and forces the old
        // values into the cleared file, so a custom host survives reset.
        softApHost = "";
        broadcastHost = "";
        setSoftApHost(apHost);
        setBroadcastHost(broadcast);
        String id = installId;
        installId = "";
        setInstallId(id);
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String t)
    {
        if (! StringUtils.equalsIgnoreCase(t, token)) {
            token = t;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putString("Token", token).commit();
            }
        }
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String user)
    {
        if ( ! StringUtils.equalsIgnoreCase(user, userName)) {
            userName = user;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putString("UName", userName).commit();
            }
        }
        saveUserId();
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Takes no argument and reads the id from UserManager, so it records whichever user is current
     * at call time.
     */
    public static void saveUserId()
    {
        String id = UserManager.getUserId();
        if ( ! StringUtils.equalsIgnoreCase(id, userId)) {
            userId = id;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putString("UId", userId).commit();
            }
        }
    }

    public static String getProductName() {
        return productName;
    }

    public static ReleaseChannel getBuildType() { return buildType; }

    public static String getInstallId() {
        return installId;
    }

    public static void setManualAp(boolean manual)
    {
        if (manualAp != manual) {
            manualAp = manual;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putBoolean("ManualAp", manualAp).commit();
            }
        }
    }

    public static boolean isManualAp() {
        return manualAp;
    }

    public static String getSoftApHost() {
        return softApHost;
    }

    public static void setSoftApHost(String host)
    {
        if ( ! StringUtils.equalsIgnoreCase(host, softApHost)) {
            softApHost = host;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putString("SoftApHost", softApHost).commit();
            }
        }
    }

    public static String getBroadcastHost() {
        return broadcastHost;
    }

    public static void setBroadcastHost(String host)
    {
        if ( ! StringUtils.equalsIgnoreCase(host, broadcastHost)) {
            broadcastHost = host;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putString("BroadcastHost", broadcastHost).commit();
            }
        }
    }

    public static boolean isOneSkyScreenshot() {
        return oneSkyScreenshot;
    }

    public static void setOneSkyScreenshot(boolean oneSkyScreenshot) {
        if (Settings.oneSkyScreenshot != oneSkyScreenshot) {
            Settings.oneSkyScreenshot = oneSkyScreenshot;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putBoolean("OneSkyScreenshot", Settings.oneSkyScreenshot).commit();
            }
        }
    }

    /**
     * Private, so the id changes only through the generation step in load and the rewrite in
     * reset.
     */
    private static void setInstallId(String value)
    {
        if ( ! StringUtils.equalsIgnoreCase(value, installId)) {
            installId = value;

            SharedPreferences.Editor settings = getEditor();
            if (settings != null) {
                settings.putString("install-id", installId).commit();
            }
        }
    }

    private static String generateInstallId()
    {
        // A random version 4 UUID in its 36-character string form.
        return UUID.randomUUID().toString();
    }
}
