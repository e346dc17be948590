/*
 * Drives app startup. init() registers shutdown and interrupt listeners, then scheduleMonitor()
 * checks permissions, WiFi and device loading through StartupState. While a check fails, a
 * StateMonitor posted on the main thread runs the new state's callback and shows the matching
 * startup or no-WiFi screen. Once all checks pass, proceedDefault() leaves those screens for the
 * settings menu or device selection. The rescheduled flag, shared with StateMonitor, keeps at most
 * one monitor queued.
 */
package com.talnovel.connect.control.d;

import com.velrelor.aci.services.Worker;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.InactivityMonitor;
import com.talnovel.connect.control.InterruptManager;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.NetworkMonitor;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.ShutdownHooks;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.d.StartupState.StateId;
import com.talnovel.connect.control.pages.NavigationPage;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.launch.NoWifiView;
import com.talnovel.connect.control.ui.launch.StartupView;
import com.talnovel.connect.control.ui.settings.SelectDeviceScreen;
import com.talnovel.connect.control.ui.settings.SettingsStartMenu;
import com.talnovel.connect.control.ui.settings.WelcomeToNirvanaView;
import com.talnovel.connect.phone.CallbackServiceHelper;
import com.talnovel.connect.phone.WifiHelper;

import java.util.Locale;

public class StartupController
{
	private static boolean rescheduled = false;
	/**
	 * On shutdown, tears down controllers, services, workers, screens and WiFi, clears the
	 * registered listeners, then ends the process.
	 */
	private static ShutdownHooks.ShutdownListener shutdownCallback = new ShutdownHooks.ShutdownListener() {
		@Override
		public void onShutdown() {
			ControllerManager.destroy();
			CallbackServiceHelper.stopService();
			Worker.shutdown();
			ViewNavigator.finishStack();
			WifiHelper.stopWifi();
			StartupController.clear();
			System.exit(0);
		}
	};

	public static InterruptManager.InterruptListener interruptCallback = new InterruptManager.InterruptListener() {

		@Override
		public void attach(InterruptManager.InterruptEvent event)
		{
			// Every interrupt except a UI pause rechecks the startup conditions.
			if (event != InterruptManager.InterruptEvent.UI_PAUSE)
			{
				scheduleMonitor();
			}
		}

		@Override
		public boolean isActive()
		{
			return true;
		}	
	};

	public static void clear()
	{
		AppLog.log("StartUp", "StartupController.clear()");
		DeviceProvider.clearDevices();
		// Drops the listeners registered in init(), along with device, callback registry and user
		// listener state.
		ShutdownHooks.clearListeners();
		NetworkMonitor.clearCallbacks();
		InterruptManager.clearListeners();
		InterruptManager.reset();
		CallbackRegistry.clear();
		UserManager.clearListeners();
	}

	public static void init()
	{
		AppLog.log("StartUp", "StartupController init Shutdown monitors");
		ShutdownHooks.addListener(shutdownCallback);

		AppLog.log("StartUp", "StartupController init Interrupt monitors");
		NetworkMonitor.addCallback(InterruptManager.networkMonitorListener);
		InterruptManager.addListener(InactivityMonitor.getLifecycleListener());
		InterruptManager.addListener(WifiHelper.connectionListener);
		InterruptManager.addListener(ControllerManager.stateListener);
		InterruptManager.addListener(DeviceProvider.networkListener);
		InterruptManager.addListener(interruptCallback);
		
		// Starts with no signed-in user before the first check.
		UserManager.setUser(null);
		scheduleMonitor();
	}
	
	public static void scheduleMonitor()
	{
		// While a StateMonitor is already queued, further calls do nothing; StateMonitor.run()
		// clears the flag. When every check passes, no monitor is posted and the default screen
		// opens at once.
		if (!rescheduled)
		{
			StateId id = StartupState.checkPreconditions();
			if (id != null)
			{
				rescheduled = true;
				AppLog.log("StartUp", String.format(Locale.US, "re-scheduling Monitor with %s", id.name()));
				if (!WifiHelper.isWifiConnected())
				{
					ProgressController.dismiss(-1);
				}
				
				MainHandler.post(new StateMonitor());
			}
			else
			{
				proceedDefault();
			}
		}
	}
	
	public static void processState(StartupState newState)
	{
		AppLog.log("StartUp", String.format("Process State %s", newState != null ? newState.toString() : "null"));
		if (newState != null)
		{
			DataScreen currentScreen = PageStack.openTarget();
			// Loading and missing permission both show the startup screen, and a screen already on
			// top is not opened again.
			if (newState.matches(StateId.ID_LOAD) ||
				newState.matches(StateId.ID_NO_PERMISSION))
			{
				if (!(currentScreen instanceof StartupView.Factory))
				{
					ViewNavigator.navigateTo(new StartupView.Factory());
				}
			}
			else if (newState.matches(StateId.ID_NO_WIFI))
			{
				if (!(currentScreen instanceof NoWifiView.Factory))
				{
					ViewNavigator.navigateTo(new NoWifiView.Factory());
				}
			}
		}
		else
		{
			proceedDefault();
		}
	}
	
	public static void proceedDefault()
	{
		// Navigates with a page that accepts only the startup and no-WiFi screens, then shows
		// whatever target PageStack reports. If there is none, a selected device leads to the
		// settings menu and otherwise to device selection.
		PageStack.navigate(new NavigationPage() {
			@Override
			protected boolean acceptsPage(DataScreen screen) {
				return (screen instanceof StartupView.Factory || screen instanceof NoWifiView.Factory);
			}
		});
		
		DataScreen currentScreen = PageStack.openTarget();
		if (currentScreen == null)
		{
			if (DeviceProvider.getSelectedDevice() != null)
			{
				ViewNavigator.navigateTo(new SettingsStartMenu());
			}
			else
			{
				ViewNavigator.navigateTo(new SelectDeviceScreen(){
                    @Override
                    public void onDeviceSelected(String deviceId)
                    {
                        // A chosen id is stored, a task registered under "Job-OnNavigate" will
                        // navigate with a page accepting the selection screen, and the settings
                        // menu opens. An empty choice leads to the welcome page instead.
                        if (!StringUtils.isEmpty(deviceId))
                        {
                            DeviceProvider.setSelectedDeviceId(deviceId);
                            CallbackRegistry.register("Job-OnNavigate", new CallbackRegistry.ChainedTask() {
                                @Override
                                public void run()
                                {
                                    NavigationPage page = new NavigationPage() {
                                        @Override
                                        protected boolean acceptsPage(DataScreen screen) {
                                            return screen instanceof SelectDeviceScreen;
                                        }
                                    };
                                    PageStack.navigate(page);
                                }
                            });
                            ViewNavigator.navigateTo(new SettingsStartMenu());
                        }
                        else
                        {
                            ViewNavigator.navigateTo(new WelcomeToNirvanaView.WelcomePage());
                        }
                    }
				});
			}
		}
		else
		{
			ViewNavigator.showScreen(currentScreen);
		}
		
		AppLog.log("StartUp", ".proceedDefault");
	}

	public static abstract class StartupScreen extends DataScreen
	{
		/**
		 * Startup screens have nothing to disable.
		 */
		@Override
		public void disable()
		{
			
		}
	}
	
	private static class StateMonitor implements Runnable
	{
		/**
		 * Kept across runs, so a state's callback fires only when the state changes. The
		 * permission request or the load start is not repeated while the same check keeps failing.
		 */
		private static StartupState currentState = null;
		
		@Override
		public void run()
		{
			StateId id = StartupState.checkPreconditions();
			if (currentState == null || !currentState.matches(id))
			{
				if (id == null)
				{
					currentState = null;
				}
				else
				{
					// createState() returns a state for every StateId, so this is never null here.
					currentState = StartupState.createState(id);
					AppLog.log("StartUp", String.format(Locale.US, "StartupController new state: %s",(currentState != null ? currentState.toString() : "null")));
					currentState.invokeCallback();
				}
			}

			// Cleared so that the next scheduleMonitor() call, such as the load state's 3 s retry
			// or a permission grant, can post a new check.
			rescheduled = false;
			StartupController.processState(currentState);
		}		
	}	
}
