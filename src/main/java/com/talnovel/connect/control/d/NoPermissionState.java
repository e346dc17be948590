/*
 * Startup state for missing runtime permissions. When it becomes active it asks for the listed
 * permissions. If they are refused, it shows an error that offers to quit or to open the app's
 * system settings. If they are granted, it hands control back to
 * StartupController.scheduleMonitor() to recheck the startup conditions.
 */
package com.talnovel.connect.control.d;

import android.content.Intent;
import android.net.Uri;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.ShutdownHooks;
import com.talnovel.connect.control.c.DialogButton;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.ui.ViewNavigator;

public class NoPermissionState extends StartupState
{
	/**
	 * StartupState.checkPreconditions() reads this too, so each permission listed here is both
	 * requested and required to leave this state.
	 */
	public static String[] permissions = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
			"android.permission.ACCESS_COARSE_LOCATION"
	};

	public NoPermissionState()
	{
		super(StartupState.StateId.ID_NO_PERMISSION, "No Permission");
		setCallback(new StateCallback() {
			@Override
			public void onReady()
			{
				ViewNavigator.requestPermissions(permissions, new ViewNavigator.ResultCallback() {
					@Override
					public int getResultCode() {
						// The request code handed along with the permission request.
						return 10;
					}

					@Override
					public void onResult(boolean result)
					{
						// ButtonAction closes the error before each onSelected below runs.
						if (result)
						{
                            StartupController.scheduleMonitor();
                        }
						else
						{
							ErrorInfo err = new ErrorInfo(AppResources.getString(R.string.no_permission_title), AppResources.getString(R.string.no_permission_start_message));
							DialogButton btn = new DialogButton(AppResources.getString(R.string.cancel), new DialogButton.ButtonAction() {
								@Override
								public void onSelected() {
									ShutdownHooks.shutdown();
								}
							}, DialogButton.ButtonType.NEGATIVE);
							err.addButton(btn);

							// Opens this app's details page in system settings as a new task kept
							// out of history and recents, then shuts the app down.
							btn = new DialogButton(AppResources.getString(R.string.settings_goto), new DialogButton.ButtonAction() {
								@Override
								public void onSelected() {
									Intent intent = new Intent();
									intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.setData(Uri.parse("package:" + AppInfo.getPackageName()));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									ViewNavigator.openIntent(intent);
									ShutdownHooks.shutdown();
								}
							}, DialogButton.ButtonType.POSITIVE);
							err.addButton(btn);
							ErrorDialog.show(err);
							ErrorReporter.sendError("Permission is required");
						}
					}
				});
			}
		});
	}
}
