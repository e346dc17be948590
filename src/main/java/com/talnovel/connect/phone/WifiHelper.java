package com.talnovel.connect.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.InterruptManager;
import com.talnovel.connect.control.WifiInfoHelper;

/**
 * The phone's Wi-Fi state: whether it is connected, its address, and the multicast lock that lets
 * the speakers' UDP announcements in while the UI is up.
 */
public class WifiHelper
{
	private static String lastIp = "";
	private static WifiManager.MulticastLock multicastLock = null;

	public static InterruptManager.InterruptListener connectionListener = new InterruptManager.InterruptListener()
	{
		@Override
		public boolean isActive()
		{
			return true;
		}

		@Override
		public void attach(InterruptManager.InterruptEvent event)
		{
			switch (event)
			{
				case NETWORK_UP:
				case NETWORK_IP:
				case UI_RESUME:
					isCurrentNetwork(readIpAddress());
					if (isWifiConnected())
					{
						acquireLock();
					}
					break;
				case UI_PAUSE:
				case NETWORK_DOWN:
					releaseLock();
					break;
			}
		}
	};

	public static boolean isWifiConnected()
	{
		Context context = ContextHolder.getAppContext();
		ConnectivityManager cm = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
		NetworkInfo info = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
		return info != null && info.isConnected();
	}

	/**
	 * @return the phone's Wi-Fi IPv4 address, "0.0.0.0" when it has none.
	 */
	public static String readIpAddress()
	{
		Context context = ContextHolder.getAppContext();
		return context != null ? new WifiInfoHelper(context).getIpAddress() : "0.0.0.0";
	}

	/**
	 * @return whether ip is the address seen last; it becomes the one seen last.
	 */
	public static boolean isCurrentNetwork(String ip)
	{
		boolean same = lastIp.equals(ip);
		lastIp = ip;
		return same;
	}

	public static void stopWifi()
	{
		releaseLock();
		lastIp = "";
	}

	private static synchronized void acquireLock()
	{
		Context context = ContextHolder.getAppContext();
		WifiManager wifi = context != null ? (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) : null;
		if (multicastLock == null && wifi != null)
		{
			AppLog.log("WiFi", "Acquire multicast lock");
			multicastLock = wifi.createMulticastLock("discovery");
			multicastLock.acquire();
		}
	}

	private static synchronized void releaseLock()
	{
		if (multicastLock != null)
		{
			AppLog.log("WiFi", "Release multicast lock");
			multicastLock.release();
			multicastLock = null;
		}
	}
}
