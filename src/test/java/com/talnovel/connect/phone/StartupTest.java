/*
 * Checks the start of the app with permissions granted and Wi-Fi on. The startup screen shows
 * while the controller manager is already active, and after the app runs on, device selection
 * replaces it.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertTrue;

import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.ui.launch.StartupView;
import com.talnovel.connect.control.ui.settings.SelectDeviceView;
import com.talnovel.connect.host.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** With permissions and Wi-Fi the startup screen shows while the controller starts, then device selection. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
    }

    @Test
    public void startupStartsTheControllerThenSelectsADevice() {
        app = Launcher.open(true, true);
        assertTrue(RunningApp.screen(app) instanceof StartupView);
        assertTrue(ControllerManager.isActive());
        // Lets the app run, the same wait NoWifiStartTest and PermissionStartTest use, before
        // expecting device selection.
        Launcher.run(3500);
        assertTrue(RunningApp.screen(app) instanceof SelectDeviceView);
    }
}
