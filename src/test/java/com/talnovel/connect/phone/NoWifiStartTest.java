/*
 * Starts the app with Wi-Fi off and checks three things: the no-Wi-Fi screen shows, its settings
 * button asks the system for the Wi-Fi picker, and the app moves on to device selection once the
 * phone joins a network. The flag order for Launcher.open matches PermissionStartTest, where the
 * first flag off withholds permissions.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.launch.NoWifiView;
import com.talnovel.connect.control.ui.settings.SelectDeviceView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.host.PhoneWifi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Without Wi-Fi the no-Wi-Fi screen shows, and the app goes on once Wi-Fi is up. */
@RunWith(RobolectricTestRunner.class)
public class NoWifiStartTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
    }

    @Test
    public void withoutWifiTheNoWifiScreenOpensTheWifiSettings() {
        app = Launcher.open(true, false);
        assertTrue(RunningApp.screen(app) instanceof NoWifiView);
        app.get().findViewById(R.id.settings).performClick();
        // Robolectric records the started activity instead of launching it, so the action is read
        // from the activity's shadow.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(app.get()).getNextStartedActivity().getAction());

        PhoneWifi.connect(app.get(), "Home", "127.0.0.1");
        // Lets the app run as long as StartupTest waits between the startup screen and device
        // selection.
        Launcher.run(3500);
        assertTrue(RunningApp.screen(app) instanceof SelectDeviceView);
    }
}
