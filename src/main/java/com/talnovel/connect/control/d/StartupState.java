/*
 * Names the startup conditions and sets their order. checkPreconditions() returns the first unmet
 * condition, and createState() builds the matching state object, whose callback StartupController
 * runs when that state begins.
 */
package com.talnovel.connect.control.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.phone.WifiHelper;

import java.util.Locale;

public class StartupState
{
	public static interface StateCallback
	{
		public void onReady();
	}
	
	public enum StateId
	{
		ID_NO_PERMISSION,
		ID_NO_WIFI,
		ID_LOAD
	}
	
	private StateCallback callback = null;
	private StateId stateId = null;
	private String label = "";
	
	/**
	 * Uptime of the first check that got past permissions and WiFi; it is set only while it is
	 * still 0.
	 */
	private static long lastLoadTime = 0;

	public StartupState(StateId type, String label)
	{
		stateId = type;
		this.label = label;
	}

	@Override
	public String toString()
	{
		return String.format(Locale.US, "[%s:%s]", stateId.name(), getLabel());
	}
	
	public StartupState setCallback(StateCallback cb)
	{
		callback = cb;
		return this;
	}

	public boolean matches(StateId cmp)
	{
		return (stateId == cmp);
	}

	public String getLabel()
	{
		return label;
	}

	public void invokeCallback()
    {
        if (callback != null)
		{
			callback.onReady();
		}
	}

    // Returns the state still blocking startup, or null when startup can proceed
    @SuppressLint("NewApi")
    public static StateId checkPreconditions()
	{
        // Runtime permission checks apply from API 23 on, and the first missing permission ends
        // the scan.
        if (AppInfo.isApiLevelAtLeast(23))
        {
            Context context = ContextHolder.getAppContext();
            for (int i = 0; i < NoPermissionState.permissions.length; i++)
            {
                if (context.checkSelfPermission(NoPermissionState.permissions[i]) != (PackageManager.PERMISSION_GRANTED))
                {
                    return StateId.ID_NO_PERMISSION;
                }
            }
        }

		if (!WifiHelper.isWifiConnected())
		{
			return StateId.ID_NO_WIFI;
		}
		
		long currentTime = SystemClock.elapsedRealtime();
		if (lastLoadTime == 0)
		{
			lastLoadTime = currentTime;
		}
		
		// Loading lasts at most 3 s from the first pass, or until a device is found. Example:
		// first pass at 50000 ms, then at 51000 ms with no devices gives ID_LOAD. At 53000 ms, or
		// at any time once a device is counted, the result is null.
		if ((currentTime - lastLoadTime) < 3000 && DeviceProvider.getDeviceCount() == 0)
		{
			return StateId.ID_LOAD;
		}
		
		return null;
	}

	public static StartupState createState(StateId stateId)
	{
		if (stateId == StateId.ID_LOAD)
		{
			// Starts the controllers and the device search, then rechecks after 3 s, the same
			// length as the loading window in checkPreconditions().
			return new StartupState(StateId.ID_LOAD, "Loading") {
				@Override
				public void invokeCallback() {
					ControllerManager.create();
					ControllerManager.start();
					DeviceProvider.startSearch();
					MainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							StartupController.scheduleMonitor();
						}
					}, 3000);
				}
			};
		}
		else if (stateId == StateId.ID_NO_PERMISSION)
        {
            return new NoPermissionState();
        }
		else if (stateId == StateId.ID_NO_WIFI)
		{
			return new NoWifiState();
		}

		// A null id yields null.
		return null;
	}
}
