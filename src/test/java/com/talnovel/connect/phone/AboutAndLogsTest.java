/*
 * Runs the app against two fake speakers. It steps through the settings menu and About to check
 * the speaker's information and its refresh, then uploads the logs, once with both speakers
 * working and once with one failing. Each step taps views and waits on the texts or dialogs the
 * app shows.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.InfoView;
import com.talnovel.connect.control.ui.settings.SelectDeviceView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Settings menu, About with the speaker's information, and the upload of every log. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndLogsTest {

    private Speaker living;
    private Speaker kitchen;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        // The app closes before the speakers, so it does not lose its speakers while still
        // running.
        RunningApp.close(app);
        living.close();
        kitchen.close();
    }

    @Test
    public void aboutShowsTheSpeakerAndLogsUploadUnderOneTicket() throws Exception {
        // Each fake speaker gets its own loopback address and port, so the app sees two separate
        // devices.
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        kitchen = new Speaker("SN-B", "Kitchen", "127.0.0.2", 8444).start();
        app = RunningApp.openWithSpeakers("Kitchen", "Living Room");
        RunningApp.tap(app, R.id.about);
        assertTrue(RunningApp.screen(app) instanceof InfoView);
        // Back from InfoView must land on SelectDeviceView; Launcher.run(100) is called before the
        // screen is checked.
        app.get().onBackPressed();
        Launcher.run(100);
        assertTrue(RunningApp.screen(app) instanceof SelectDeviceView);

        RunningApp.tapRow(app, "Living Room");
        RunningApp.tap(app, R.id.next);
        RunningApp.tap(app, R.id.about);
        RunningApp.tapRow(app, "About");
        // Waits because the information arrives from the speaker after the screen opens.
        RunningApp.waitFor("the speaker's information", () -> RunningApp.texts(app).contains("MCU: 0.1.01"));
        String about = RunningApp.texts(app);
        assertTrue(about, about.contains("Serial number: SN-A") && about.contains("SSID: Home")
                && about.contains("Device ID: "));

        // The firmware is changed, then the swipe layout's refresh listener is called by
        // reflection, so the new MCU text proves the speaker was asked again.
        living.firmware = "0.1.02";
        SwipeRefreshLayout swipe = RunningApp.screen(app).findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        RunningApp.waitFor("the refreshed information", () -> RunningApp.texts(app).contains("MCU: 0.1.02"));

        RunningApp.tap(app, R.id.upload_logs);
        String result = RunningApp.dialog();
        // Both speakers must report the same ticket, and the dialog shows that ticket.
        assertEquals(living.uploadTicket, kitchen.uploadTicket);
        assertTrue(result, result.contains("Logs uploaded. Ticket: " + living.uploadTicket)
                && result.contains("Logs were uploaded."));

        RunningApp.answerDialog(DialogInterface.BUTTON_NEUTRAL);
        // With the kitchen speaker failing, the dialog still reports that the app's own logs were
        // uploaded.
        kitchen.failsLogUpload = true;
        RunningApp.tap(app, R.id.upload_logs);
        RunningApp.waitFor("the failure", () -> RunningApp.dialog().contains("The app's logs were uploaded."));

        RunningApp.answerDialog(DialogInterface.BUTTON_NEUTRAL);
        // After the dialog is closed, back returns from the About row to InfoView.
        app.get().onBackPressed();
        Launcher.run(100);
        assertTrue(RunningApp.screen(app) instanceof InfoView);
    }
}
