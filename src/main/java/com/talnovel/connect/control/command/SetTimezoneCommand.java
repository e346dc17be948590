/*
 * Reports the phone's default time zone to api/setTimezone as a POST over plain http and passes
 * the reply's integer "code" to onResult. The zone ID and both offsets are read once in the
 * constructor and kept in protected fields, so getBody sends the values from construction time
 * unless a subclass changes the fields first.
 */
package com.talnovel.connect.control.command;

import java.util.Locale;
import java.util.TimeZone;

import com.talnovel.connect.control.AppLog;
import org.json.JSONObject;

public abstract class SetTimezoneCommand extends HttpCommand {
    public abstract void onResult(int result);

    protected String timezoneId = "";
    protected float utcOffset = 0.0f;
    protected float utcDstOffset = 0.0f;

    public SetTimezoneCommand(PortProvider authData) {
        super(authData);

        TimeZone zone = TimeZone.getDefault();
        final int offset = zone.getRawOffset();   // ms
        final int dstSavings = zone.getDSTSavings(); // ms

        timezoneId = zone.getID();
        // Converts milliseconds to hours; a raw offset of 19800000 ms gives 19800000 / 3600000 =
        // 5.5.
        utcOffset = offset / (1000.0f * 3600.0f);
        // Adds the daylight-saving amount to the standard offset; -18000000 ms with 3600000 ms of
        // savings gives -5.0 + 1.0 = -4.0, and a zone without daylight saving keeps both fields
        // equal.
        utcDstOffset = utcOffset + dstSavings / (1000.0f * 3600.0f);

        AppLog.log(NAME, String.format(Locale.US, "Read current timezone: %s, UTC=%.2f, UTC DST=%.2f", timezoneId, utcOffset, utcDstOffset));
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
                protocol, getHost(), getPort(), "api/setTimezone");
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
        final String kTzKey = "TZ";
        final String kUtcOffsetKey = "UTC Offset";
        final String kUtcDstOffsetKey = "UTC DST Offset";

        final JSONObject body = new JSONObject();
        try {
            body.put(kTzKey, timezoneId);
            // Offsets go out as float hours, so half-hour zones keep their fraction.
            body.put(kUtcOffsetKey, utcOffset);
            body.put(kUtcDstOffsetKey, utcDstOffset);
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error", ex);
        }
        return body;
    }

    private static final String NAME = "CommandSetTimezone";

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", NAME, getRequestId());
    }
}
