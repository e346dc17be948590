/*
 * Holds the application context and a secondary context as static weak references. Each getter
 * returns null before its setter is called, or once the context has been garbage collected, and
 * each setter replaces the earlier reference.
 */
package com.talnovel.connect.control;

import android.content.Context;

import java.lang.ref.WeakReference;

public class ContextHolder {
	private static WeakReference appContext = new WeakReference<>(null);
	private static WeakReference secondaryContext = new WeakReference<>(null);

	public static void setAppContext(Context context)
	{
		appContext = new WeakReference<>(context);
	}
	public static Context getAppContext() { return (Context) appContext.get(); }

	public static void setSecondaryContext(Context context)
	{
		secondaryContext = new WeakReference<>(context);
	}
	public static Context getSecondaryContext() { return (Context) secondaryContext.get(); }
}
