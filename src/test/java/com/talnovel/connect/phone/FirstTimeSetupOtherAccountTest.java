/*
 * Runs first-time setup up to the language step, then makes the speaker signed in to another
 * account that does not sign out. The next tap must end in a failure dialog once the app's wait
 * gives up, with the speaker still on the other account.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnovel.connect.R;
import com.talnovel.connect.speaker.Speaker;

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
        app = RunningApp.setUpUntilTheLanguage(speaker);
        // The speaker fields change only after the setup helper returns, so the earlier steps ran
        // with the speaker unlinked.
        speaker.authState = 1;
        speaker.accountName = "bob@example.com";
        speaker.staysSignedIn = true;
        RunningApp.tap(app, R.id.next);

        // This wait gets 90 as its limit, since the app's own wait must run out before the dialog
        // can appear.
        RunningApp.waitFor("the wait to give up", 90, () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(RunningApp.dialog().contains("The operation failed."));
        assertEquals("bob@example.com", speaker.accountName);
    }
}
