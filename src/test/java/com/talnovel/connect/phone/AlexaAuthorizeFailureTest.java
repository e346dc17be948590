/*
 * Runs the voice assistant sign-in twice on a signed-in app. Each attempt must end with the same
 * cancelled dialog, leave the splash screen and keep the speaker's authState at 0. The first
 * attempt is made to fail by an empty product id on the speaker. The second restores a product id
 * and has the user answer the sign-in dialog with the negative button.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.wizard.alexa.SplashView;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An authorization that fails, or that the user cancels, brings its dialog and ends the flow. */
@RunWith(RobolectricTestRunner.class)
public class AlexaAuthorizeFailureTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    /**
     * An answer of 0 means no dialog is answered before the result is read; any other value is
     * pressed as the dialog button.
     */
    private void authorize(int answer) {
        RunningApp.tapRow(app, "Voice assistant account");
        RunningApp.waitFor("the splash", () -> RunningApp.screen(app) instanceof SplashView);
        RunningApp.tap(app, R.id.sign_in);
        if (answer != 0) {
            RunningApp.answerDialog(answer);
        }
        String dialog = RunningApp.dialog();
        assertTrue(dialog, dialog.contains("Sign-in was cancelled.") && dialog.contains("Please try again."));
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(RunningApp.screen(app) instanceof SplashView);
        // Neither the error nor the cancel may change the speaker's authState from 0.
        assertEquals(0, living.authState);
    }

    @Test
    public void errorAndCancelEndTheFlow() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openSignedIn("Living Room", "ann@example.com");
        RunningApp.tapRow(app, "Voice assistant");

        // With an empty product id the attempt must fail with no sign-in dialog to answer, hence
        // the 0 passed below.
        living.productId = "";
        authorize(0);
        living.productId = "stand_in_speaker";
        authorize(DialogInterface.BUTTON_NEGATIVE);
    }
}
