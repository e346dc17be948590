/*
 * The start command's launcher (not a test): Robolectric is the Android host here. It starts two
 * stand-in speakers, gives the host a phone's state (Wi-Fi up with an address, the app's
 * permissions granted unless asked not to, the app's addresses pointed at this machine), drives
 * the app's launcher Activity through its lifecycle, creates the service that the app starts,
 * lets the main looper run, prints the screen that shows and writes a screenshot to
 * target/start.png.
 *
 *   -Dstart.noPermissions=true   start without the app's permissions
 *   -Dstart.noWifi=true          start without Wi-Fi
 */
package com.talnovel.connect.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnovel.connect.control.d.NoPermissionState;
import com.talnovel.connect.phone.CallbackServiceHelper;
import com.talnovel.connect.phone.MainActivity;
import com.talnovel.connect.speaker.Speaker;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Gives the host a phone's state: the app's permissions, location on, Wi-Fi with an address,
     * and the app's settings for the speaker's access point and for discovery pointed at this
     * machine.
     */
    public static void preparePhone(boolean permissions, boolean wifi) {
        // Frames follow the clock that run() advances, rather than pushing it on by themselves.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE).edit()
                .putString("SoftApHost", "127.0.0.1").putString("BroadcastHost", "127.0.0.1").commit();
        if (permissions) {
            shadowOf(app).grantPermissions(NoPermissionState.permissions);
        }
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        if (wifi) {
            PhoneWifi.connect(app, "Home", "127.0.0.1");
        } else {
            PhoneWifi.disconnect(app);
        }
    }

    /** Gives the host a phone's state and starts the app's launcher Activity. */
    public static ActivityController<MainActivity> open(boolean permissions, boolean wifi) {
        preparePhone(permissions, wifi);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).create();
        // The host creates the service that the app started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(CallbackServiceHelper.class, service).create();
        }
        shadowOf(Looper.getMainLooper()).idle();
        PhoneWifi.broadcastState(RuntimeEnvironment.getApplication());
        activity.start().postCreate(null).resume().visible();
        run(100);
        return activity;
    }

    /** Lets the main looper run for the time given, while the app's other threads run too. */
    public static void run(long millis) {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view tree, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        new Speaker("SN-LIVING-01", "Living Room", "127.0.0.1", 8443).start();
        new Speaker("SN-KITCHEN-02", "Kitchen", "127.0.0.2", 8444).start();
        ActivityController<MainActivity> controller = open(!Boolean.getBoolean("start.noPermissions"),
                !Boolean.getBoolean("start.noWifi"));
        run(5000);
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + (activity.getContainer().getView() == null ? "none"
                : activity.getContainer().getView().getClass().getName()));
        System.out.print(texts(root));
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
