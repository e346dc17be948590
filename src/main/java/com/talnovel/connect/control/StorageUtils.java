/*
 * Picks a directory for app files: the app-specific external files directory, then internal
 * storage as a fallback, or null when there is no context or neither is available.
 */
package com.talnovel.connect.control;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File getStorageDir(Context appContext) {
        File result = null;
        if (null != appContext) {
            result = appContext.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable.
            if (null == result) {
                result = appContext.getFilesDir();
                AppLog.log("Data", "No SD-CARD found, trying to use internal memory");
            }
            if (null == result) {
                AppLog.log("Data", "No file storage found");
            }
        }
        return result;
    }

    public static File getDefaultStorageDir() {
        Context appContext = ContextHolder.getAppContext();
        return (appContext != null) ? getStorageDir(appContext) : null;
    }
}
