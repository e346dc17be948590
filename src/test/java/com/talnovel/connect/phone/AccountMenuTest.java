/*
 * Drives the account menu of the running app against one local speaker. A registered user signs in
 * and moves the account's country from US to Canada through the licence screen. The user then
 * changes the password, after a wrong current password is refused. The private done step checks
 * the confirmation screen and taps back to the account menu, so each change must finish there
 * before the next menu row is tapped. The fields are shared with the After method, which closes
 * the app and the speaker after the test.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.ui.settings.AccountView;
import com.talnovel.connect.control.ui.settings.wizard.welcome.AccountBriefView;
import com.talnovel.connect.speaker.Speaker;
import com.velrelor.aios.aci.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Account menu: change the location and the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    /**
     * Waits for the confirmation screen, checks its message and returns to the account menu; both
     * changes go through it, so the next tapRow starts from the menu.
     */
    private void done() {
        RunningApp.waitFor("the account updated", () -> RunningApp.screen(app) instanceof AccountBriefView);
        assertTrue(RunningApp.texts(app).contains("Your account was updated."));
        RunningApp.tap(app, R.id.done_button);
        RunningApp.waitFor("the account menu", () -> RunningApp.screen(app) instanceof AccountView);
    }

    @Test
    public void locationAndPasswordChange() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openStartList("Living Room");
        RunningApp.registerAccount("ann@example.com", "secret1", "US");
        RunningApp.signIn(app, "ann@example.com", "secret1");

        RunningApp.tapRow(app, "Change location");
        RunningApp.tapRow(app, "Canada");
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the licence", () -> RunningApp.screen(app).findViewById(R.id.accept) != null);
        RunningApp.tap(app, R.id.accept);
        done();
        // The country picked as Canada must reach the signed-in user's metadata as the code CA.
        assertEquals("CA", UserManager.getUser().getMetadata(User.UserAttrs.USER_COUNTRY));

        RunningApp.tapRow(app, "Change password");
        RunningApp.type(app, R.id.old, "wrong1");
        RunningApp.type(app, R.id.new_password, "better2");
        RunningApp.type(app, R.id.confirm, "better2");
        RunningApp.tap(app, R.id.next);
        assertTrue(RunningApp.dialog().contains("The current password is not correct."));
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Only the current-password field is retyped; the new password and its confirmation typed
        // before the refusal must still be in the form for the second submit to succeed.
        RunningApp.type(app, R.id.old, "secret1");
        RunningApp.tap(app, R.id.next);
        done();
        // The stored token must equal the one the user service issues for the new password, which
        // shows the sign-in was renewed with it.
        assertEquals(ControllerManager.getUserService().getAuthToken("ann@example.com", "better2"), Settings.getToken());
    }
}
