package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.host.PhoneWifi;
import com.talnovel.connect.speaker.Speaker;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** First-time setup of a speaker that stays signed in to another account: the wait gives up after a minute. */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeSetupOtherAccountTest {

    private Speaker speaker;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        speaker.close();
    }

    @Test
    public void speakerThatStaysSignedInToAnotherAccountEndsInAnError() throws Exception {
        speaker = new Speaker("SN-N", "New Speaker", "127.0.0.1", 8443).start();
        speaker.startAccessPoint("Polk Command N1");
        PhoneWifi.inRange(speaker);
        app = RunningApp.setUpUntilTheLanguage();
        speaker.authState = 1;
        speaker.accountName = "bob@example.com";
        speaker.staysSignedIn = true;
        RunningApp.tap(app, R.id.next);

        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(90);
        while (ShadowDialog.getLatestDialog() == null && System.nanoTime() < deadline) {
            Launcher.run(500);
        }
        assertTrue(RunningApp.dialog().contains("The operation failed."));
        assertEquals("bob@example.com", speaker.accountName);
    }
}
