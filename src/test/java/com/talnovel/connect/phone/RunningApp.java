package com.talnovel.connect.phone;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.host.Launcher;
import com.velrelor.aci.services.Worker;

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

    /** Lets the app run until the condition holds, for at most ten seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Launcher.run(50);
        }
        fail("waited in vain for " + what);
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

    /** Presses a button of the dialog that shows: DialogInterface.BUTTON_POSITIVE and so on. */
    static void answerDialog(int which) {
        dialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Launcher.run(100);
    }

    static void close(ActivityController<MainActivity> activity) {
        activity.pause().stop().destroy();
        Launcher.run(600);
        ControllerManager.destroy();
        CallbackServiceHelper.stopService();
        Worker.shutdown();
        DeviceProvider.stopSearch();
        WifiHelper.stopWifi();
        StartupController.clear();
    }
}
