package com.talnovel.connect.phone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.InactivityMonitor;
import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aci.services.Worker;

/**
 * Runs the SDK's callback path: the Worker thread and the CallbackMessageService queue. As an
 * Android service it learns when the user swipes the app's task away.
 */
public class CallbackServiceHelper extends Service
{
	public static void startService()
	{
		Worker.startWorker();
		CallbackMessageService.getInstance();
		Context context = ContextHolder.getAppContext();
		if (context != null)
		{
			context.startService(new Intent(context, CallbackServiceHelper.class));
		}
	}

	public static void stopService()
	{
		if (CallbackMessageService.instance != null)
		{
			CallbackMessageService.instance.destroy();
		}
		Context context = ContextHolder.getAppContext();
		if (context != null)
		{
			context.stopService(new Intent(context, CallbackServiceHelper.class));
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		InactivityMonitor.setTaskSwiped(true);
	}
}
