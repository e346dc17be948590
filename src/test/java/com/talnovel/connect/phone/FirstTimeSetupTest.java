/*
 * Drives first-time setup of a new speaker through the shared helper up to the language step, then
 * on to the voice assistant sign-in. Once the try screen shows, the speaker must carry the values
 * the setup chose: the name Office, en-US and the signed-in user's address. Office is not typed in
 * this test, so it comes from the helper's earlier steps.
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
        app = RunningApp.setUpUntilTheLanguage(speaker);
        // Next confirms the language and must lead to the assistant's splash screen.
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
