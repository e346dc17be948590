/*
 * Checks the voice assistant language screen on a speaker that starts in ja-JP. Confirming without
 * a choice must set the speaker to the phone's language, en-US, with no warning. Picking German
 * must first show a warning screen, and confirming that sets de-DE. The speaker's language field
 * is polled because the change reaches the speaker some time after the tap.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.wizard.language.WarnView;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The assistant's language: the list, a warning for another language than the phone's, the speaker set. */
@RunWith(RobolectricTestRunner.class)
public class AlexaLanguageTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void phoneLanguageIsSetAndAnotherIsWarnedAbout() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        living.language = "ja-JP";
        app = RunningApp.openStartList("Living Room");
        RunningApp.tapRow(app, "Voice assistant");

        RunningApp.tapRow(app, "Language");
        // The language list must offer exactly seven entries.
        assertEquals(7, ((ListView) RunningApp.screen(app).findViewById(R.id.list)).getCount());
        RunningApp.tap(app, R.id.next);
        // Tapping next with no choice must set the speaker to en-US, the phone's language,
        // although the speaker started in ja-JP.
        RunningApp.waitFor("the phone's language", () -> "en-US".equals(living.language));

        // Waits for the screen that lists Request sounds before the language row is opened again.
        RunningApp.waitFor("the shortcuts", () -> RunningApp.texts(app).contains("Request sounds"));
        RunningApp.tapRow(app, "Language");
        RunningApp.tapRow(app, "Deutsch (Deutschland)");
        RunningApp.tap(app, R.id.next);
        assertTrue(RunningApp.screen(app) instanceof WarnView);
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the chosen language", () -> "de-DE".equals(living.language));
    }
}
