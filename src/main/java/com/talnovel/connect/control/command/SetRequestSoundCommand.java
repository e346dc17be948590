/*
 * Posts two on/off flags from getRequestSounds to api/setRequestSoundsSetting over https and
 * reports the reply's integer "code" through onResult, with a 3.3 second timeout.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import com.talnovel.connect.control.AppLog;
import org.json.JSONObject;

public abstract class SetRequestSoundCommand extends HttpCommand {
    public abstract void onResult(int result);
    /**
     * Index 0 maps to "Start of Request" and index 1 to "End of Request"; any further elements are
     * ignored.
     */
    public abstract boolean[] getRequestSounds();

    public SetRequestSoundCommand(PortProvider authData) {
        super(authData);
    }

    @Override
    public void onResponse(String data) {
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
                protocol, getHost(), getPort(), "api/setRequestSoundsSetting");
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
        final String kStartOfRequest = "Start of Request";
        final String kEndOfRequest = "End of Request";

        // getRequestSounds is called outside the try, so an exception it throws escapes getBody
        // instead of being logged.
        final boolean[] requestSounds = getRequestSounds();

        JSONObject body = new JSONObject();
        try {
            body.put(kStartOfRequest, requestSounds[0]);
            // With a one-element array this line throws inside the try, so the body carries only
            // "Start of Request"; an empty or null array leaves the body empty.
            body.put(kEndOfRequest, requestSounds[1]);
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error", ex);
        }
        return body;
    }

    private static final String NAME = "CommandSetRequestSound";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", NAME, getRequestId());
    }

    @Override
    protected int getTimeout() {
        return 3300; // 3.3 sec
    }
}
