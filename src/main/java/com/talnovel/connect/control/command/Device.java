/*
 * Represents one device on the network, built from a JSON description, and wraps each remote
 * operation as an anonymous subclass of a command class that is started as soon as it is built.
 * Instance methods aim their command at the stored IP address and pass this object as the port
 * provider. Static methods aim at the soft-AP host from Settings and pass no provider. Command
 * callbacks write results back into fields such as the sign-in flag, SSID and MCU version, log
 * them, then forward them to an optional caller callback that may be null. isMcuOutdated checks
 * the known MCU version against a per-feature minimum.
 */
package com.talnovel.connect.control.command;

import android.os.SystemClock;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;

public class Device implements HttpCommand.PortProvider {
    private String serialNumber = "";
    private String ipAddress = "";
    private int port;
    private String deviceName = "";
    private String deviceType = "";
    private String manufacturer = "";
    private JSONObject rawJson;
    /**
     * Uses elapsedRealtime rather than wall-clock time so that getAgeMillis is not affected when
     * the user or the network changes the clock.
     */
    private long lastUpdateTime = SystemClock.elapsedRealtime();
    private String jsonText = "";
    /**
     * Starts false and is changed only by the sign-in state, auth-data and sign-out callbacks, so
     * it reflects the last reply received rather than a live query.
     */
    private boolean amazonSignedIn;
    private String mcuVersion = "";
    /**
     * Fallback version supplied from outside via setMcuCache; it is used only while mcuVersion is
     * still empty, for example before any about-device reply has arrived.
     */
    private String mcuCache = "";
    private String network = "";
    /**
     * Key read from the about-device JSON to fill mcuVersion; it is a public non-final static, so
     * changing it affects every instance.
     */
    public static String mcuKey = "MCU";
    /**
     * Minimum MCU versions indexed by McuLimit.v, so the array order and length must match that
     * enum's values 0 to 3.
     */
    private static String[] firmwareVersions = {"0.0.93","0.0.97","0.0.99","0.1.01"};

    public Device(JSONObject json) {
        applyJson(json);
        AppLog.log("Device",String.format(Locale.US, "Device data: %s", jsonText));
    }

    /**
     * Sends four independent commands in a row; each callback fills in its own field (sign-in
     * flag, network SSID, MCU version) when its reply arrives, and the time-zone push only logs
     * its result.
     */
    public void refreshState() {
        getAmazonSignInState(null);
        fetchNetwork();
        getAboutDevice(null);
        syncTimezone();
    }

    /**
     * Returns null rather than throwing when the text is not valid JSON, so callers must check for
     * null before building a Device.
     */
    public static JSONObject parseJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            AppLog.logWithThrowable("Device", "Parsing error", e);
        }
        return jsonObject;
    }

    /**
     * Returns an empty string when the "sn" key is missing or not a string, which callers can use
     * to tell unusable entries apart.
     */
    public static String readSerialNumber(JSONObject json) {
        String sn = "";
        try {
            sn = json.getString("sn");
        } catch (JSONException e) {
            AppLog.logWithThrowable("Device", "Parsing error", e);
        }
        return sn;
    }

    /**
     * Fields are assigned one at a time, so if a later key such as "Manufacturer" is missing, the
     * earlier fields already hold new values while the rest keep old ones. jsonText then becomes
     * "Parsing error", and rawJson and lastUpdateTime are not refreshed, so getAgeMillis keeps
     * growing.
     */
    private void applyJson(JSONObject json) {
        try {
            serialNumber = json.getString("sn");
            ipAddress = json.getString("Ip");
            port = json.getInt("getport");
            deviceName = json.getString("Device name");
            deviceType = json.getString("Device type");
            manufacturer = json.getString("Manufacturer");
            jsonText = json.toString();
            rawJson = json;
            lastUpdateTime = SystemClock.elapsedRealtime();
        } catch (JSONException e) {
            jsonText = "Parsing error";
            AppLog.logWithThrowable("Device", "Parsing Device error", e);
        }
        // Logged even after a parse failure, using whatever serial number was stored last.
        AppLog.log("Device",String.format(Locale.US, "%s is alive", getSerialNumber()));
    }

    public String getSerialNumber() {
        return serialNumber;
    }
    public String getDeviceName() {
        return deviceName;
    }
    /**
     * Milliseconds since the last successful applyJson; a device that keeps sending unparsable
     * updates therefore looks older and older.
     */
    public long getAgeMillis() {
        return SystemClock.elapsedRealtime() - lastUpdateTime;
    }

    public String getIp() {
        return ipAddress;
    }
    public void setIp(String ip) {
        ipAddress = ip;
    }
    @Override
    public int getPort() {
        return port;
    }

    /**
     * Updates the local name only when the device answers 200. The log line runs first, so it
     * shows the old name next to the requested one.
     */
    public void setDeviceName(String name, ResultCallback l) {
        new SetDeviceNameCommand(this) {
            @Override
            public void onResult(int code) {
                AppLog.log("Device",String.format(Locale.US, "%s:SetDeviceName('%s')=%d",
                        Device.this.deviceName,
                        name,
                        code));
                if (code == 200) {
                    Device.this.deviceName = name;
                }
                if (l != null) { l.onResult(code); }
            }

            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }

            @Override
            public String getDeviceName() {
                return name;
            }
        }.start();
    }

    public void setAccountName(String name, ResultCallback l) {
        new SetAccountNameCommand(this) {
            @Override
            public void onResult(int code) {
                AppLog.log("Device",String.format(Locale.US, "%s:SetAccountName('%s')=%d",
                        Device.this.deviceName,
                        name,
                        code));
                if (l != null) { l.onResult(code); }
            }

            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }

            @Override
            public String getAccountName() {
                return name;
            }
        }.start();
    }

    /**
     * Logs and forwards the device info as given; nothing is stored on this object.
     */
    public void getAmazonRequisite(AmazonRequisiteCallback l) {
        new RequisiteCommand(this) {
            @Override
            public void onRequisite(AlexaDeviceInfo info) {
                AppLog.log("CommandAmazonGetRequisite",String.format(Locale.US, "%s:GetAmazonRequisite()=%s", Device.this.deviceName, info));
                if (l != null) { l.onRequisite(info); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    public void getAmazonSignInState(AmazonSignInCallback l) {
        new AuthStateCommand(this) {
            @Override
            public void onAuthState(boolean signedIn) {
                Device.this.amazonSignedIn = signedIn;
                AppLog.log("CommandAmazonGetAuthState",String.format(Locale.US, "%s:GetAmazonSignInState()=%s", Device.this.deviceName, signedIn));
                if (l != null) { l.onSignInState(signedIn); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    public void getAccountName(AccountNameCallback l) {
        new AccountNameCommand(this) {
            @Override
            public void onAccountName(String name) {
                AppLog.log("CommandGetAccountName",String.format(Locale.US, "%s:CommandGetAccountName()=%s", Device.this.deviceName, name));
                if (l != null) { l.onAccountName(name); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    /**
     * Unlike most instance commands this takes no callback; the SSID is only stored in network, to
     * be read later with getNetwork.
     */
    public void fetchNetwork() {
        new NetworkCommand(this) {
            @Override
            public void onSsid(String ssid) {
                Device.this.network = ssid;
                AppLog.log("CommandGetNetwork",String.format(Locale.US, "%s:getNetwork()=%s", Device.this.deviceName, ssid));
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    public String getNetwork() {
        return network;
    }

    /**
     * Static because it runs against the soft-AP host rather than a known device, for use before
     * the device has joined a network.
     */
    public static void getWifiStatus(WifiStatusCallback l) {
        new WifiStatusCommand(null) {
            @Override
            public void onWifiStatus(int status) {
                AppLog.log("CommandGetWifiStatus",String.format(Locale.US, "DEVICE:getWifiStatus()=%d", status));
                if (l != null) { l.onWifiStatus(status); }
            }
            @Override
            public String getHost() {
                return Settings.getSoftApHost();
            }
        }.start();
    }

    public void getAboutDevice(AboutDeviceCallback l) {
        new DeviceInfoCommand(this) {
            @Override
            public void onDeviceInfo(JSONObject info) {
                AppLog.log("CommandDeviceInfo",String.format(Locale.US, "%s:getAboutDevice()= %d entries",
                        Device.this.deviceName,
                        info != null ? info.length() : 0));
                if (info != null) {
                    try {
                        // A missing or non-string MCU entry is swallowed, leaving the previous
                        // mcuVersion in place so isMcuOutdated can still use it or fall back to
                        // mcuCache.
                        Device.this.mcuVersion = info.getString(Device.mcuKey);
                    } catch (Exception e) {
                        // Give up
                    }
                }
                if (l != null) { l.onAboutDevice(info); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    /**
     * Unlike getAboutDevice, this does not store the MCU version anywhere.
     */
    public static void getSoftApAboutDevice(AboutDeviceCallback l) {
        new DeviceInfoCommand(null) {
            @Override
            public void onDeviceInfo(JSONObject info) {
                AppLog.log("CommandDeviceInfo",String.format(Locale.US, "SOFT_AP:getAboutDevice()= %d entries",
                        info != null ? info.length() : 0));
                if (l != null) { l.onAboutDevice(info); }
            }
            @Override
            public String getHost() {
                return Settings.getSoftApHost();
            }
        }.start();
    }

    public void setAmazonAuthData(AuthData authData, ResultCallback l) {
        new SetAuthDataCommand(this) {
            @Override
            public void onCode(int code) {
                // Treats only a 200 reply as signed in; any other code, including a failed network
                // call that reports some other code, marks the device as signed out.
                Device.this.amazonSignedIn = code == 200;
                AppLog.log("Device",String.format(Locale.US, "%s:SetAmazonAuthData()=%d", Device.this.deviceName, code));
                if (l != null) { l.onResult(code); }
            }
            @Override
            public AuthData getAuthData() {
                return authData;
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    public void amazonSignOut(ResultCallback l) {
        new SignOutCommand(this) {
            @Override
            public void onCode(int code) {
                // A 200 reply clears the flag; any other code sets it to true, so a failed
                // sign-out leaves the device counted as signed in.
                Device.this.amazonSignedIn = code != 200;
                AppLog.log("Device",String.format(Locale.US, "%s:AmazonSignOut()=%d", Device.this.deviceName, code));
                if (l != null) { l.onResult(code); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    public static void stopSoftAp(ResultCallback l) {
        new StopSoftApCommand(null) {
            @Override
            public void onResult(int code) {
                AppLog.log("Device",String.format(Locale.US, "DEVICE:stopSoftAp()=%d", code));
                if (l != null) { l.onResult(code); }
            }
            @Override
            public String getHost() {
                return Settings.getSoftApHost();
            }
        }.start();
    }

    /**
     * The reply carries the device serial number, which is handed to the SsidCallback even though
     * that callback's parameter is named ssid.
     */
    public static void setSoftApSsid(String ssid, String psw, SsidCallback l) {
        new SetNetworkCommand(null) {
            @Override
            public void onSerialNumber(String sn) {
                AppLog.log("Device",String.format(Locale.US, "Set device SSID SN:%s", sn));
                if (l != null) { l.onSsid(sn); }
            }
            @Override
            public String getHost() {
                return Settings.getSoftApHost();
            }
            @Override
            public String getSsid() {
                return ssid;
            }
            @Override
            public String getPassword() {
                return psw;
            }
        }.start();
    }

    public static void scanWifiNetworks(ScanResultCallback l) {
        new ScanCommand(null) {
            @Override
            public void onScanResults(List scanResults) {
                // Calls size() on the list before the null check on the callback, so this path
                // expects the command to deliver a non-null list.
                AppLog.log("CommandScan",String.format(Locale.US, "Scan Wi-Fi Networks: %d found", scanResults.size()));
                if (l != null) { l.onScanResults(scanResults); }
            }
            @Override
            public String getHost() {
                return Settings.getSoftApHost();
            }
        }.start();
    }

    /**
     * Returns the last raw JSON text, or "Parsing error" if the last applyJson failed, which makes
     * the log and debug output show the device payload.
     */
    @Override
    public String toString() {
        return jsonText;
    }
    /**
     * Re-runs the constructor's parsing on an existing instance, keeping callback-set fields such
     * as amazonSignedIn, network and mcuVersion intact.
     */
    public void update(JSONObject json) {
        applyJson(json);
    }

    public boolean isAmazonSignedIn() {
        return amazonSignedIn;
    }

    /**
     * Runs without a caller callback; the result code is only written to the log.
     */
    public void syncTimezone() {
        new SetTimezoneCommand(this) {
            @Override
            public void onResult(int code) {
                AppLog.log("Device",String.format(Locale.US, "%s:setTimezone()=%d", Device.this.deviceName, code));
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    public void setAlexaLanguage(String language, ResultCallback resultCallback) {
        new SetAlexaLanguageCommand(this) {
            @Override
            public String getLanguage() {
                return language;
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
            @Override
            public void onResult(int code) {
                AppLog.log("Device",String.format(Locale.US, "%s:setAlexaLanguage('%s')=%d", Device.this.deviceName, language, code));
                if (resultCallback != null) { resultCallback.onResult(code); }
            }
        }.start();
    }

    public void getRequestSound(RequestSoundCallback l) {
        new RequestSoundCommand(this) {
            @Override
            public void onRequestSounds(boolean[] requestSounds) {
                // The log reads index 0 as the send sound and index 1 as the receive sound, so a
                // non-null array must have at least two entries; null is logged as "null" and
                // forwarded unchanged.
                String send = requestSounds != null ? (requestSounds[0] ? "true" : "false") : "null";
                String receive = requestSounds != null ? (requestSounds[1] ? "true" : "false") : "null";
                AppLog.log("CommandGetRequestSound",String.format(Locale.US, "%s:GetRequestSound()=[%s,%s]", Device.this.deviceName, send, receive));
                if (l != null) { l.onRequestSounds(requestSounds); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    public void setRequestSound(boolean[] requestSounds, ResultCallback l) {
        new SetRequestSoundCommand(this) {
            @Override
            public void onResult(int code) {
                // Reads elements 0 and 1 for the log, so the array passed in must hold two
                // entries.
                AppLog.log("Device",String.format(Locale.US, "%s:SetRequestSound(%s,%s)=%d", Device.this.deviceName, requestSounds[0], requestSounds[1], code));
                if (l != null) { l.onResult(code); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
            @Override
            public boolean[] getRequestSounds() {
                return requestSounds;
            }
        }.start();
    }

    public void uploadLog(String ticket, ResultCallback l) {
        new UploadLogCommand(this) {
            @Override
            public void onResult(int code) {
                AppLog.log("Device",String.format(Locale.US, "%s:uploadLog('%s')=%d", Device.this.deviceName, ticket, code));
                if (l != null) { l.onResult(code); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
            @Override
            public String getTicket() {
                return ticket;
            }
        }.start();
    }

    public void getUploadLogStatus(UploadLogStatusCallback l) {
        new UploadLogStatusCommand(this) {
            @Override
            public void onStatus(String status, String ticket) {
                AppLog.log("Device",String.format(Locale.US, "%s:getUploadLogStatus()=[%s,%s]", Device.this.deviceName, status, ticket));
                if (l != null) { l.onStatus(status, ticket); }
            }
            @Override
            public String getHost() {
                return Device.this.ipAddress;
            }
        }.start();
    }

    /**
     * Each constant's v is an index into firmwareVersions, naming the feature that needs at least
     * that MCU version.
     */
    public enum McuLimit {
        MCU_LIMIT_ENV(0),
        MCU_LIMIT_LANGUAGE(1),
        MCU_LIMIT_REQUEST_SOUND(2),
        MCU_LIMIT_LOGS(3);
        public int v;
        McuLimit(int v) { this.v = v; }
    }

    /**
     * Prefers the version reported by the device and falls back to mcuCache. A parsed value of 0
     * means the version is unknown and is treated as not outdated. Example: version "0.0.95"
     * parses to 95, while MCU_LIMIT_LANGUAGE needs "0.0.97", which parses to 97, so 95 < 97
     * returns true.
     */
    public boolean isMcuOutdated(McuLimit l) {
        String version = StringUtils.isEmpty(mcuVersion) ? mcuCache : mcuVersion;
        long deviceVersion = parseVersion(version);
        long requiredVersion = parseVersion(firmwareVersions[l.v]);
        return deviceVersion != 0 && deviceVersion < requiredVersion;
    }

    /**
     * Turns a dotted version into a number that compares in the same order, padding each numeric
     * part to three digits and joining them. Example: "0.1.01" gives parts 0, 1 and 1, so the
     * string becomes "000001001" and the result is 1001, while "0.0.93" gives 93. Parts that are
     * not numbers are skipped. If nothing is left to join, or the joined digits do not fit in a
     * long, the result is 0.
     */
    public static long parseVersion(String version) {
        String[] parts = version.split("\\.");
        long versionLong = 0;
        String versionStr = "";
        for (String part : parts) {
            try {
                int i = Integer.parseInt(part);
                versionStr = String.format(Locale.US, "%s%03d", versionStr, i);
            } catch (Exception e) {
                AppLog.log("Device",String.format(Locale.US, "Parsing version: ignore non-numeric part '%s'", part));
            }
        }
        try {
            versionLong = Long.parseLong(versionStr);
        } catch (Exception e) {
            AppLog.logWithThrowable("Device",String.format(Locale.US, "Error parsing version %s", version), e);
        }
        return versionLong;
    }

    /**
     * Only fills the fallback; a non-empty mcuVersion from the device still takes priority in
     * isMcuOutdated.
     */
    public void setMcuCache(String cache) {
        AppLog.log("Device",String.format(Locale.US, "setMCUCache: %s", cache));
        mcuCache = cache;
    }

    public interface UploadLogStatusCallback {
        void onStatus(String status, String ticket);
    }

    public interface RequestSoundCallback {
        void onRequestSounds(boolean[] requestSounds);
    }

    public interface ScanResultCallback {
        void onScanResults(List scanResults);
    }

    public interface SsidCallback {
        void onSsid(String ssid);
    }

    public interface AboutDeviceCallback {
        void onAboutDevice(JSONObject json);
    }

    public interface WifiStatusCallback {
        void onWifiStatus(int code);
    }

    public interface AccountNameCallback {
        void onAccountName(String accountName);
    }

    public interface AmazonSignInCallback {
        void onSignInState(boolean signedIn);
    }

    public interface AmazonRequisiteCallback {
        void onRequisite(AlexaDeviceInfo requisite);
    }

    /**
     * Receives the command's result code; the callers above treat 200 as success.
     */
    public interface ResultCallback {
        void onResult(int code);
    }
}
