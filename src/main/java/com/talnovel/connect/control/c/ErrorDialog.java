/*
 * Shows at most one error dialog at a time, built from an ErrorInfo, and tracks it in static
 * fields guarded by one lock. show() moves the work to the main thread. showOnUiThread() closes
 * any previous error, builds the dialog and records it. dismiss() runs the error's callbacks,
 * empties the error and closes the dialog. Errors with a timeout start a background watcher that
 * dismisses them once they expire, and getErrorForStatus() turns status codes into ErrorInfo
 * objects.
 */
package com.talnovel.connect.control.c;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velrelor.aios.aci.Status;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.ui.components.TypefaceTextView;

import java.util.Locale;

public class ErrorDialog
{
	/**
	 * Guards the three static fields below; the watcher thread and the dismiss listener also take
	 * it.
	 */
	private static final Object lock = new Object();
	private static Thread watchThread = null;
	private static ErrorInfo currentError = null;
	private static AlertDialog activeDialog = null;
	// Polls once a second and dismisses the current error once it has expired
	private static final Runnable timeoutWatcher = new Runnable() 
	{
		@Override
		public void run() {
			Thread.currentThread().setName("GlobexController:ErrorTimeoutWatch");
			
			while (true)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception ex){}
				
				synchronized (lock)
				{
					// The watcher also stops once the error was dismissed elsewhere, leaving
					// currentError null. Clearing watchThread lets startWatchThread() start a
					// fresh watcher for the next timed error. Because of the one-second sleep, an
					// error with a 2500 ms timeout that was created as it was shown is caught at
					// the third poll.
					if (currentError == null || currentError.isExpired())
					{
						watchThread = null;
						dismiss(false);
						break;
					}
				}
			}
			
		}
	};
	
	public static AlertDialog show(final ErrorInfo error)
	{
	    // On the main thread the dialog is built at once and returned. From any other thread the
	    // work is posted to the main handler and null is returned, so those callers never receive
	    // the dialog.
	    if (Looper.getMainLooper().getThread() == Thread.currentThread())
	    {
	        return showOnUiThread(error);
	    }
	    else
	    {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOnUiThread(error);
                }
            });
            
            return null;
	    }
	}
	
	@SuppressLint("NewApi")
    private static AlertDialog showOnUiThread(ErrorInfo error)
	{
		synchronized (lock)
		{	
			if (error == null)
			{
				return null;
			}
			
			Context context = ContextHolder.getSecondaryContext();
			if (context == null)
			{
				AppLog.log("Error", String.format(Locale.US, "UI Context is not found for: %s", error.toString()));
				return null;
			}

			// An error without timeout is not replaced by one with a timeout
			if (currentError != null && !currentError.hasTimeout() && error.hasTimeout())
			{
				// For example, a permission error with no timeout stays up when a 5000 ms network
				// error arrives; the new error is dropped.
				return null;
			}
			
			AppLog.log("Error", String.format(Locale.US, "%d:%s:%s", error.getCode(), error.getTitle(), error.getMessage()));

			ProgressController.dismiss(2);
			// Closing the previous error here is not a user dismissal, so only its main callback
			// runs, not its dismiss callback.
			dismiss(false);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
			
			if (!StringUtils.isEmpty(error.getTitle()))
			{
				builder.setTitle(error.getTitle());
			}

			TypefaceTextView tv = new TypefaceTextView(context);
			tv.setText(Html.fromHtml(error.getMessage()));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setClickable(true);
			int padding = AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextAppearance(context, R.style.ErrorTextView);
			builder.setView(tv);

			int buttons = 0;
			// Each slot takes the ErrorInfo's button of that type. A button without an action gets
			// a plain ButtonAction, which still closes the error on click. The builder keeps the
			// action itself, so reset() clearing the button's listener later does not unhook the
			// click.
			DialogButton btn = error.findButton(DialogButton.ButtonType.POSITIVE);
			if (btn != null)
			{
				DialogButton.ButtonAction listener = btn.getListener();
				if (listener == null)
				{
					listener = new DialogButton.ButtonAction();
				}
				
				builder.setPositiveButton(btn.getText(), listener);
				buttons++;
			}
			
			btn = error.findButton(DialogButton.ButtonType.NEGATIVE);
			if (btn != null)
			{
				DialogButton.ButtonAction listener = btn.getListener();
				if (listener == null)
				{
					listener = new DialogButton.ButtonAction();
				}
				
				builder.setNegativeButton(btn.getText(), listener);
				buttons++;
			}
			
			btn = error.findButton(DialogButton.ButtonType.NEUTRAL);
			if (btn != null)
			{
				DialogButton.ButtonAction listener = btn.getListener();
				if (listener == null)
				{
					listener = new DialogButton.ButtonAction();
				}
				
				builder.setNeutralButton(btn.getText(), listener);
				buttons++;
			}
			
			// With no button given, an OK button is added. A click on it runs dismiss(true) twice,
			// in onClick and in onSelected; the second call finds nothing left and returns false.
			if (buttons <= 0)
			{
				builder.setPositiveButton(AppResources.getString(R.string.ok),  new DialogButton.ButtonAction() {
					@Override
					public void onSelected() {
						ErrorDialog.dismiss(true);
					}
				});
			}
			
			currentError = error;
			if (error.hasTimeout())
			{
				startWatchThread();
			}

			// Below API 17 only cancelling, such as the back key, is reported as a user dismissal.
			// From API 17 on, any dismissal of the active dialog is. Button clicks report through
			// ButtonAction in both cases.
			if (!AppInfo.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1))
			{
				builder.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ErrorDialog.dismiss(true);
					}
				});
			}
			else
			{

				builder.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						synchronized (lock)
						{
							// A dialog that dismiss() has replaced or cleared no longer matches
							// activeDialog, so only the dialog still showing reports a user
							// dismissal.
							if (dialog == activeDialog)
							{
								ErrorDialog.dismiss(true);
							}
						}
					}
				});
			}
			
			activeDialog = builder.show();
			// Three buttons do not fit in one row, so stack them vertically
			if (buttons >= 3)
			{
				Button positiveButton = activeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				LinearLayout parent = (LinearLayout)positiveButton.getParent();
				parent.setOrientation(LinearLayout.VERTICAL);
				parent.setGravity(Gravity.END);
			}
			
			return activeDialog;
		}
	}
	
	public static boolean dismiss(boolean byUser)
	{
		synchronized (lock)
		{
			// byUser decides whether the error's dismiss callback runs as well as its main
			// callback. reset() then empties the error so its callbacks cannot fire twice. The
			// method returns true only if a dialog was actually closed.
			if (currentError != null)
			{
				currentError.dispatchCallbacks(byUser);
				currentError.reset();
			}
			
			currentError = null;
			if (activeDialog != null)
			{
				activeDialog.dismiss();
				activeDialog = null;
				return true;
			}
			
			return false;
		}
	}
	
	private static void startWatchThread()
	{
		if (watchThread == null)
		{
			watchThread = new Thread(timeoutWatcher);
			watchThread.start();
		}
	}
	
	public static ErrorInfo getErrorForStatus(int status)
    {
        ErrorInfo err = null;
        // OK yields null, meaning no error. Each of the four known failure codes gets its own
        // title and message and is reported. Any other code falls through to a generic error that
        // carries the number.
        if (status == Status.Result.OK.getCode())
        {
            return err;
        }

        if (status == Status.Result.WS_AUTH_ERROR.getCode())
        {
            err = new ErrorInfo(AppResources.getString(R.string.error_signin_incorrect_password_title), AppResources.getString(R.string.error_signin_incorrect_password_message));
            ErrorReporter.sendError("Valid Acme Account");
        }
        else if (status == Status.Result.USER_NOT_FOUND.getCode())
        {
            err = new ErrorInfo(AppResources.getString(R.string.error_signin_user_not_found_title), AppResources.getString(R.string.error_signin_user_not_found_message));
            ErrorReporter.sendError("User not found");
        }
        else if (status == Status.Result.USER_EMAIL_ERROR.getCode())
        {
            err = new ErrorInfo(AppResources.getString(R.string.error_wrong_email_format_title), AppResources.getString(R.string.error_wrong_email_format_message));
            ErrorReporter.sendError("Valid email");
        }
        else if (status == Status.Result.USER_EXISTS.getCode())
        {
            err = new ErrorInfo(AppResources.getString(R.string.user_exists), AppResources.getString(R.string.user_exists_message));
            ErrorReporter.sendError("User already exists");
        }

        if (err == null)
        {
            err = createGenericError(status);
            ErrorReporter.sendError("Generic: Code");
        }

        return err;
    }

	public static ErrorInfo createGenericError(int status)
	{
		ErrorInfo err = null;
		String info = String.format(AppResources.getString(R.string.error_controller_operation_failed_message_code), status);
		err = new ErrorInfo(status, info);
		return err;
	}

	/**
	 * True for OK and above, such as a request id; the Status.Result error codes are negative.
	 */
	public static boolean isAccepted(int status)
	{
		if (status >= Status.Result.OK.getCode())
		{
			return true;
		}

		return false;
	}
}
