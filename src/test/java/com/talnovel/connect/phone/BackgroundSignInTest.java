/*
 * Sets up what an earlier run would leave behind, then starts the app and waits for it to sign in
 * by itself. The controllers are brought up only long enough to register an account and store its
 * name and a token from the user service. They are torn down again before the app is opened.
 */
package com.talnovel.connect.phone;

import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** At the next start the app signs in in the background with the stored name and token. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSignInTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void startSignsInWithTheStoredToken() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        // What an earlier run left: an account, and its name and token in the settings.
        Launcher.preparePhone(true, true);
        // The context and the settings' preference provider are set first, because the name and
        // token below are written through the settings to the application's shared preferences.
        ContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        Settings.setContextProvider(RuntimeEnvironment.getApplication()::getSharedPreferences);
        CallbackServiceHelper.startService();
        ControllerManager.create();
        RunningApp.registerAccount("ann@example.com", "secret1", "US");
        Settings.setUserName("ann@example.com");
        Settings.setToken(ControllerManager.getUserService().getAuthToken("ann@example.com", "secret1"));
        // Destroyed before the app opens, so the app must build its own controllers and can find
        // the user only through the stored name and token.
        ControllerManager.destroy();

        app = Launcher.open(true, true);
        // Nothing is tapped: the sign-in must follow from the start alone.
        RunningApp.waitFor("the background sign-in", UserManager::isLoggedIn);
    }
}
