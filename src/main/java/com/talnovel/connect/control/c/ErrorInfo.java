/*
 * Holds one error's text, code, optional timeout, at most one button per type and two chains of
 * callbacks, which ErrorDialog reads to build and close the dialog. The timeout counts from
 * construction. reset() clears the callbacks, texts and buttons once the error is dismissed.
 */
package com.talnovel.connect.control.c;

import android.os.SystemClock;

import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.MainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ErrorInfo 
{
	private long timeoutMs = 0;
	private int code = 0;
	private long startTime = 0;
	private String message = "";
	private String title = "";
	private List buttons = new ArrayList();
	private CallbackRegistry.ChainedTask callback;
	private CallbackRegistry.ChainedTask dismissCallback;
	
	/**
	 * timeout is in milliseconds, and 0 or less means the error never expires. startTime is taken
	 * here, not when the dialog is shown.
	 */
	public ErrorInfo(int code, String title, String message, int timeout)
	{
		timeoutMs = timeout;
		this.code = code;
		this.message = message;
		this.title = title;
		startTime = SystemClock.elapsedRealtime();
		AppLog.log("Error", toString());
	}
	
	public ErrorInfo(String message)
	{
		this(0, "", message, 0);
	}
	
	public ErrorInfo(String title, String message)
	{
	    this(0, title, message, 0);
	}
	
	public ErrorInfo(int code, String message)
	{
		this(code, "", message, 0);
	}
	
	@Override
	public String toString()
	{
		return String.format(Locale.US, "%s - %s (Code: %d, Timeout: %d ms)", title, message, code, timeoutMs);
	}
	
	// Replaces any existing button of the same type
	public ErrorInfo addButton(DialogButton btn)
	{
		// Keeps at most one button per type, so findButton() returns the only match.
		DialogButton.ButtonType type = btn.getType();
		for (int i = 0; i < buttons.size(); i++)
		{
			if (((DialogButton)buttons.get(i)).getType() == type)
			{
				buttons.remove(i);
				break;
			}
		}
		
		buttons.add(btn);
		return this;
	}
	
	public DialogButton findButton(DialogButton.ButtonType type)
	{
		for (Object btn : buttons)
		{
			if (((DialogButton)btn).getType() == type)
			{
				return (DialogButton)btn;
			}
		}
		
		return null;
	}
	
	public ErrorInfo setCallback(CallbackRegistry.ChainedTask callback)
	{
		// A null callback is ignored. Further callbacks are appended to the first one's chain
		// rather than replacing it.
		if (callback != null)
		{
			if (this.callback == null)
			{
				this.callback = callback;
			}
			else
			{
				this.callback.append(callback);
			}
		}
		
		return this;
	}
	
	public ErrorInfo setDismissCallback(CallbackRegistry.ChainedTask callback)
	{
		if (callback != null)
		{
			if (this.dismissCallback == null)
			{
				this.dismissCallback = callback;
			}
			else
			{
				this.dismissCallback.append(callback);
			}
		}
		
		return this;
	}
	
	public boolean isExpired()
	{
		// Example: a 5000 ms timeout started at 10000 ms of uptime is expired from 15001 ms on; at
		// exactly 15000 ms it is not yet expired.
		if (timeoutMs > 0)
		{
			long current = SystemClock.elapsedRealtime();
			if ((current - startTime) > timeoutMs)
			{
				return true;
			}
		}

		return false;
	}
	
	public boolean hasTimeout()
	{
		return (timeoutMs > 0);
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public int getCode()
	{
		return code;
	}
	
	// Callbacks are captured before posting, since reset() clears the fields
	public boolean dispatchCallbacks(boolean dismiss)
	{
		// The dismiss callback runs only for a user dismissal, and the main callback for any
		// dismissal. Both are posted to the main thread. The return value tells whether a main
		// callback was queued.
		if (dismiss && dismissCallback != null)
		{
			final CallbackRegistry.ChainedTask task = dismissCallback;
			MainHandler.post(new Runnable() {
				@Override
				public void run() {
					task.runChain();
				}
			});
		}
		
		if (callback != null)
		{
			final CallbackRegistry.ChainedTask task = callback;
			MainHandler.post(new Runnable() {
				@Override
				public void run() {
					task.runChain();
				}
			});
			
			return true;
		}
		
		return false;
	}
	
	public void reset()
	{
		callback = null;
		dismissCallback = null;
		message = "";
		title = "";
		// Code and timeout are left as they were.
		for (Object btn : buttons)
		{
			((DialogButton)btn).clearListener();
		}
		
		buttons.clear();
	}
}
