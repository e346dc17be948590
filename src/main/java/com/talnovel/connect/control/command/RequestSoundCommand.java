/*
 * Reads the device's start-of-request and end-of-request sound settings over plain HTTP. It
 * reports them as a two-element boolean array through onRequestSounds, using a bodiless GET on
 * port 8080.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class RequestSoundCommand extends HttpCommand {

    private static final String URL = "api/getRequestSoundsSetting";

    private static final String SOR_KEY = "Start of Request";
    private static final String EOR_KEY = "End of Request";

    public RequestSoundCommand(PortProvider portProvider) {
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
        boolean[] requestSounds;
        boolean eor;
        boolean sor;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both keys must be present and boolean. If either read fails, the catch yields null
            // rather than a half-filled array.
            sor = jsonObject.getBoolean(SOR_KEY);
            eor = jsonObject.getBoolean(EOR_KEY);
            // Index 0 holds the start-of-request flag and index 1 the end-of-request flag. For
            // example, {"Start of Request":true,"End of Request":false} gives [true, false].
            requestSounds = new boolean[2];
            requestSounds[0] = sor;
            requestSounds[1] = eor;
        } catch (Exception ex) {
            requestSounds = null;
            logWithThrowable("CommandGetRequestSound", "Error parsing result", ex);
        }

        onRequestSounds(requestSounds);
    }

    public abstract void onRequestSounds(boolean[] requestSounds);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandGetRequestSound", getRequestId());
    }
}
