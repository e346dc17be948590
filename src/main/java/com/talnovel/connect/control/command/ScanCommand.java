/*
 * Asks the device for nearby wireless networks with a GET to api/scanSsid, turns the JSON reply
 * into ScanResult2 entries, orders them by signal and hands the list to the subclass through
 * onScanResults. Subclasses supply only the callback; the URL, method, timeout and response cap
 * are fixed here.
 */
package com.talnovel.connect.control.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.talnovel.connect.control.AppLog;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ScanCommand extends HttpCommand {
    /**
     * One scanned network; signalDb holds the "signal_dB" value, so a larger number means a
     * stronger signal.
     */
    static public class ScanResult2 {
        public String ssid;
        public int signalDb;
        public boolean encrypted;
    }

    public abstract void onScanResults(List<ScanResult2> results);

    public ScanCommand(PortProvider authData) {
        super(authData);
    }

    @Override
    public void onResponse(String data) {
        List<ScanResult2> scanResultList = new ArrayList<>();
        try {
            JSONArray jsonScanResults = new JSONArray(data);
            for (int scanIndex = 0, cnt = jsonScanResults.length(); scanIndex < cnt; ++scanIndex) {
                // Each array element is read as a string and then parsed a second time into an
                // object carrying ssid, signal_dB and isEncrypt.
                String scanResultData = jsonScanResults.getString(scanIndex);
                JSONObject jsonScanResult = new JSONObject(scanResultData);

                ScanResult2 scanResult = new ScanResult2();
                scanResult.ssid = jsonScanResult.getString("ssid");
                scanResult.signalDb = jsonScanResult.getInt("signal_dB");
                scanResult.encrypted = jsonScanResult.getBoolean("isEncrypt");
                scanResultList.add(scanResult);
            }
        } catch (Exception ex) {
            AppLog.logWithThrowable(NAME, "Error parsing result", ex);
            // Any bad element also drops the entries already parsed, so the callback gets either
            // every network or an empty list, never a partial one.
            scanResultList.clear();
        }

        // sort by signal strength, strongest first

        final Comparator<ScanResult2> signalDbComparator = new Comparator<ScanResult2>() {
            @Override
            public int compare(ScanResult2 lhs, ScanResult2 rhs) {
                if (lhs.signalDb > rhs.signalDb) {
                    return -1;
                } else if (lhs.signalDb < rhs.signalDb) {
                    return 1;
                }
                return 0;
            }
        };

        // Collections.sort is stable, so networks with equal signal keep reply order; for -70,
        // -40, -40 the result is -40, -40, -70, with the two -40 entries in their original order.
        Collections.sort(scanResultList, signalDbComparator);

        onScanResults(scanResultList);

    }

    @Override
    public String getUrl() {
        String protocol = isSecure() ? "s" : "";
        return String.format(Locale.US, "http%s://%s:%d/%s",
                protocol, getHost(), getPort(), "api/scanSsid");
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
        return null;
    }

    private static final String NAME = "CommandScan";

    @Override
    protected int getTimeout() {
        return 30 * 1000; // 30 sec
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%s(%s)", NAME, getRequestId());
    }

    @Override
    public int getMaxResponseSize() {
        // 13 * 1024 = 13312 is the cap this command reports for the size of a scan reply.
        return 13 * 1024;
    }
}
