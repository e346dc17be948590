/*
 * Uses two speakers that are created but not started, so the app first opens with none found and
 * only the Set up a new speaker row. Reselect speaker is tried there, then the test backs out and
 * starts both speakers. It picks the living room speaker and reselects the kitchen one from
 * developer settings. Last, it stores a user, a token and manual setup, and checks that Reset app
 * clears them.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.talnovel.connect.R;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.ui.settings.DevSettingsView;
import com.talnovel.connect.control.ui.settings.SelectDeviceView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Developer settings of a non-production build: reselect the speaker, also before any is found, reset the app. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsTest {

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
    public void reselectsTheSpeakerAndResetsTheApp() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443);
        kitchen = new Speaker("SN-B", "Kitchen", "127.0.0.2", 8444);
        app = RunningApp.openWithSpeakers("Set up a new speaker");
        RunningApp.tap(app, R.id.about);
        RunningApp.tapRow(app, "Developer settings");
        RunningApp.tapRow(app, "Reselect speaker");
        // Even with no speaker found, Reselect speaker must open device selection.
        assertTrue(RunningApp.screen(app) instanceof SelectDeviceView);
        // Three back presses undo the about, developer settings and reselect steps before the
        // speakers are started.
        app.get().onBackPressed();
        app.get().onBackPressed();
        app.get().onBackPressed();
        Launcher.run(100);

        living.start();
        kitchen.start();
        RunningApp.waitFor("the speakers", () -> RunningApp.texts(app).contains("Kitchen") && RunningApp.texts(app).contains("Living Room"));
        RunningApp.tapRow(app, "Living Room");
        RunningApp.tap(app, R.id.next);
        RunningApp.tap(app, R.id.about);
        RunningApp.tapRow(app, "Developer settings");

        RunningApp.tapRow(app, "Reselect speaker");
        // Once a speaker is selected, the reselect list must not offer the new-speaker row.
        assertFalse(RunningApp.texts(app).contains("Set up a new speaker"));
        RunningApp.tapRow(app, "Kitchen");
        RunningApp.tap(app, R.id.next);
        // After reselection the app must return to developer settings, with the kitchen speaker,
        // SN-B, as the selected device.
        assertTrue(RunningApp.screen(app) instanceof DevSettingsView);
        assertEquals("SN-B", DeviceProvider.getSelectedDevice().getSerialNumber());

        Settings.setUserName("ann@example.com");
        Settings.setToken("token");
        Settings.setManualAp(true);
        RunningApp.tapRow(app, "Reset app");
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", Settings.getToken());
        assertEquals("", Settings.getUserName());
        assertFalse(Settings.isManualAp());
        // Reset must also return the broadcast host to the loopback address.
        assertEquals("127.0.0.1", Settings.getBroadcastHost());
    }
}
