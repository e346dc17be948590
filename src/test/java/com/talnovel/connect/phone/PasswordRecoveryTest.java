/*
 * Checks the forgot-password path from the sign-in screen, twice in a row. An e-mail that was
 * registered with the account service gets the sent message. An unknown e-mail gets the refusal.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.wizard.welcome.SignInView;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Reset the password of a known account, and refused for an unknown one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void resetSucceedsForAKnownAccountOnly() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openStartList("Living Room");
        // The account is put straight into the account service, so it is the only e-mail the reset
        // can succeed for.
        RunningApp.registerAccount("ann@example.com", "secret1", "US");
        RunningApp.tapRow(app, "Account");
        RunningApp.tap(app, R.id.sign_in);

        RunningApp.tap(app, R.id.forgot_your_password);
        RunningApp.type(app, R.id.email, "ann@example.com");
        RunningApp.tap(app, R.id.send_reminder_button);
        assertTrue(RunningApp.dialog().contains("An e-mail to reset your password was sent."));
        // Confirming the sent message must lead back to the sign-in screen, where the second
        // attempt taps the forgot link again.
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(RunningApp.screen(app) instanceof SignInView);

        RunningApp.tap(app, R.id.forgot_your_password);
        // Same steps with an address that was never registered, which must bring the refusal
        // dialog instead of the sent message.
        RunningApp.type(app, R.id.email, "nobody@example.com");
        RunningApp.tap(app, R.id.send_reminder_button);
        assertTrue(RunningApp.dialog().contains("The password could not be reset."));
    }
}
