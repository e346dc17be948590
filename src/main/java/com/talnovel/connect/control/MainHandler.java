/*
 * Builds one shared Handler on the first post and sends every task to it. The no-argument Handler
 * binds to the calling thread's Looper, so the first call decides which thread runs all tasks.
 */
package com.talnovel.connect.control;

import android.os.Handler;

// TODO: Merge InterruptManger and this class.
public class MainHandler
{
	private static Handler handler = null;


	public static boolean post(final Runnable runnable)
	{
		if (handler == null) {
			ensureHandler();
		}

		handler.post(runnable);

		return true;
	}

	public static boolean postDelayed(final Runnable runnable, long milliSeconds)
	{
		if (handler == null) {
			ensureHandler();
		}

		handler.postDelayed(runnable, milliSeconds);

		return true;
	}

	private static void ensureHandler()
	{
		handler = new Handler();
	}
}
