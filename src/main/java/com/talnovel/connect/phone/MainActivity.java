/*
 * Starts the app and hosts its screens. onCreate fills the shared holders (context, package info,
 * resources, display metrics, settings provider) before it starts the callback service and builds
 * the views. It then registers itself as the host for ViewNavigator and ProgressController, and
 * opens either the screen PageStack gives or the startup flow. Resume and pause go on to
 * InterruptManager, and onDestroy undoes the registrations. Overlay views sit on the root layout
 * above the screen container.
 */
package com.talnovel.connect.phone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.amazon.identity.auth.device.api.a.b;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.DisplayInfo;
import com.talnovel.connect.control.InactivityMonitor;
import com.talnovel.connect.control.InterruptManager;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.NetworkMonitor;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.d.StartupController;
import com.talnovel.connect.control.pages.PageStack;
import com.talnovel.connect.control.ui.BaseDataView;
import com.talnovel.connect.control.ui.DataScreen;
import com.talnovel.connect.control.ui.Loadable;
import com.talnovel.connect.control.ui.ViewContainer;
import com.talnovel.connect.control.ui.ViewNavigator;

/**
 * The app's launcher: it joins the app's parts in their start order and hosts its screens, its
 * progress overlay, its dialogs and the Login-with-Amazon client.
 */
public class MainActivity extends Activity
		implements ViewNavigator.NavigationHost, AppInfo.PackageContext, Settings.ContextProvider
{
	private FrameLayout root;
	private ViewContainer container;
	private View overlay;
	private ViewNavigator.ResultCallback permissionCallback;
	/**
	 * Built once in onCreate and told of each resume.
	 */
	private b authClient;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			NetworkMonitor.onConnectivityChanged(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The holders are filled first because later steps read them;
		// CallbackServiceHelper.startService, for one, takes the context from ContextHolder.
		ContextHolder.setAppContext(getApplicationContext());
		AppInfo.init(this);
		AppResources.setResources(getResources());
		DisplayInfo.setMetrics(getResources().getDisplayMetrics());
		Settings.setContextProvider(this);
		MainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				AppLog.log("StartUp", "Main thread ready");
			}
		});
		CallbackServiceHelper.startService();

		setContentView(R.layout.activity_main);
		root = (FrameLayout) findViewById(R.id.root);
		container = (ViewContainer) findViewById(R.id.container);
		ContextHolder.setSecondaryContext(this);
		ViewNavigator.setHost(this);
		ProgressController.setHost(this);
		authClient = new b(this);

		// When PageStack gives no screen, StartupController runs instead.
		DataScreen target = PageStack.openTarget();
		if (target != null)
		{
			ViewNavigator.showScreen(target);
		}
		else
		{
			StartupController.init();
		}
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		InterruptManager.uiResume();
		ContextHolder.setSecondaryContext(this);
		// Clears the flag that CallbackServiceHelper.onTaskRemoved sets when the task is swiped
		// away.
		InactivityMonitor.setTaskSwiped(false);
		authClient.onResume();
	}

	@Override
	protected void onPause()
	{
		InterruptManager.uiPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// This wrapper logs, and does not throw, when the receiver is not registered.
		unregisterReceiver2(connectivityReceiver);
		ViewNavigator.detachView(container);
		// Host references are cleared only while ViewNavigator's current host is still this
		// activity, so a host that another instance set stays in place.
		if (ViewNavigator.getCurrent() == this)
		{
			ViewNavigator.setHost(null);
			ProgressController.setHost(null);
		}
		super.onDestroy();
	}

	/**
	 * A progress that the user may cancel is cancelled first; else the shown view handles back,
	 * and by default the app goes back a screen, or leaves from the first one.
	 */
	@Override
	public void onBackPressed()
	{
		// Any attached overlay must implement Loadable, as the cast requires.
		if (overlay != null)
		{
			((Loadable) overlay).cancelByUser();
			return;
		}
		BaseDataView view = container.getView();
		// onHardwareBack returning true leaves the press to the default handling; false means the
		// view used it.
		if (view == null || view.onHardwareBack())
		{
			// false means there is no earlier screen, so the activity's own back handling runs.
			if (!ViewNavigator.goBack())
			{
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		ViewNavigator.ResultCallback callback = permissionCallback;
		// Results with another request code, or with no request pending, are ignored.
		if (callback != null && requestCode == callback.getResultCode())
		{
			// Cleared before the callback runs, so the callback can start a new request.
			permissionCallback = null;
			// An empty result array, as for an interrupted request, counts as denied. Otherwise
			// every entry must be granted: {GRANTED, DENIED} gives false.
			boolean granted = grantResults.length > 0;
			for (int result : grantResults)
			{
				granted &= result == PackageManager.PERMISSION_GRANTED;
			}
			callback.onResult(granted);
		}
	}

	@Override
	public ViewContainer getContainer()
	{
		return container;
	}

	@Override
	public void onViewAttached(View view)
	{
		// Only the latest attached view is kept as overlay, though every attached view stays on
		// root until it is detached.
		overlay = view;
		root.addView(view);
	}

	@Override
	public void onViewDetached(View view)
	{
		root.removeView(view);
		if (overlay == view)
		{
			overlay = null;
		}
	}

	@Override
	public void refresh()
	{
		// Rebuilds only the current screen from PageStack; refreshAll recreates the whole
		// activity.
		ViewNavigator.detachView(container);
		ViewNavigator.showScreen(PageStack.openTarget());
	}

	@Override
	public void refreshAll()
	{
		recreate();
	}

	@Override
	public void openIntent(Intent intent)
	{
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			AppLog.logWithThrowable("Intent", "No activity for " + intent, e);
		}
	}

	/**
	 * @return whether the named package is installed.
	 */
	@Override
	public boolean checkPermission(String permission)
	{
		try
		{
			getPackageManager().getPackageInfo(permission, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	@Override
	public boolean applyToView(boolean force, View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view == null || imm == null)
		{
			return false;
		}
		// With force set, the view is focused and the keyboard shown. Otherwise the keyboard is
		// hidden for the view's window. Either way the InputMethodManager's answer is returned.
		if (force)
		{
			view.requestFocus();
			return imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void finishStack()
	{
		finishAffinity();
	}

	@Override
	public void registerReceiver2(BroadcastReceiver receiver, IntentFilter filter)
	{
		registerReceiver(receiver, filter);
	}

	@Override
	public void unregisterReceiver2(BroadcastReceiver receiver)
	{
		try
		{
			unregisterReceiver(receiver);
		}
		catch (IllegalArgumentException e)
		{
			AppLog.log("Receiver", "Not registered");
		}
	}

	@Override
	public b getAuthClient()
	{
		return authClient;
	}

	@Override
	public void requestPermissions2(String[] permissions, ViewNavigator.ResultCallback resultCallback)
	{
		// Runtime permissions start at API 23. Below that they are granted at install, so the
		// callback gets true at once.
		if (AppInfo.isApiLevelAtLeast(23))
		{
			// Only one callback is tracked; a second request before the result replaces the first.
			permissionCallback = resultCallback;
			requestPermissions(permissions, resultCallback.getResultCode());
		}
		else
		{
			resultCallback.onResult(true);
		}
	}

	@Override
	public void dispatchMessage(String message, Bundle extra)
	{
		// Reports are only written to the log.
		AppLog.log("Report", message);
	}
}
