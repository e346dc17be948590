package com.talnovel.connect.phone;

import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.host.Launcher;
import com.velrelor.aci.services.Worker;

import org.robolectric.android.controller.ActivityController;

/** Tears the app down as its shutdown hook does, short of ending the process. */
final class RunningApp {

    static Object screen(ActivityController<MainActivity> activity) {
        return activity.get().getContainer().getView();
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
