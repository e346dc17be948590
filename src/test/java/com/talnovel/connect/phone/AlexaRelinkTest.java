/*
 * Starts with the speaker linked to another user and opens the voice assistant account flow as the
 * signed-in user. By the time the splash screen shows, the app must have signed the speaker out,
 * clearing its authState and account name. Accepting the sign-in then links the speaker to the
 * signed-in user with authState 1.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.wizard.alexa.SplashView;
import com.talnovel.connect.control.ui.settings.wizard.alexa.TryView;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A speaker linked to another account is signed out first, then linked. */
@RunWith(RobolectricTestRunner.class)
public class AlexaRelinkTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void otherAccountIsSignedOutThenLinked() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        living.authState = 1;
        living.accountName = "bob@example.com";
        app = RunningApp.openSignedIn("Living Room", "ann@example.com");
        RunningApp.tapRow(app, "Voice assistant");
        RunningApp.tapRow(app, "Voice assistant account");
        RunningApp.waitFor("the splash", () -> RunningApp.screen(app) instanceof SplashView);
        // Checked once the splash is showing, so the sign-out must reach the speaker before the
        // user taps sign-in.
        assertEquals(0, living.authState);
        assertEquals("", living.accountName);

        RunningApp.tap(app, R.id.sign_in);
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        RunningApp.waitFor("the try screen", () -> RunningApp.screen(app) instanceof TryView);
        assertEquals("ann@example.com", living.accountName);
        assertEquals(1, living.authState);
    }
}
