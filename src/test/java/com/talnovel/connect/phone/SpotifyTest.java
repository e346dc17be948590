/*
 * Checks the music streaming page of the start list. Without the streaming package, its button
 * sends the user to the store page. Once the package and a launcher activity for it are installed
 * and the activity resumes, the button opens that package. A link in the page's text opens in the
 * app's own web view.
 */
package com.talnovel.connect.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ui.settings.InternalWebView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.speaker.Speaker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The music streaming page: its button gets or opens the app, its links open in the app. */
@RunWith(RobolectricTestRunner.class)
public class SpotifyTest {

    private Speaker living;
    private ActivityController<MainActivity> app;

    @After
    public void close() {
        RunningApp.close(app);
        living.close();
    }

    /**
     * Taps the first URL span of the text view with a real touch instead of calling the span. The
     * point is one character into the span, so it lies inside the link and not on its edge; a span
     * starting at 10 gives offset 11. x is the layout's horizontal position plus the left padding,
     * and y is the line top plus the top padding plus 1. A down and an up event at the same time
     * and point make a tap.
     */
    private void tapLink(TextView text) {
        Spanned spanned = (Spanned) text.getText();
        // Indexing [0] assumes the text holds at least one URL span.
        int offset = spanned.getSpanStart(spanned.getSpans(0, spanned.length(), URLSpan.class)[0]) + 1;
        Layout layout = text.getLayout();
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + text.getTotalPaddingTop() + 1;
        long now = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Launcher.run(100);
    }

    @Test
    public void buttonGetsOrOpensTheAppAndLinksOpenInside() throws Exception {
        living = new Speaker("SN-A", "Living Room", "127.0.0.1", 8443).start();
        app = Launcher.open(true, true);
        RunningApp.waitFor("the speaker", () -> RunningApp.texts(app).contains("Living Room"));
        RunningApp.tapRow(app, "Living Room");
        RunningApp.tap(app, R.id.next);
        RunningApp.tapRow(app, "Music streaming");
        assertTrue(RunningApp.texts(app).contains("Get the app"));
        RunningApp.tap(app, R.id.next);
        // With the package missing, the button's intent carries the store's details URI for it.
        Intent store = shadowOf(app.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.spotify.music", store.getDataString());

        // Installs the package and registers a launcher activity for its MAIN/LAUNCHER intent, so
        // a launch intent for the package can now be resolved.
        PackageInfo spotify = new PackageInfo();
        spotify.packageName = "com.spotify.music";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(spotify);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.spotify.music");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.spotify.music";
        main.activityInfo.name = "com.spotify.music.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, main);
        // Pausing and resuming the activity, as coming back from the store would, is followed by
        // the page offering to open the app instead of getting it.
        app.pause();
        Launcher.run(1000);
        app.resume();
        Launcher.run(1000);
        assertTrue(RunningApp.texts(app).contains("Open the app"));
        RunningApp.tap(app, R.id.next);
        // The button now starts a component in the installed package.
        assertEquals("com.spotify.music", shadowOf(app.get()).getNextStartedActivity().getComponent().getPackageName());

        // The link opens in the app's own web-view screen, which loads the link's URL.
        tapLink(RunningApp.screen(app).findViewById(R.id.spotify_message_2));
        assertTrue(RunningApp.screen(app) instanceof InternalWebView);
        WebView web = RunningApp.screen(app).findViewById(R.id.web);
        assertEquals("https://example.com/connect", shadowOf(web).getLastLoadedUrl());
    }
}
