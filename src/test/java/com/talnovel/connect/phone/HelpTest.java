/*
 * Opens help in two app starts and checks that the manual Wi-Fi setup switch turned on in the
 * first start is on again in the second. openHelp opens a new app each time and replaces the app
 * field, so the first app is closed before the second opens.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.components.Switch;
import com.talnovel.connect.host.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Help's manual Wi-Fi setup switch is kept across starts. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
    }

    private Switch openHelp() {
        app = Launcher.open(true, true);
        Launcher.run(3500);
        RunningApp.tap(app, R.id.about);
        RunningApp.tapRow(app, "Help");
        return RunningApp.screen(app).findViewById(R.id.manual_switch);
    }

    @Test
    public void manualSetupSwitchIsKeptAcrossStarts() {
        // The switch must be off at the first start.
        assertFalse(openHelp().isChecked());
        RunningApp.tap(app, R.id.manual_switch);
        // Closes the first start here; the After method closes the second.
        RunningApp.close(app);

        assertTrue(openHelp().isChecked());
    }
}
