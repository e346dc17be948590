/*
 * Sends a network name and password to api/sendSsid as a POST over https and returns the reply's
 * "sn" string through onSerialNumber. The subclass supplies getSsid and getPassword, and both are
 * read each time getBody runs.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import com.talnovel.connect.control.AppLog;
import org.json.JSONObject;

public abstract class SetNetworkCommand extends HttpCommand {
    public abstract void onSerialNumber(String serialNumber);
    public abstract String getSsid();
    public abstract String getPassword();

    public SetNetworkCommand(PortProvider authData) {
        super(authData);
    }

    @Override
    public void onResponse(String data) {
        // Left empty when the reply cannot be parsed or has no string "sn", so the callback
        // receives "" instead of null.
        String serialNumber = "";
        try {
            JSONObject jsonResponse = new JSONObject(data);
            serialNumber = jsonResponse.getString("sn");
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error parsing result", ex);
        }
        onSerialNumber(serialNumber);
    }

    @Override
    public String getUrl() {
        String protocol = isSecure() ? "s" : "";
        return String.format(Locale.US, "http%s://%s:%d/%s",
                protocol, getHost(), getPort(), "api/sendSsid");
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isSecure() {
        // Makes getUrl choose the https scheme.
        return true;
    }

    @Override
    public JSONObject getBody() {
        JSONObject body = new JSONObject();
        try {
            // Both getters run before either put, so an exception from getPassword leaves the body
            // without "ssid" as well.
            String ssid = getSsid();
            String password = getPassword();
            body.put("ssid", ssid);
            body.put("pwd", password);
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error", ex);
        }

        return body;
    }

    private static final String NAME = "CommandSetNetwork";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", NAME, getRequestId());
    }
}
