/*
 * Asks the device over plain HTTP whether authorisation is done and reports the answer as a
 * boolean through onAuthState. The request is a bodiless GET on port 8080, and HttpCommand
 * delivers the raw text to onResponse.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class AuthStateCommand extends HttpCommand {

    private static final String URL = "provision/authState";
    private static final String REST_KEY = "authState";

    public AuthStateCommand(PortProvider portProvider) {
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
        int authState;
        try {
            jsonObject = new JSONObject(response);
            authState = jsonObject.getInt(REST_KEY);
        } catch (Exception ex) {
            // Zero is used for every failure, including the empty text HttpCommand passes for
            // non-200 replies.
            authState = 0;
            logWithThrowable("CommandAmazonGetAuthState", "Error parsing result", ex);
        }

        // Only a positive integer counts as authorised. For example, 1 gives true, while 0, -1 or
        // a parse error give false.
        onAuthState(authState > 0);
    }

    public abstract void onAuthState(boolean amazonAuthState);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandAmazonGetAuthState", getRequestId());
    }
}
