/*
 * Checks device selection with two announcing speakers. The list shows both names and the entry
 * for setting up a new speaker. Each speaker receives the phone's default time zone. Selecting one
 * opens its start list with its name, network and link state. Once that speaker stops announcing,
 * opening a setting brings a not-on-the-network dialog.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.StartView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Device selection lists the speakers that announce themselves; a selected one opens its settings. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSelectionTest {

    private Speaker living;
    private Speaker kitchen;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
        kitchen.close();
    }

    @Test
    public void selectedSpeakerOpensItsSettingsUntilItIsGone() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        kitchen = new Speaker("SN-B", "Kitchen", "127.0.0.2", 8444).start();
        // The start list is expected to show Linked for this authState value, and this SSID as the
        // speaker's network.
        living.authState = 1;
        living.ssid = "Upstairs";
        app = RunningApp.openWithSpeakers("Living Room", "Kitchen");
        assertTrue(RunningApp.texts(app).contains("Set up a new speaker"));
        // The app must send the phone's default time-zone ID to every listed speaker, so the test
        // waits until both speakers hold it.
        String zone = TimeZone.getDefault().getID();
        RunningApp.waitFor("the time zone", () -> zone.equals(living.timezone) && zone.equals(kitchen.timezone));

        RunningApp.tapRow(app, "Living Room");
        RunningApp.tap(app, R.id.next);
        assertTrue(RunningApp.screen(app) instanceof StartView);
        String start = RunningApp.texts(app);
        // The whole screen text is the assertion message, so a failure shows what the start list
        // did show.
        assertTrue(start, start.contains("Living Room") && start.contains("Upstairs") && start.contains("Linked"));

        // After the speaker falls silent and the app runs on, the next setting tapped must report
        // that the speaker is gone.
        living.stopAnnouncing();
        Launcher.run(31000);
        RunningApp.tapRow(app, "Speaker name");
        assertTrue(RunningApp.dialog().contains("Living Room is no longer on the network."));
    }
}
