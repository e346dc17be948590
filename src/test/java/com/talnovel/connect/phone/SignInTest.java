/*
 * Checks the sign-in screen reached from the start list's Account row. Each wrong or missing input
 * must bring its own dialog: an empty e-mail, an empty password, an unknown e-mail and a wrong
 * password. After these refusals, the registered account signs in and the account menu shows its
 * e-mail.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.speaker.Speaker;
import com.velrelor.aios.aci.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Welcome, sign in: a registered account signs in; wrong or missing input brings its dialog. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    /**
     * Types both fields and taps sign in. It then waits for the dialog and reads its texts. It
     * presses the positive button so the sign-in screen is back for the next attempt. It returns
     * the texts read before the dialog closed.
     */
    private String signInWith(String email, String password) {
        RunningApp.type(app, R.id.email, email);
        RunningApp.type(app, R.id.password, password);
        RunningApp.tap(app, R.id.sign_in);
        String dialog = RunningApp.dialog();
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    @Test
    public void registeredAccountSignsInAndWrongInputIsRefused() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openStartList("Living Room");
        RunningApp.registerAccount("ann@example.com", "secret1", "US");
        RunningApp.tapRow(app, "Account");
        RunningApp.tap(app, R.id.sign_in);

        // An empty e-mail is refused before the password is looked at, and an empty password with
        // a valid e-mail gets its own message.
        assertTrue(signInWith("", "secret1").contains("Please enter your e-mail address."));
        assertTrue(signInWith("ann@example.com", "").contains("Please enter a password."));
        // A well-formed but unregistered e-mail is told apart from a registered one with the wrong
        // password.
        assertTrue(signInWith("nobody@example.com", "secret1").contains("No account exists for this e-mail address."));
        assertTrue(signInWith("ann@example.com", "wrong").contains("The password is not correct for this account."));

        // The same fields again, but without signInWith, because a successful sign-in brings no
        // dialog to wait for.
        RunningApp.type(app, R.id.email, "ann@example.com");
        RunningApp.type(app, R.id.password, "secret1");
        RunningApp.tap(app, R.id.sign_in);
        RunningApp.waitFor("the account menu", () -> RunningApp.texts(app).contains("Change password"));
        // Checks both that the signed-in user held by UserManager has the typed e-mail and that
        // the account menu shows it.
        assertEquals("ann@example.com", UserManager.getUser().getMetadata(User.UserAttrs.USER_EMAIL));
        assertTrue(RunningApp.texts(app).contains("ann@example.com"));
    }
}
