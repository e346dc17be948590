/*
 * Checks signing out and deleting an account from the account menu, with one local speaker and one
 * registered user. Sign-out must return to the start list, clear the signed-in state and leave an
 * empty stored token. Deletion asks for the password and refuses a wrong one in a dialog. It then
 * asks for a confirmation before removing the account, and a last sign-in attempt checks that the
 * account no longer exists.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.ui.settings.StartView;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Account menu: sign out, and delete the account after its password is checked. */
@RunWith(RobolectricTestRunner.class)
public class AccountRemovalTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void signOutThenDeleteTheAccount() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openStartList("Living Room");
        RunningApp.registerAccount("ann@example.com", "secret1", "US");
        RunningApp.signIn(app, "ann@example.com", "secret1");

        RunningApp.tapRow(app, "Sign out");
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        RunningApp.waitFor("the start list", () -> RunningApp.screen(app) instanceof StartView);
        assertFalse(UserManager.isLoggedIn());
        // After sign-out the settings must hold an empty string as the token.
        assertEquals("", Settings.getToken());

        // Signs in again so the delete row can be reached; the account itself still exists after
        // sign-out.
        RunningApp.signIn(app, "ann@example.com", "secret1");
        RunningApp.tapRow(app, "Delete account");
        RunningApp.type(app, R.id.password, "wrong1");
        RunningApp.tap(app, R.id.next);
        assertTrue(RunningApp.dialog().contains("The password is not correct."));
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        RunningApp.type(app, R.id.password, "secret1");
        RunningApp.tap(app, R.id.next);
        // A correct password does not delete at once: a second dialog warns that deletion cannot
        // be undone and must be confirmed.
        assertTrue(RunningApp.dialog().contains("Deleting the account cannot be undone."));
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        RunningApp.waitFor("the start list", () -> RunningApp.screen(app) instanceof StartView);
        assertFalse(UserManager.isLoggedIn());

        // Signing in through the form with the old credentials must be refused as an unknown
        // address, so the account was removed and not just signed out.
        RunningApp.tapRow(app, "Account");
        RunningApp.tap(app, R.id.sign_in);
        RunningApp.type(app, R.id.email, "ann@example.com");
        RunningApp.type(app, R.id.password, "secret1");
        RunningApp.tap(app, R.id.sign_in);
        assertTrue(RunningApp.dialog().contains("No account exists for this e-mail address."));
    }
}
