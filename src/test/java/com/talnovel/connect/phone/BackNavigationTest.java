/*
 * Opens the app with no speaker, goes from the device selection screen to the info screen and
 * presses back twice. The first back must return to device selection. The second must finish the
 * activity, since device selection is the first screen.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.InfoView;
import com.talnovel.connect.control.ui.settings.SelectDeviceView;
import com.talnovel.connect.host.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Back returns to the screen before, and leaves the app from the first one. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
    }

    @Test
    public void backReturnsToThePreviousScreenAndLeavesFromTheFirst() {
        app = Launcher.open(true, true);
        // The app is run on before the about button is looked up, so the first screen is in place.
        Launcher.run(3500);
        app.get().findViewById(R.id.about).performClick();
        Launcher.run(100);
        assertTrue(RunningApp.screen(app) instanceof InfoView);

        app.get().onBackPressed();
        Launcher.run(100);
        assertTrue(RunningApp.screen(app) instanceof SelectDeviceView);
        app.get().onBackPressed();
        // There is no run step before this check: the activity must be finishing right after the
        // back press.
        assertTrue(app.get().isFinishing());
    }
}
