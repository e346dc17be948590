package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.ui.settings.wizard.cableless.ConnectedToView;
import com.talnovel.connect.control.ui.settings.wizard.cableless.DoneView;
import com.talnovel.connect.host.PhoneWifi;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Wi-Fi setup through the speaker's access point, back to the home network where it is found. */
@RunWith(RobolectricTestRunner.class)
public class WifiSetupTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void speakerJoinsTheHomeNetworkAndIsFoundThere() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        PhoneWifi.inRange(living);
        app = RunningApp.openStartList("Living Room");
        // Setup mode stops the speaker's UDP announcements and sets apSsid, which makes
        // PhoneWifi.scan list this access point.
        living.startAccessPoint("Polk Command A1");

        RunningApp.tapRow(app, "Wi-Fi setup");
        RunningApp.reachAccessPoint(app);
        RunningApp.waitFor("the speaker's access point", () -> RunningApp.screen(app) instanceof ConnectedToView);
        assertTrue(RunningApp.texts(app).contains("connect the speaker to Home"));

        RunningApp.tap(app, R.id.next);
        // "home-secret" is the password the speaker holds for Home, so its second getWiFiStatus
        // poll reports success rather than failure.
        RunningApp.type(app, R.id.password, "home-secret");
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the speaker at home", () -> RunningApp.screen(app) instanceof DoneView);
        assertTrue(RunningApp.texts(app).contains("The speaker is connected to Home."));
        assertEquals("Home", living.ssid);
        // Passes only if the app has a selected device again, with the speaker's serial.
        assertEquals("SN-A", DeviceProvider.getSelectedDevice().getSerialNumber());
    }
}
