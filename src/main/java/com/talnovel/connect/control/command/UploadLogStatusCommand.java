/*
 * Polls api/getUploadLogStatus with a bodyless GET over plain http and reports the reply's
 * "status" and "ticket" strings through onStatus.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import com.talnovel.connect.control.AppLog;
import org.json.JSONObject;

public abstract class UploadLogStatusCommand extends HttpCommand {
    public abstract void onStatus(String status, String ticket);

    public UploadLogStatusCommand(PortProvider authData) {
        super(authData);
    }

    @Override
    public void onResponse(String data) {
        // Empty strings, not null, are what onStatus sees when parsing fails.
        String status = "";
        String ticket = "";
        try {
            JSONObject jsonResponse = new JSONObject(data);
            status = jsonResponse.getString("status");
            ticket = jsonResponse.getString("ticket");
        } catch (Exception ex) {
            // Resetting both values means a reply with "status" but no "ticket" still yields two
            // empty strings, so onStatus gets both fields or neither.
            ticket = "";
            AppLog.logWithThrowable(NAME, "Error parsing result", ex);
            status = "";
        }
        onStatus(status, ticket);
    }

    @Override
    public String getUrl() {
        String protocol = isSecure() ? "s" : "";
        return String.format(Locale.US, "http%s://%s:%d/%s",
                protocol, getHost(), getPort(), "api/getUploadLogStatus");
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
    public JSONObject getBody() {
        // The GET carries no JSON body.
        return null;
    }

    private static final String NAME = "CommandUploadLogStatus";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", NAME, getRequestId());
    }
}
