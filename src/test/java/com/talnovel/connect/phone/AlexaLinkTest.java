/*
 * Links a local speaker to the signed-in user's voice assistant account, then checks the button
 * that opens the assistant's app. After the sign-in dialog is accepted, the speaker must carry the
 * user's name with authState 1 and the try screen must show Done. The same message button is
 * tapped twice. The first tap, with the app absent, must open its store page. The second comes
 * after the package and a launcher activity are registered with the shadow package manager, and
 * must start that app.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.wizard.alexa.SplashView;
import com.talnovel.connect.control.ui.settings.wizard.alexa.TryView;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Link a speaker to the voice assistant account, then try it in its app. */
@RunWith(RobolectricTestRunner.class)
public class AlexaLinkTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void linksTheSpeakerThenOpensTheAssistantApp() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openSignedIn("Living Room", "ann@example.com");
        RunningApp.tapRow(app, "Voice assistant");
        RunningApp.tapRow(app, "Voice assistant account");
        RunningApp.waitFor("the splash", () -> RunningApp.screen(app) instanceof SplashView);

        RunningApp.tap(app, R.id.sign_in);
        RunningApp.answerDialog(DialogInterface.BUTTON_POSITIVE);
        RunningApp.waitFor("the try screen", () -> RunningApp.screen(app) instanceof TryView);
        assertEquals("ann@example.com", living.accountName);
        assertEquals(1, living.authState);
        assertTrue(RunningApp.texts(app).contains("Done"));

        // With the package not installed, the tap must start a store intent whose data names the
        // assistant's package.
        RunningApp.tap(app, R.id.message);
        assertEquals("market://details?id=com.amazon.dee.app",
                shadowOf(app.get()).getNextStartedActivity().getDataString());
        // Registers both the package and a resolvable launcher MAIN activity in it, so the second
        // tap has an activity to start.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.amazon.dee.app";
        shadowOf(packages).installPackage(assistant);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.amazon.dee.app";
        main.activityInfo.name = "com.amazon.dee.app.Main";
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.amazon.dee.app"), main);
        RunningApp.tap(app, R.id.message);
        // getNextStartedActivity hands out started intents in turn, so this reads the launch from
        // the second tap, not the store intent already taken above.
        assertEquals("com.amazon.dee.app", shadowOf(app.get()).getNextStartedActivity().getComponent().getPackageName());
    }
}
