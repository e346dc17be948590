/*
 * Posts the string from getTicket to api/uploadLog as {"ticket": ...} over plain http and hands
 * the reply's integer "code" to onResult.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import com.talnovel.connect.control.AppLog;
import org.json.JSONObject;

public abstract class UploadLogCommand extends HttpCommand {
    public abstract void onResult(int result);
    public abstract String getTicket();

    public UploadLogCommand(PortProvider authData) {
        super(authData);
    }

    @Override
    public void onResponse(String data) {
        // Remains 0 if the reply cannot be parsed or lacks an integer "code"; the error is logged
        // and onResult still runs.
        int responseCode = 0;
        try {
            JSONObject jsonResponse = new JSONObject(data);
            responseCode = jsonResponse.getInt("code");
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error parsing result", ex);
        }
        // Called exactly once per response, whether parsing succeeded or not.
        onResult(responseCode);
    }

    @Override
    public String getUrl() {
        String protocol = isSecure() ? "s" : "";
        // isSecure returns false, so the scheme here is plain http.
        return String.format(Locale.US, "http%s://%s:%d/%s",
                protocol, getHost(), getPort(), "api/uploadLog");
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public JSONObject getBody() {
        JSONObject body = new JSONObject();
        try {
            // An exception from getTicket is caught here, leaving the posted body as an empty
            // object.
            body.put("ticket", getTicket());
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error", ex);
        }
        return body;
    }

    private static final String NAME = "CommandUploadLog";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", NAME, getRequestId());
    }
}
