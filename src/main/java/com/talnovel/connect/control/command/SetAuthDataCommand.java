/*
 * Sends authorisation data to the device as a JSON POST over HTTPS and reports the integer code in
 * the reply through onCode. getBody calls getAuthData on HttpCommand's worker thread at every
 * attempt, so each retry rebuilds the body from the subclass's current data.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class SetAuthDataCommand extends HttpCommand {

    private static final String URL = "provision/companionInfo";

    private static final String AUTH_CODE = "authCode";
    private static final String CLIENT_ID = "clientId";
    private static final String REDIRECT_URI = "redirectUri";
    private static final String SESSION_ID = "sessionId";
    private static final String CODE_KEY = "code";

    public SetAuthDataCommand(PortProvider portProvider) {
        super(portProvider);
    }

    /**
     * A null return throws inside getBody before anything is sent, so HttpCommand logs the error
     * and retries.
     */
    public abstract AuthData getAuthData();

    @Override
    public boolean isPost() {
        return true;
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public String getUrl() {
        return String.format(Locale.US, "http%s://%s:%d/%s", isSecure() ? "s" : "", getHost(), getPort(), URL);
    }

    @Override
    public JSONObject getBody() {
        AuthData authData = getAuthData();
        JSONObject jsonObject;
        // The fields are copied as they are, so AuthData's empty defaults are sent as empty
        // values.
        jsonObject = new JSONObject();
        try {
            jsonObject.put(AUTH_CODE, authData.authCode);
            jsonObject.put(CLIENT_ID, authData.clientId);
            jsonObject.put(REDIRECT_URI, authData.redirectUri);
            jsonObject.put(SESSION_ID, authData.sessionId);
        } catch (Exception ex) {
            logWithThrowable("CommandAmazonSetAuthData", "Error", ex );
        }
        return jsonObject;
    }

    @Override
    public void onResponse(String response) {
        JSONObject jsonObject;
        int code;
        try {
            jsonObject = new JSONObject(response);
            code = jsonObject.getInt(CODE_KEY);
        } catch (Exception ex) {
            // Zero is reported for any unparsable reply, so callers cannot tell it apart from a
            // reply whose code is 0.
            code = 0;
            logWithThrowable("CommandAmazonSetAuthData", "Error parsing result", ex);
        }

        onCode(code);
    }

    public abstract void onCode(int code);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandAmazonSetAuthData", getRequestId());
    }
}
