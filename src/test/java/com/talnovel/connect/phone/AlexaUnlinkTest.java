/*
 * Starts with the speaker already linked to the signed-in user, so the account row must open the
 * try screen directly, showing Sign out. Tapping the done button there must bring the speaker's
 * authState to 0. After going back, the start list must no longer show the speaker as Linked, and
 * the speaker's account name must be empty.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.StartView;
import com.talnovel.connect.control.ui.settings.wizard.alexa.TryView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Unlink: the try screen signs the speaker out, and the start list shows it unlinked. */
@RunWith(RobolectricTestRunner.class)
public class AlexaUnlinkTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void signOutUnlinksTheSpeaker() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        living.authState = 1;
        living.accountName = "ann@example.com";
        app = RunningApp.openSignedIn("Living Room", "ann@example.com");
        // With authState 1 and the user's name on the speaker, the start list must show Linked
        // before any flow is opened.
        assertTrue(RunningApp.texts(app).contains("Linked"));
        RunningApp.tapRow(app, "Voice assistant");
        RunningApp.tapRow(app, "Voice assistant account");
        RunningApp.waitFor("the try screen", () -> RunningApp.screen(app) instanceof TryView);
        assertTrue(RunningApp.texts(app).contains("Sign out"));

        RunningApp.tap(app, R.id.done);
        RunningApp.waitFor("the speaker signed out", () -> living.authState == 0);
        // The app runs on after the speaker is signed out, and again after back is pressed, so the
        // start list checked below reflects the sign-out.
        Launcher.run(3000);
        app.get().onBackPressed();
        Launcher.run(100);
        assertTrue(RunningApp.screen(app) instanceof StartView);
        assertFalse(RunningApp.texts(app).contains("Linked"));
        assertEquals("", living.accountName);
    }
}
