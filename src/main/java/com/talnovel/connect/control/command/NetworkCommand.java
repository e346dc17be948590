/*
 * Asks the device over plain HTTP which network it is currently on and passes the string under the
 * "ssid" key to onSsid. The request is a bodiless GET on port 8080, run by HttpCommand.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class NetworkCommand extends HttpCommand {

    private static final String URL = "api/getCurrentSsid";

    private static final String RESULT_KEY = "ssid";

    public NetworkCommand(PortProvider portProvider) {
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
        String ssid;
        try {
            JSONObject jsonObject = new JSONObject(response);
            ssid = jsonObject.getString(RESULT_KEY);
        } catch (Exception ex) {
            // A missing key, invalid JSON, or the empty reply HttpCommand passes after a failure
            // all give an empty ssid here.
            ssid = "";
            logWithThrowable("CommandGetNetwork", "Error parsing result", ex);
        }

        onSsid(ssid);
    }

    public abstract void onSsid(String ssid);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandGetNetwork", getRequestId());
    }
}
