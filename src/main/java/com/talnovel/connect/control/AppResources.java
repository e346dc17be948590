/*
 * Holds one static Resources instance, set through setResources, and wraps string, color, raw-text
 * and URI lookups on it. The string and color helpers return "" or 0 when no instance has been
 * set, while the raw reader falls back to its default value and the URI builder calls the instance
 * directly.
 */
package com.talnovel.connect.control;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class AppResources {
    private static Resources resources;

    public static void setResources(Resources res) {
        resources = res;
    }

    public static Resources getResources() {
        return resources;
    }

    public static String getString(int stringResId) {
        Resources res = getResources();
        if (res != null) {
            return res.getString(stringResId);
        }
        return "";
    }

    @SuppressLint("NewApi")
    public static int getColor(int resId) {
        Resources res = getResources();
        int color = 0;
        if (null != res) {
            // From API 23 the two-argument getColor is used with a null theme; older devices only
            // have the one-argument form.
            if (AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.M)) {
                color = res.getColor(resId, null);
            } else {
                color = res.getColor(resId);
            }
        }
        return color;
    }

    public static String readRawResourceOrEmpty(int resId) {
        return readRawResource(resId, "");
    }

    /**
     * Reads the resource line by line and ends each line with "\n", so "a\r\nb" comes back as
     * "a\nb", and trim then drops the final newline. If opening or reading fails, including when
     * no Resources has been set, the error is logged and the trimmed defaultValue is returned.
     */
    public static String readRawResource(int rawResourceId, String defaultValue) {
        InputStream is = null;
        try {
            is = resources.openRawResource(rawResourceId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 64);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            defaultValue = sb.toString();
        } catch (Exception ex) {
            AppLog.logWithThrowable("Data", "Error reading raw resource:", ex);
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception ex) {
                    AppLog.logWithThrowable("Data", "Error closing input stream:", ex);
                }
            }
        }
        return defaultValue.trim();
    }

    public static Uri getResourceUri(int resId) {
        Resources res = getResources();
        return Uri.parse(String.format(Locale.US, "%s://%s/%s/%s",
            ContentResolver.SCHEME_ANDROID_RESOURCE,
            res.getResourcePackageName(resId),
            res.getResourceTypeName(resId),
            res.getResourceEntryName(resId)));
    }
}
