/*
 * Checks that the Legal entry of the about menu asks a signed-out user to sign in, and that once
 * an account is signed in it shows the licence for that account's country. The test goes through
 * the about menu twice. The first time it is signed out, so it answers the prompt dialog and backs
 * out. The second time it has registered and signed in an account whose country is CA.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.talnovel.connect.R;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings menu, Legal: the licence of the signed-in user's country. */
@RunWith(RobolectricTestRunner.class)
public class LegalTest {

    /**
     * Speaker on the loopback address that the app discovers and lists; close shuts it down after
     * the app.
     */
    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void legalShowsTheLicenceOfTheUsersCountry() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openStartList("Living Room");
        RunningApp.tap(app, R.id.about);
        RunningApp.tapRow(app, "Legal");
        assertTrue(RunningApp.dialog().contains("Sign in to see the licence agreement"));
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Backs out of the about menu to the start list, where RunningApp.signIn expects to find
        // the Account row.
        app.get().onBackPressed();
        Launcher.run(100);

        RunningApp.registerAccount("ann@example.com", "secret1", "CA");
        RunningApp.signIn(app, "ann@example.com", "secret1");
        // Back from the account menu to the start list, where the about button is tapped again.
        app.get().onBackPressed();
        Launcher.run(100);
        RunningApp.tap(app, R.id.about);
        RunningApp.tapRow(app, "Legal");
        WebView licence = RunningApp.screen(app).findViewById(R.id.content);
        // The licence is handed to the web view as data rather than a URL, so the check reads the
        // shadow's last loaded data; the CA account is expected to get the Canada, English text.
        assertTrue(shadowOf(licence).getLastLoadData().data.contains("Canada, English"));
    }
}
