/*
 * Caches the device display metrics in static state and derives sizes from them. Until setMetrics
 * gets non-null metrics, every numeric getter returns 1 or 1.0 and the density name is UNKNOWN.
 * The scaled width is a separate stored value that the getter returns unchanged.
 */
package com.talnovel.connect.control;

import android.util.DisplayMetrics;

public class DisplayInfo
{
    private static int overrideWidth = 0;

    private static DisplayMetrics metrics = null;
    public static void setMetrics(DisplayMetrics metrics) {
        DisplayInfo.metrics = metrics;
    }

    public static float getDensity()
    {
        return metrics != null ? metrics.density : 1.0f;
    }

    // Method to return the scaled pixel density of the device
    public static float getScaledDensity()
    {
        return metrics != null ? metrics.scaledDensity : 1.0f;
    }

    public static int getWidthDp()
    {
        // Converts pixels to density-independent units: 1080 px at density 3.0 gives 360 dp, and
        // 1082 px gives 360.67, which rounds to 361.
        return metrics != null ? Math.round(metrics.widthPixels / metrics.density) : 1;
    }

    public static int getHeightDp()
    {
        return metrics != null ? Math.round(metrics.heightPixels / metrics.density) : 1;
    }

    public static int getHeightPixels()
    {
        return metrics != null ? metrics.heightPixels : 1;
    }

    public static int getWidthPixels()
    {
        return metrics != null ? metrics.widthPixels : 1;
    }

    public static float getXdpi()
    {
        return metrics != null ? metrics.xdpi : 1.0f;
    }

    public static float getYdpi()
    {
        return metrics != null ? metrics.ydpi : 1.0f;
    }

    public static void setOverrideWidth(int width)
    {
        DisplayInfo.overrideWidth = width;
    }

    /**
     * Holds the value last passed to setScaledWidth, 0 until then; nothing here recomputes it from
     * the metrics.
     */
    private static int scaledDensityCache = 0;

    public static int getScaledWidth()
    {
        return scaledDensityCache;
    }

    // TODO: ?? Need to be able to re-capture this from the current configured primary context
    public static void setScaledWidth(int width)
    {
        scaledDensityCache = width;
    }

    public static String getDensityName()
    {
        // Without metrics, densityDpi is 1, which matches no bucket and yields UNKNOWN. Only exact
        // bucket values match, so 420 dpi also gives UNKNOWN.
        final int densityDpi = metrics != null ? metrics.densityDpi : 1;

        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            return "DENSITY_LDPI";
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            return "DENSITY_MDPI";
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            return "DENSITY_TV";
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            return "DENSITY_HDPI";
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            return "DENSITY_XHDPI";
        } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
            return "DENSITY_XXHDPI";
        } else if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
            return "DENSITY_XXXHDPI";
        } else {
            return "UNKNOWN";
        }
    }
}
