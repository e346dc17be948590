/*
 * Takes one snapshot of the Wi-Fi connection info in the constructor, and every getter reads from
 * that snapshot. When the Wi-Fi service or info is unavailable, getters return empty strings or a
 * zero address. describe joins the BSSID and SSID into one labelled line.
 */
package com.talnovel.connect.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Helper class for obtaining information about the device's currently active WiFi connection and
 * connected AP.
 */
public class WifiInfoHelper {
	private WifiManager wifiManager = null;
	private WifiInfo wifiInfo = null;

	public @SuppressLint("WifiManagerPotentialLeak") WifiInfoHelper(Context context)
	{
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			wifiInfo = wifiManager.getConnectionInfo();
		}
	}

	/**
	 * Reads and returns the network ip address.
	 * @return Formatted ip address.
	 **/
	public String getIpAddress()
	{
		// The int stores the first octet in its low byte, so bytes are printed low to high;
		// 0x04030201 prints as 1.2.3.4. The mask after each shift drops the sign bits from the
		// arithmetic shift, and a missing snapshot prints 0.0.0.0.
		int ipAddress = (wifiManager != null && wifiInfo != null) ? wifiInfo.getIpAddress() : 0;

		return String.format(Locale.US,
				"%d.%d.%d.%d",
				(ipAddress & 0xff),
				(ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
	}

	public String getSsid()
	{
		if (wifiManager == null || wifiInfo == null) { return ""; }
		String ssid = wifiInfo.getSSID();
		// The platform wraps SSIDs that decode as text in double quotes, which stripQuotes takes
		// off before returning.
		return ssid == null ? "" : StringUtils.stripQuotes(ssid);
	}

	public String getBssid()
	{
		if (wifiManager == null || wifiInfo == null) { return ""; }
		String bssid = wifiInfo.getBSSID();
		return bssid == null ? "" : StringUtils.stripQuotes(bssid);
	}

	public String describe()
	{
		return String.format(Locale.US, "bssid:%s ssid:%s", getBssid(), getSsid());
	}
}
