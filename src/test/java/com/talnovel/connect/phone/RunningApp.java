package com.talnovel.connect.phone;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.ui.settings.AccountView;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.settings.wizard.cableless.ConnectedToView;
import com.talnovel.connect.control.ui.settings.wizard.cableless.DoneView;
import com.talnovel.connect.control.ui.settings.wizard.language.SelectLanguageView;
import com.talnovel.connect.control.ui.settings.wizard.name.NameSetView;
import com.talnovel.connect.host.Launcher;
import com.talnovel.connect.host.PhoneWifi;
import com.talnovel.connect.speaker.Speaker;
import com.velrelor.aci.services.Worker;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserData;
import com.velrelor.aios.aci.UserDataFactory;
import com.velrelor.aios.aci.UserRetrieveObserver;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the running app as a user does, and tears it down as its shutdown hook does. */
final class RunningApp {

    static BaseDataView screen(ActivityController<MainActivity> activity) {
        return activity.get().getContainer().getView();
    }

    static String texts(ActivityController<MainActivity> activity) {
        return Launcher.texts(activity.get().getWindow().getDecorView());
    }

    /** Lets the app run until the condition holds, for at most 30 seconds of real time. */
    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 30, condition);
    }

    /** Lets the app run until the condition holds, for at most the given seconds of real time. */
    static void waitFor(String what, long seconds, BooleanSupplier condition) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("waited in vain for " + what);
            }
            Launcher.run(100);
        }
    }

    /** Taps the row of the shown list whose title is the text. */
    static void tapRow(ActivityController<MainActivity> activity, String title) {
        ListView list = screen(activity).findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((BaseListItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
                Launcher.run(100);
                return;
            }
        }
        fail("no row " + title + " in " + texts(activity));
    }

    static void tap(ActivityController<MainActivity> activity, int id) {
        assertTrue(screen(activity).findViewById(id).performClick());
        Launcher.run(100);
    }

    /** The texts of the dialog that shows, waiting for it. */
    static String dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return Launcher.texts(dialog.getWindow().getDecorView());
    }

    /** Starts the app and waits until device selection lists the speakers. */
    static ActivityController<MainActivity> openWithSpeakers(String... speakers) {
        ActivityController<MainActivity> activity = Launcher.open(true, true);
        waitFor("the speakers", () -> Arrays.stream(speakers).allMatch(texts(activity)::contains));
        return activity;
    }

    /** Starts the app with a speaker on the network and opens that speaker's start list. */
    static ActivityController<MainActivity> openStartList(String speaker) {
        ActivityController<MainActivity> activity = openWithSpeakers(speaker);
        tapRow(activity, speaker);
        tap(activity, R.id.next);
        return activity;
    }

    static void type(ActivityController<MainActivity> activity, int id, String text) {
        ((EditText) screen(activity).findViewById(id)).setText(text);
    }

    /** An account that the account service already holds. */
    static void registerAccount(String email, String password, String country) throws InterruptedException {
        UserData data = UserDataFactory.create();
        data.setMetadata(User.UserAttrs.USER_USERNAME, email);
        data.setMetadata(User.UserAttrs.USER_EMAIL, email);
        data.setMetadata(User.UserAttrs.USER_COUNTRY, country);
        CountDownLatch done = new CountDownLatch(1);
        ControllerManager.getUserService().register(email, password, data, new UserRetrieveObserver() {
            @Override public void onStarted() { done.countDown(); }
            @Override public void onRetrieved(User user) { }
            @Override public void onRetrieveError(int error) { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Signs in from the start list's account entry, which then shows the account menu. */
    static void signIn(ActivityController<MainActivity> activity, String email, String password) {
        tapRow(activity, "Account");
        tap(activity, R.id.sign_in);
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        tap(activity, R.id.sign_in);
        waitFor("the account menu", () -> screen(activity) instanceof AccountView);
    }

    /** Starts the app signed in to a new account, on the speaker's start list. */
    static ActivityController<MainActivity> openSignedIn(String speaker, String email) throws InterruptedException {
        ActivityController<MainActivity> activity = openStartList(speaker);
        registerAccount(email, "secret1", "US");
        signIn(activity, email, "secret1");
        activity.get().onBackPressed();
        Launcher.run(100);
        return activity;
    }

    /**
     * Wi-Fi setup from its first screen to the speaker's access point: the home network is the
     * one, the speaker is plugged in and identified, and the phone joins its access point.
     */
    static void reachAccessPoint(ActivityController<MainActivity> activity) {
        tap(activity, R.id.next);
        tap(activity, R.id.next);
        waitFor("the identify screen", () -> screen(activity).findViewById(R.id.message3) != null);
        tap(activity, R.id.next);
    }

    /**
     * First-time setup of the speaker, put in setup mode here, from device selection to the
     * language: the user signs in, joins the speaker to the home network and names it Office.
     */
    static ActivityController<MainActivity> setUpUntilTheLanguage(Speaker speaker) throws InterruptedException {
        speaker.startAccessPoint("Polk Command N1");
        PhoneWifi.inRange(speaker);
        ActivityController<MainActivity> app = Launcher.open(true, true);
        Launcher.run(3500);
        registerAccount("ann@example.com", "secret1", "US");
        tapRow(app, "Set up a new speaker");
        tap(app, R.id.next);
        tap(app, R.id.next);

        tap(app, R.id.sign_in);
        type(app, R.id.email, "ann@example.com");
        type(app, R.id.password, "secret1");
        tap(app, R.id.sign_in);
        waitFor("the Wi-Fi setup", () -> texts(app).contains("Make sure the phone"));
        assertTrue(UserManager.isLoggedIn());

        reachAccessPoint(app);
        waitFor("the speaker's access point", () -> screen(app) instanceof ConnectedToView);
        tap(app, R.id.next);
        type(app, R.id.password, "home-secret");
        tap(app, R.id.next);
        waitFor("the speaker at home", () -> screen(app) instanceof DoneView);

        tap(app, R.id.done);
        waitFor("the name", () -> screen(app) instanceof NameSetView);
        tapRow(app, "Office");
        tap(app, R.id.next);
        waitFor("the language", () -> screen(app) instanceof SelectLanguageView);
        return app;
    }

    /** Presses a button of the dialog that shows: DialogInterface.BUTTON_POSITIVE and so on. */
    static void answerDialog(int which) {
        dialog();
        int button = which == DialogInterface.BUTTON_POSITIVE ? android.R.id.button1
                : which == DialogInterface.BUTTON_NEGATIVE ? android.R.id.button2 : android.R.id.button3;
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Launcher.run(100);
    }

    static void close(ActivityController<MainActivity> activity) {
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        Launcher.run(600);
        ControllerManager.destroy();
        CallbackServiceHelper.stopService();
        Worker.shutdown();
        DeviceProvider.stopSearch();
        WifiHelper.stopWifi();
        StartupController.clear();
    }
}
