/*
 * Walks the new-account form against a local speaker while another user's account already exists.
 * Four bad inputs are refused one by one, each with its own dialog. A mixed-case copy of the
 * existing address then goes through the country picker and the German licence and is refused as
 * existing. After backing out, a new address is created for Germany. The helpers share the app
 * field: register fills and submits the form and dismisses its dialog, and acceptLicenceInGermany
 * expects a filled form and ends with the licence accepted.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.ui.settings.wizard.welcome.AccountBriefView;
import com.talnovel.connect.control.ui.settings.wizard.welcome.AccountEulaView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;
import com.velrelor.aios.aci.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Create an account: the form's rules, the country, its licence, an existing account refused, and the account created. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    /**
     * Returns the text of the dialog the submit brings up, after answering it, so each refused
     * case leaves the form open for the next one.
     */
    private String register(String email, String password, String confirm) {
        RunningApp.type(app, R.id.username, email);
        RunningApp.type(app, R.id.password, password);
        RunningApp.type(app, R.id.confirm, confirm);
        RunningApp.tap(app, R.id.register);
        String dialog = RunningApp.dialog();
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    /** From the filled form through the country picker to the licence, accepted. */
    private void acceptLicenceInGermany() {
        RunningApp.tap(app, R.id.register);
        // The picker must list Germany but not Japan.
        RunningApp.waitFor("the country picker", () -> RunningApp.texts(app).contains("Germany"));
        assertFalse(RunningApp.texts(app).contains("Japan"));
        RunningApp.tapRow(app, "Germany");
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the licence", () -> RunningApp.screen(app) instanceof AccountEulaView);
        WebView licence = RunningApp.screen(app).findViewById(R.id.content);
        // The licence is loaded into the WebView as data, and for Germany that text must mention
        // Europe, German.
        assertTrue(shadowOf(licence).getLastLoadData().data.contains("Europe, German"));
        RunningApp.tap(app, R.id.accept);
    }

    @Test
    public void formIsCheckedThenTheAccountIsCreatedForTheCountry() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openStartList("Living Room");
        RunningApp.registerAccount("bob@example.com", "secret2", "US");
        RunningApp.tapRow(app, "Account");
        RunningApp.tap(app, R.id.new_user);

        assertTrue(register("ann.example.com", "secret1", "secret1").contains("valid e-mail address"));
        // abcd has four characters, so it fails a rule that asks for more than four.
        assertTrue(register("ann@example.com", "abcd", "abcd").contains("longer than four characters"));
        assertTrue(register("ann@example.com", "sec ret1", "sec ret1").contains("no spaces"));
        assertTrue(register("ann@example.com", "secret1", "secret2").contains("do not match"));

        // Only the username and confirm fields are retyped; the password field still holds secret1
        // from the last register call, so the two match. The capitals check that the
        // existing-account test ignores the case of the address.
        RunningApp.type(app, R.id.username, "BOB@example.com");
        RunningApp.type(app, R.id.confirm, "secret1");
        acceptLicenceInGermany();
        assertTrue(RunningApp.dialog().contains("An account with this e-mail address already exists."));
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Two back presses leave the licence flow for the form, where all three fields are typed
        // again.
        app.get().onBackPressed();
        app.get().onBackPressed();
        Launcher.run(100);

        RunningApp.type(app, R.id.username, "ann@example.com");
        RunningApp.type(app, R.id.password, "secret1");
        RunningApp.type(app, R.id.confirm, "secret1");
        acceptLicenceInGermany();
        RunningApp.waitFor("the account created", () -> RunningApp.screen(app) instanceof AccountBriefView);
        assertTrue(RunningApp.texts(app).contains("Account created"));
        assertEquals("DE", UserManager.getUser().getMetadata(User.UserAttrs.USER_COUNTRY));
        assertEquals("ann@example.com", Settings.getUserName());
        // A created account must leave the user signed in, with the address stored as the name and
        // a non-empty token.
        assertFalse(Settings.getToken().isEmpty());
    }
}
