/*
 * Requests a sign-out from the device over plain HTTP and passes the integer in the reply's "code"
 * field to onCode. The request is a bodiless GET on port 8080, run by HttpCommand.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class SignOutCommand extends HttpCommand {

    private static final String URL = "provision/signOut";

    private static final String CODE_KEY = "code";

    public SignOutCommand(PortProvider portProvider) {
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
        int code;
        try {
            jsonObject = new JSONObject(response);
            code = jsonObject.getInt(CODE_KEY);
        } catch (Exception ex) {
            // Any failure, including the empty reply HttpCommand sends for non-200 codes or
            // errors, reports code 0.
            code = 0;
            logWithThrowable("CommandAmazonSignOut", "Error parsing result", ex);
        }

        onCode(code);
    }

    public abstract void onCode(int code);

    @Override
    public String toString() {
        // HttpCommand puts this text in its log lines, so the request id tells concurrent commands
        // apart.
        return String.format(Locale.US, "%s(%s)", "CommandAmazonSignOut", getRequestId());
    }
}
