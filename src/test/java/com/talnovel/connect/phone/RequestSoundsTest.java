/*
 * Checks the two request-sound switches in the voice assistant menu. They first show the speaker's
 * values. A change is sent to the speaker. When the speaker refuses a change, an error dialog
 * appears and the switch turns back.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.components.Switch;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Alexa shortcuts, request sounds: the switches show and change the speaker's settings. */
@RunWith(RobolectricTestRunner.class)
public class RequestSoundsTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    /**
     * Finds the switch on the screen shown at the moment of the call, so each check reads the
     * current view.
     */
    private Switch toggle(int id) {
        return RunningApp.screen(app).findViewById(id);
    }

    @Test
    public void togglesChangeTheSpeakerOrTurnBackWhenRefused() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = Launcher.open(true, true);
        RunningApp.waitFor("the speaker", () -> RunningApp.texts(app).contains("Living Room"));
        RunningApp.tapRow(app, "Living Room");
        RunningApp.tap(app, R.id.next);
        RunningApp.tapRow(app, "Voice assistant");
        RunningApp.tapRow(app, "Request sounds");
        RunningApp.waitFor("the request sounds", () -> RunningApp.screen(app).findViewById(R.id.start) != null);
        // The speaker starts with the start sound on and the end sound off, and the switches must
        // show exactly that.
        assertTrue(toggle(R.id.start).isChecked());
        assertFalse(toggle(R.id.end).isChecked());

        RunningApp.tap(app, R.id.end);
        // Because && short-circuits, the hardware back is pressed only once the speaker holds the
        // new end setting, and the wait goes on while onHardwareBack returns false.
        RunningApp.waitFor("the speaker's new setting", () -> living.endSound && RunningApp.screen(app).onHardwareBack());
        // Changing the end sound must leave the start sound as it was.
        assertTrue(living.startSound);

        // From now on the speaker refuses changes, so tapping start must bring the failure dialog,
        // turn the switch back to checked, and leave the speaker's start sound on.
        living.refusesSettings = true;
        RunningApp.tap(app, R.id.start);
        assertTrue(RunningApp.dialog().contains("The operation failed."));
        RunningApp.waitFor("the switch turned back", () -> toggle(R.id.start).isChecked());
        assertTrue(living.startSound);
    }
}
