/*
 * Checks the Wi-Fi setup wizard with the manual access-point setting on. The wizard stops at the
 * manual screen, which names the speaker's network and asks the system for the Wi-Fi picker. It
 * goes on only after the phone joins that network. A home-network password the speaker cannot use
 * then brings the join-failure dialog.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talnovel.connect.R;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.ui.settings.wizard.cableless.ConnectedToView;
import com.talnovel.connect.control.ui.settings.wizard.cableless.ManualView;
import com.talnovel.connect.host.PhoneWifi;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The manual path waits for the user to switch networks; a join that fails brings its error. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupFailureTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void manualSwitchThenAFailedJoin() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        // The phone sees this speaker's networks, so the phone can join the access point the
        // speaker starts below.
        PhoneWifi.inRange(living);
        app = RunningApp.openStartList("Living Room");
        // With this setting, the wizard stops at the manual screen instead of going straight to
        // the connected screen as in RunningApp.setUpUntilTheLanguage.
        Settings.setManualAp(true);
        living.startAccessPoint("Polk Command A1");

        RunningApp.tapRow(app, "Wi-Fi setup");
        RunningApp.reachAccessPoint(app);
        RunningApp.waitFor("the manual switch", () -> RunningApp.screen(app) instanceof ManualView);
        assertTrue(RunningApp.texts(app).contains("join the network Polk Command"));
        RunningApp.tap(app, R.id.next);
        // Next on the manual screen asks the system for the Wi-Fi picker, which Robolectric only
        // records.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(app.get()).getNextStartedActivity().getAction());
        // Stands for the user picking the speaker's access point in the system picker, and the
        // wizard waits until the phone is on it.
        PhoneWifi.join("Polk Command A1");
        RunningApp.waitFor("the speaker's access point", () -> RunningApp.screen(app) instanceof ConnectedToView);

        RunningApp.tap(app, R.id.next);
        // A password the speaker cannot use for the home network must bring the join-failure
        // dialog.
        RunningApp.type(app, R.id.password, "not-the-password");
        RunningApp.tap(app, R.id.next);
        assertTrue(RunningApp.dialog().contains("The speaker could not join the network."));
    }
}
