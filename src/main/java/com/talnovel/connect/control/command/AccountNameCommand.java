/*
 * Fetches an account name from the device with a bodiless HTTPS GET and hands the parsed string to
 * onAccountName. HttpCommand runs the request and calls onResponse with the raw text, and a
 * concrete subclass still supplies getHost.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class AccountNameCommand extends HttpCommand {

    private static final String URL = "api/getAccountName";

    private static final String RESULT_KEY = "Account name";

    public AccountNameCommand(PortProvider portProvider) {
        super(portProvider);
    }

    @Override
    public boolean isPost() {
        return false;
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public String getUrl() {
        // Because this command is secure, the port comes from the PortProvider, or is 8443 when
        // there is none.
        return String.format(Locale.US, "http%s://%s:%d/%s", isSecure() ? "s" : "", getHost(), getPort(), URL);
    }

    @Override
    public JSONObject getBody() {
        return null;
    }

    @Override
    public void onResponse(String response) {
        String accountName;
        try {
            JSONObject jsonObject = new JSONObject(response);
            accountName = jsonObject.getString(RESULT_KEY);
        } catch (Exception ex) {
            // HttpCommand passes an empty string for non-200 replies. That text fails to parse and
            // ends here, so callers see "".
            accountName = "";
            logWithThrowable("CommandGetAccountName", "Error parsing result", ex);
        }

        onAccountName(accountName);
    }

    public abstract void onAccountName(String accountName);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandGetAccountName", getRequestId());
    }
}
