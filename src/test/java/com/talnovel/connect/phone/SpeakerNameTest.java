/*
 * Checks the speaker name screen from the start list. Pressing next with the current name sends
 * nothing. The field caps a name at 63 bytes in UTF-8. A preset room name is sent and shown. A
 * changed name is refused with the failure dialog once the speaker stops announcing itself.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.StartView;
import com.talnovel.connect.control.ui.settings.wizard.name.NameSetView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Name the speaker: room presets, a name within its byte length, sent only when it changed, refused once the speaker is gone. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerNameTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    @Test
    public void presetNameIsSentAndShownButAnUnchangedOneIsNot() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = RunningApp.openStartList("Living Room");

        // The speaker refuses changes here, yet next with the unchanged name brings no dialog and
        // leaves the name screen. That shows nothing was sent.
        living.refusesSettings = true;
        RunningApp.tapRow(app, "Speaker name");
        assertTrue(RunningApp.screen(app) instanceof NameSetView);
        RunningApp.tap(app, R.id.next);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(RunningApp.screen(app) instanceof NameSetView);

        living.refusesSettings = false;
        RunningApp.waitFor("the start list", () -> RunningApp.screen(app) instanceof StartView);
        RunningApp.tapRow(app, "Speaker name");
        // The name screen lists 20 preset rows.
        assertEquals(20, ((ListView) RunningApp.screen(app).findViewById(R.id.list)).getCount());
        // Each Ü is 2 bytes in UTF-8, so 40 of them are 80 bytes. The field must cut them to at
        // most 63 bytes, that is at most 31 characters or 62 bytes.
        RunningApp.type(app, R.id.name, "Ü".repeat(40));
        String limited = ((EditText) RunningApp.screen(app).findViewById(R.id.name)).getText().toString();
        assertTrue(limited.getBytes(StandardCharsets.UTF_8).length <= 63);

        // Tapping a preset row replaces whatever was typed with the row's title.
        RunningApp.tapRow(app, "Kitchen");
        assertEquals("Kitchen", ((EditText) RunningApp.screen(app).findViewById(R.id.name)).getText().toString());
        RunningApp.tap(app, R.id.next);
        RunningApp.waitFor("the start list", () -> RunningApp.screen(app) instanceof StartView);
        // The speaker received the preset, and the start list now shows the new name.
        assertEquals("Kitchen", living.name);
        assertTrue(RunningApp.texts(app).contains("Kitchen"));

        RunningApp.tapRow(app, "Speaker name");
        // The speaker falls silent. The long run lets the app notice this before a changed name is
        // sent, so next brings the failure dialog and the name screen stays.
        living.stopAnnouncing();
        Launcher.run(31000);
        RunningApp.type(app, R.id.name, "Office");
        RunningApp.tap(app, R.id.next);
        assertTrue(RunningApp.dialog().contains("The operation failed."));
        assertTrue(RunningApp.screen(app) instanceof NameSetView);
    }
}
