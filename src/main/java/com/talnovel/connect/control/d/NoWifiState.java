/*
 * Startup state shown while WiFi is off; it has no callback.
 */
package com.talnovel.connect.control.d;

public class NoWifiState extends StartupState
{
	public NoWifiState()
	{
		super(StartupState.StateId.ID_NO_WIFI, "No WiFi");
	}
}
