/*
 * Owns the single SDK controller as static state and drives its life cycle. Create builds and
 * configures it, and start runs it once and schedules a first refresh a second later. Refresh asks
 * it for fresh data and updates user state, and destroy clears navigation and user state before
 * releasing it. SDK callbacks are posted to the worker through a thread switcher that reads the
 * current controller each time. An interrupt listener refreshes on UI resume after a start, and
 * log falls back to the platform log when no controller exists.
 */
package com.talnovel.connect.control;

import android.util.Log;

import com.velrelor.aci.services.Worker;
import com.velrelor.aios.aci.AiosController;
import com.velrelor.aios.aci.AiosControllerFactory;
import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.ThreadSwitcher;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserService;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;

import java.io.File;
import java.util.Locale;

public class ControllerManager
{
	private static final Object lock = new Object();

	private static AiosController controller = null;
	private static boolean started = false;
	private static boolean refreshPending = false;

	public static void create()
	{
		synchronized (lock) {
			// The constructor stores the factory result in the static field only when it is
			// non-null, so the new instance itself is not kept, and a null result leaves the
			// manager inactive.
			new ControllerManager(AiosControllerFactory.getController(false, false));
		}
	}

	public static void destroy()
	{
		synchronized (lock) {
			// Terminate other registered activity stacks
			WizardManager.finishAll();

			// Clear navigation stack
			PageStack.openRoot();

			// Clear active user context
			UserManager.setUser((User) null);

			// Release comes after navigation and user state are cleared, and the factory is reset
			// last so the next create asks a reset factory.
			releaseController();
			AiosControllerFactory.reset();
		}
	}

	private ControllerManager(AiosController controller)
	{
		if (controller != null) {
			AppLog.log("Controller", "Create Controller");

			ControllerManager.controller = controller;

			// TODO: Don't be lazy, make proper interfaces.
			controller.setThreadSwitcher(new ThreadSwitcher() {
				@Override
				public void switchThread() {
					Worker.post(new Runnable() {
						@Override
						public void run() {
							// The static field is read when the posted task runs, not when the
							// switcher was built, so callbacks posted after release find null and
							// are skipped.
							AiosController current = ControllerManager.controller;
							if (current != null) {
								current.runCallbacks();
							}
						}
					});
				}
			});

			// This needs the static field set just above, since applyNetworkIdentifier does
			// nothing while the field is null; the identifier is the BSSID and SSID text from
			// WifiInfoHelper.describe.
			applyNetworkIdentifier();

			controller.setDeviceId(Settings.getInstallId(), Settings.getProductName());

			// Always enable logging for all app versions
			controller.enableLogging();

			// Attach a storage location
			File dir = StorageUtils.getDefaultStorageDir();
			if (dir != null) {
				controller.setCacheLocation(dir.getAbsolutePath());
			} else {
				AppLog.log("Data", "Error: No file storage found");
			}
		}
	}

	private static void releaseController()
	{
		AppLog.log("Controller", "Release Controller");

		AiosController controller = ControllerManager.controller;

		// The field is cleared before the teardown calls, so isActive and the posted callback
		// runner already see no controller while it stops.
		ControllerManager.controller = null;

		if (controller != null) {
			started = false;

			controller.setThreadSwitcher(null);

			controller.setAiosObserver(null);
			controller.setPlayerObserver(null);
			controller.setServerObserver(null);
			controller.setConfigDeviceObserver(null);
			controller.setServiceObserver(null);

			controller.stop();
			controller.discard();
		}
	}

	public static void applyNetworkIdentifier()
	{
		if (controller != null) {
			WifiInfoHelper info = new WifiInfoHelper(ContextHolder.getAppContext());

			controller.setNetworkIdentifier(info.describe());
		}
	}

	public static void start()
	{
		AiosController controller = ControllerManager.controller;

		// The started flag makes repeat calls do nothing until releaseController clears it.
		if (controller != null && (! started)) {
			AppLog.log("Controller", "SDK Controller");
			AppLog.logDeviceInfo();
			AppLog.logWifiInfo();

			controller.start();
			started = true;

			MainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			}, 1000);
		}
	}

	public static void refresh()
	{
		// Each active call refreshes the SDK and notifies user listeners 6000 ms later. Background
		// user init starts at most once, because refreshPending is set here and not cleared
		// anywhere in this class.
		if (isActive()) {
			AppLog.log("Controller", "SDK Refresh");
			controller.refresh();

			MainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UserManager.refreshListeners();
				}
			}, 6000);

			if (( ! UserManager.isLoggedIn()) && (! refreshPending)) {
				UserManager.startBackgroundInit();
				refreshPending = true;
			}

			UserManager.requestLocation();
		}
	}

	public static boolean isActive() { return controller != null; }

	public static UserService getUserService() {
		AiosController controller = ControllerManager.controller;
		return controller != null ? controller.getUserService() : null;
	}

	public static FeedbackService getFeedbackService() {
		AiosController controller = ControllerManager.controller;
		return controller != null ? controller.getFeedbackService() : null;
	}

	public static void log(AiosController.LogLevel level, final String label, final String text, final Throwable t)
	{
		AiosController controller = ControllerManager.controller;

		// With no throwable the output is just the text; otherwise the stack trace follows on a
		// new line, so text boom gives boom, a newline, then the trace.
		final String output = String.format(Locale.US,
				t == null ? "%s" : "%s\n%s", text, t == null ? "" : AppLog.stackTraceToString(t));

		if (controller != null) {
			controller.log(level, label, output);
		} else {
			Log.i(label, output);
		}
	}

	/**
	 * Its isActive check means InterruptManager only hands it events while a controller exists,
	 * and it reacts only to UI_RESUME.
	 */
	public static InterruptManager.InterruptListener stateListener = new InterruptManager.InterruptListener() {
		@Override
		public boolean isActive() { return ControllerManager.isActive(); }

		@Override
		public void attach(InterruptManager.InterruptEvent event)
		{
			switch (event) {
				case UI_RESUME :
					// Resume triggers a refresh only after start has run; before that, the delayed
					// refresh in start covers it.
					if (started) {
						ControllerManager.refresh();
					}
					break;

				default:
					break;
			}
		}
	};
}
