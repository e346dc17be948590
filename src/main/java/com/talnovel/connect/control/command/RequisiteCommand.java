/*
 * Fetches the values the device provides for authorisation with a bodiless HTTPS GET and packs
 * them into a device info object passed to onRequisite. The port comes from the PortProvider, or
 * is 8443 without one.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;

import static com.talnovel.connect.control.AppLog.log;
import static com.talnovel.connect.control.AppLog.logWithThrowable;

import org.json.JSONObject;

public abstract class RequisiteCommand extends HttpCommand {

    private static final String URL = "provision/deviceInfo";

    private static final String PRODUCT_ID = "productId";
    private static final String DSN = "dsn";
    private static final String CODE_CHALLENGE = "codeChallenge";
    private static final String SESSION_ID = "sessionId";
    private static final String CODE_CHALLENGE_METHOD = "codeChallengeMethod";

    public RequisiteCommand(PortProvider portProvider) {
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
        return String.format(Locale.US, "http%s://%s:%d/%s", isSecure() ? "s" : "", getHost(), getPort(), URL);
    }

    @Override
    public JSONObject getBody() {
        return null;
    }

    @Override
    public void onResponse(String response) {
        JSONObject jsonObject;
        // The object is filled field by field and is handed on only when all five strings were
        // read.
        AlexaDeviceInfo deviceInfo = new AlexaDeviceInfo();
        try {
            // Each getString throws when its key is missing, so one absent field discards the
            // fields already copied.
            jsonObject = new JSONObject(response);

            deviceInfo.productId = jsonObject.getString(PRODUCT_ID);
            // The dsn value is stored as serialNumber.
            deviceInfo.serialNumber = jsonObject.getString(DSN);
            deviceInfo.codeChallenge = jsonObject.getString(CODE_CHALLENGE);
            deviceInfo.sessionId = jsonObject.getString(SESSION_ID);
            deviceInfo.codeChallengeMethod = jsonObject.getString(CODE_CHALLENGE_METHOD);
        } catch (Exception ex) {
            // Null tells the subclass the reply was unusable, including the empty text sent for
            // non-200 codes.
            deviceInfo = null;
            logWithThrowable("CommandAmazonGetRequisite", "Error parsing result", ex);
        }

        onRequisite(deviceInfo);
    }

    public abstract void onRequisite(AlexaDeviceInfo deviceInfo);

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", "CommandAmazonGetRequisite", getRequestId());
    }
}
