/*
 * Asks the device over plain HTTP for its Wi-Fi connection state and turns the status text into an
 * integer passed to onWifiStatus. The request is a bodiless GET on port 8080, run by HttpCommand.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import com.talnovel.connect.control.StringUtils;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class WifiStatusCommand extends HttpCommand {

    private static final String URL = "api/getWiFiStatus";

    /**
     * The key contains spaces and must match the device's JSON exactly.
     */
    private static final String RESULT_KEY = "WiFi status";

    private static final String STATUS_CONNECT_SUCCESS = "WiFi connect success";
    private static final String STATUS_CONNECTING = "WiFi connecting";
    private static final String STATUS_CONNECT_FAIL = "WiFi connect fail";

    public WifiStatusCommand(PortProvider portProvider) {
        super(portProvider);
    }

    @Override
    public boolean isPost() {
        return false;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public String getUrl() {
        return String.format(Locale.US, "http%s://%s:%d/%s", isSecure() ? "s" : "", getHost(), getPort(), URL);
    }

    @Override
    public JSONObject getBody() {
        return null;
    }

    @Override
    public void onResponse(String response) {
        int wifiStatus;
        String status;
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getString(RESULT_KEY);
        } catch (Exception ex) {
            // An empty status matches none of the known texts, so every failure falls through to
            // 2.
            status = "";
            logWithThrowable("CommandGetWifiStatus", "Error parsing result", ex);
        }

        // Matching ignores case: 1 means connected, 0 connecting, -1 failed and 2 anything else.
        // For example, "wifi connecting" gives 0 and "WiFi idle" gives 2.
        if (StringUtils.equalsIgnoreCase(status, STATUS_CONNECT_SUCCESS)) {
            wifiStatus = 1;
        } else if (StringUtils.equalsIgnoreCase(status, STATUS_CONNECTING)) {
            wifiStatus = 0;
        } else if (StringUtils.equalsIgnoreCase(status, STATUS_CONNECT_FAIL)) {
            wifiStatus = -1;
        } else {
            wifiStatus = 2;
        }

        // Exactly one value is reported per response, whether parsing succeeded or not.
        onWifiStatus(wifiStatus);
    }

    public abstract void onWifiStatus(int wifiStatus);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandGetWifiStatus", getRequestId());
    }
}
