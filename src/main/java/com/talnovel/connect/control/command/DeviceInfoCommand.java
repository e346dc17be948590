/*
 * Reads a device information document with a bodiless GET on port 8080. It passes the whole parsed
 * JSON object to onDeviceInfo without picking out any fields.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class DeviceInfoCommand extends HttpCommand {

    private static final String URL = "api/getDeviceInfo";

    public DeviceInfoCommand(PortProvider portProvider) {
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
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception ex) {
            // Null means the reply was not valid JSON. The empty text HttpCommand sends after an
            // error or a non-200 code also ends here.
            jsonObject = null;
            logWithThrowable("CommandDeviceInfo", "Error parsing result", ex);
        }

        onDeviceInfo(jsonObject);
    }

    public abstract void onDeviceInfo(JSONObject deviceInfo);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandDeviceInfo", getRequestId());
    }
}
