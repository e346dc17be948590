package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.ui.settings.wizard.alexa.SplashView;
import com.talnovel.connect.control.ui.settings.wizard.alexa.TryView;
import com.talnovel.connect.control.ui.settings.wizard.cableless.ConnectedToView;
import com.talnovel.connect.control.ui.settings.wizard.cableless.DoneView;
import com.talnovel.connect.control.ui.settings.wizard.language.SelectLanguageView;
import com.talnovel.connect.control.ui.settings.wizard.name.NameSetView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.host.PhoneWifi;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** First-time setup from device selection: sign in, Wi-Fi, name, language and the assistant in turn. */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeSetupTest {

    private Speaker speaker;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        speaker.close();
    }

    @Test
    public void newSpeakerIsSetUpStepByStep() throws Exception {
        speaker = new Speaker("SN-N", "New Speaker", "127.0.0.1", 8443).start();
        speaker.startAccessPoint("Polk Command N1");
        PhoneWifi.inRange(speaker);
        app = Launcher.open(true, true);
        Launcher.run(3500);
        RunningApp.registerAccount("ann@example.com", "secret1", "US");
        RunningApp.tapRow(app, "Set up a new speaker");
        RunningApp.tap(app, R.id.next);
        RunningApp.tap(app, R.id.next);

        RunningApp.tap(app, R.id.sign_in);
        RunningApp.type(app, R.id.email, "ann@example.com");
        RunningApp.type(app, R.id.password, "secret1");
        RunningApp.tap(app, R.id.sign_in);
        RunningApp.waitFor("the Wi-Fi setup", () -> RunningApp.texts(app).contains("Make sure the phone"));
        assertTrue(UserManager.isLoggedIn());

        RunningApp.reachAccessPoint(app);
        RunningApp.waitFor("the speaker's access point", () -> RunningApp.screen(app) instanceof ConnectedToView);
        RunningApp.tap(app, R.id.next);
        RunningApp.type(app, R.id.password, "home-secret");
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the speaker at home", () -> RunningApp.screen(app) instanceof DoneView);

        RunningApp.tap(app, R.id.done);
        RunningApp.waitFor("the name", () -> RunningApp.screen(app) instanceof NameSetView);
        RunningApp.tapRow(app, "Office");
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the language", () -> RunningApp.screen(app) instanceof SelectLanguageView);
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the assistant", () -> RunningApp.screen(app) instanceof SplashView);
        RunningApp.tap(app, R.id.sign_in);
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        RunningApp.waitFor("the try screen", () -> RunningApp.screen(app) instanceof TryView);

        assertEquals("Office", speaker.name);
        assertEquals("en-US", speaker.language);
        assertEquals("ann@example.com", speaker.accountName);
    }
}
