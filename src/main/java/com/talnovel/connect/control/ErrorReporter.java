/*
 * Wraps a message in a Bundle under the key polk_id and sends it to ViewNavigator as a polk_error
 * message.
 */
package com.talnovel.connect.control;

import android.os.Bundle;

import com.talnovel.connect.control.ui.ViewNavigator;

public class ErrorReporter {
    public static void sendError(String message) {
        Bundle data = new Bundle();
        data.putString("polk_id", message);
        ViewNavigator.dispatchMessage("polk_error", data);
    }
}
