/*
 * Sends the account name from getAccountName to api/setAccountName as a POST with a JSON body and
 * reports the reply's "code" to onResult. isSecure returns true, so getUrl builds an https
 * address.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import com.talnovel.connect.control.AppLog;
import org.json.JSONObject;

public abstract class SetAccountNameCommand extends HttpCommand {
    public abstract void onResult(int result);
    public abstract String getAccountName();

    public SetAccountNameCommand(PortProvider authData) {
        super(authData);
    }

    @Override
    public void onResponse(String data) {
        // Stays 0 when the reply is not JSON or has no integer "code", so onResult then gets 0.
        int responseCode = 0;
        try {
            JSONObject jsonResponse = new JSONObject(data);
            responseCode = jsonResponse.getInt("code");
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error parsing result", ex);
        }
        onResult(responseCode);
    }

    @Override
    public String getUrl() {
        String protocol = isSecure() ? "s" : "";
        return String.format(Locale.US, "http%s://%s:%d/%s",
                protocol, getHost(), getPort(), "api/setAccountName");
    }

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public JSONObject getBody() {
        // The key is sent exactly as written, space included.
        final String kAccountNameKey = "Account name";
        JSONObject body = new JSONObject();
        try {
            body.put(kAccountNameKey, getAccountName());
        } catch (Exception ex) {
            // A failure while adding the name is only logged, and the empty object is still
            // returned as the body.
            AppLog.logWithThrowable(NAME, "Error", ex);
        }
        return body;
    }

    private static final String NAME = "CommandSetAccountName";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", NAME, getRequestId());
    }
}
