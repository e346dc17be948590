/*
 * Starts the app with Wi-Fi on but without its permissions and checks that the activity requests
 * exactly NoPermissionState.permissions while the startup screen stays. It then grants them the
 * way the system would and expects device selection.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.talnovel.connect.control.d.NoPermissionState;
import com.talnovel.connect.control.ui.launch.StartupView;
import com.talnovel.connect.control.ui.settings.SelectDeviceView;
import com.talnovel.connect.host.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Without the app's permissions the app asks for them, and goes on once they are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionStartTest {

    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
    }

    @Test
    public void permissionsAreAskedForThenTheAppGoesOn() {
        app = Launcher.open(false, true);
        ShadowActivity.PermissionsRequest request = shadowOf(app.get()).getLastRequestedPermission();
        // The request code read here is the one passed back to onRequestPermissionsResult below.
        assertEquals(10, request.requestCode);
        assertArrayEquals(NoPermissionState.permissions, request.requestedPermissions);
        assertTrue(RunningApp.screen(app) instanceof StartupView);

        // A real grant does two things: it changes the permission state and it calls back the
        // activity. Granting in the shadow application and calling onRequestPermissionsResult do
        // both, so any later permission check by the app also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NoPermissionState.permissions);
        // One PERMISSION_GRANTED result per requested permission, in the same order and of the
        // same length as the array.
        int[] granted = new int[NoPermissionState.permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        app.get().onRequestPermissionsResult(10, NoPermissionState.permissions, granted);
        Launcher.run(3500);
        assertTrue(RunningApp.screen(app) instanceof SelectDeviceView);
    }
}
