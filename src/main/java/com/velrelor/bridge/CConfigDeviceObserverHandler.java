/*
 * Relays configuration-device observer events by way of Object arrays. Each posting method packs
 * an event into an array and hands it to the service returned by
 * CallbackMessageService.getInstance. dispatchCallbacks takes such an array, picks the matching
 * on* method, and that method calls the observer. Every array uses one layout: slot 0 is this
 * class, slot 1 is the dispatcher method name, slot 2 is the event ordinal, slot 3 is the
 * observer, and the event's payload starts at slot 4. Integer handles become wrapper objects only
 * in the on* methods, and handle 0 becomes null.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigDeviceObserver;

public class CConfigDeviceObserverHandler {

	/**
	 * Stored in slot 1 of every posted array and spelled the same as the static dispatchCallbacks
	 * method below.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";

	/**
	 * Event codes are the constants' ordinals: the posting methods write them and
	 * dispatchCallbacks compares against them. Reordering the constants changes every code; as
	 * declared, ADD_DEVICE is 0 and DISCOVERYSUCCESS is 6.
	 */
	private enum ConfigDeviceObserverEvent {
		ADD_DEVICE,
		REMOVE_DEVICE,
		MEDIA_PLAYER_ATTACHED,
		DEVICE_SETUP_READY,
		DEVICE_UPDATED,
		DISCOVERYFAILURE,
		DISCOVERYSUCCESS
	}

	/**
	 * Wraps a nonzero handle in a new CConfigDevice with the flag true and maps handle 0 to null,
	 * so observers receive null rather than a wrapper around a zero handle.
	 */
	private static ConfigDevice getConfigDevice(int hCoreObject) {
		if (hCoreObject != 0) return new CConfigDevice(hCoreObject, true);
		return null;
	}

	/**
	 * Reads the event code from slot 2 and calls the one matching on* method. A code outside 0 to
	 * 6 matches no branch, and the array is ignored. Slot 2 must hold an Integer, or the cast
	 * throws ClassCastException.
	 */
	public static void dispatchCallbacks(Object[] args) {
		int event = ((Integer)args[2]).intValue();
		if (event == ConfigDeviceObserverEvent.ADD_DEVICE.ordinal())
			onAddDevice(args);
		else if (event == ConfigDeviceObserverEvent.REMOVE_DEVICE.ordinal())
			onRemoveDevice(args);
		else if (event == ConfigDeviceObserverEvent.MEDIA_PLAYER_ATTACHED.ordinal())
			onMediaPlayerAttached(args);
		else if (event == ConfigDeviceObserverEvent.DEVICE_SETUP_READY.ordinal())
			onDeviceSetupReady(args);
		else if (event == ConfigDeviceObserverEvent.DEVICE_UPDATED.ordinal())
			onDeviceUpdated(args);
		else if (event == ConfigDeviceObserverEvent.DISCOVERYFAILURE.ordinal())
			onDiscoveryFailure(args);
		else if (event == ConfigDeviceObserverEvent.DISCOVERYSUCCESS.ordinal())
			onDiscoverySuccess(args);
	}

	/**
	 * Posts an ADD_DEVICE array of five slots ending with the device handle. When getInstance
	 * returns null, nothing is posted and the observer is never called.
	 */
	public static void addDevice(ConfigDeviceObserver observer, int hDevice) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CConfigDeviceObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigDeviceObserverEvent.ADD_DEVICE.ordinal()),
					observer,
					new Integer(hDevice)
			};
			service.postCallback(args);
		}
	}

	/**
	 * Slot 3 must hold the observer posted by addDevice, and a null observer throws
	 * NullPointerException here. The handle in slot 4 reaches the observer as a CConfigDevice, or
	 * as null for 0.
	 */
	public static void onAddDevice(Object[] args) {
		ConfigDeviceObserver observer = (ConfigDeviceObserver)args[3];
		observer.onDeviceAdded(getConfigDevice(((Integer)args[4]).intValue()));
	}

	public static void removeDevice(ConfigDeviceObserver observer, int hDevice) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			// The trailing comma after the handle adds no element, so the array still has five
			// slots like the one built by addDevice.
			Object[] args = {
					CConfigDeviceObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigDeviceObserverEvent.REMOVE_DEVICE.ordinal()),
					observer,
					new Integer(hDevice),
			};
			service.postCallback(args);
		}
	}

	public static void onRemoveDevice(Object[] args) {
		ConfigDeviceObserver observer = (ConfigDeviceObserver)args[3];
		observer.onDeviceRemoved(getConfigDevice(((Integer)args[4]).intValue()));
	}

	public static void mediaPlayerAttachedConfig(ConfigDeviceObserver observer, int hDevice, int hPlayer) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			// Builds a six-slot array with the device handle in slot 4 and the player handle in
			// slot 5.
			Object[] args = {
					CConfigDeviceObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigDeviceObserverEvent.MEDIA_PLAYER_ATTACHED.ordinal()),
					observer,
					new Integer(hDevice),
					new Integer(hPlayer),
			};
			service.postCallback(args);
		}
	}

	public static void onMediaPlayerAttached(Object[] args) {
		ConfigDeviceObserver observer = (ConfigDeviceObserver)args[3];
		// Each handle is converted on its own. Device 0 gives a null device, and player 0 gives a
		// null player without calling CPlayerObserverHandler.getPlayer; for example, handles 7 and
		// 0 yield a device wrapper and null.
		observer.onPlayerAttached(getConfigDevice(((Integer)args[4]).intValue()),
				(((Integer)args[5]).intValue() != 0) ? CPlayerObserverHandler.getPlayer(((Integer)args[5]).intValue()) : null);
	}

	/**
	 * Uses the same single-handle layout as addDevice. Only the event code in slot 2 differs, and
	 * that code is what routes it to onDeviceSetupReady.
	 */
	public static void deviceSetupReady(ConfigDeviceObserver observer, int hDevice) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CConfigDeviceObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigDeviceObserverEvent.DEVICE_SETUP_READY.ordinal()),
					observer,
					new Integer(hDevice)
			};
			service.postCallback(args);
		}
	}

	public static void onDeviceSetupReady(Object[] args) {
		ConfigDeviceObserver observer = (ConfigDeviceObserver)args[3];
		observer.onDeviceUpdated(getConfigDevice(((Integer)args[4]).intValue()));
	}

	public static void deviceUpdated(ConfigDeviceObserver observer, int hDevice) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CConfigDeviceObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigDeviceObserverEvent.DEVICE_UPDATED.ordinal()),
					observer,
					new Integer(hDevice)
			};
			service.postCallback(args);
		}
	}

	public static void onDeviceUpdated(Object[] args) {
		ConfigDeviceObserver observer = (ConfigDeviceObserver)args[3];
		observer.onDeviceChanged(getConfigDevice(((Integer)args[4]).intValue()));
	}


	/**
	 * Slot 4 carries mediaType and slot 5 the callback handle, followed by the three strings in
	 * slots 6 to 8. The strings are stored as given, including null.
	 */
	public static void discoveryFailure(ConfigDeviceObserver observer,
		                                int mediaType,
		                                int callbackHandle,
		                                String ssid,
		                                String btmac,
		                                String dpc) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CConfigDeviceObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigDeviceObserverEvent.DISCOVERYFAILURE.ordinal()),
					observer,
					new Integer(mediaType),
					new Integer(callbackHandle),
					ssid,
					btmac,
					dpc
			};
			service.postCallback(args);
		}
	}

	public static void onDiscoveryFailure(Object[] args) {
		ConfigDeviceObserver observer = (ConfigDeviceObserver)args[3];
		// Unboxes slots 4 and 5 as ints; the callback handle is passed on as a plain int and is
		// not wrapped like the device handles.
		observer.onDeviceInvited(((Integer)args[4]).intValue(),
				((Integer)args[5]).intValue(),
				(String)args[6],
				(String)args[7],
				(String)args[8]);
	}

	/**
	 * Has no mediaType, so the callback handle sits in slot 4 and the strings in slots 5 to 7.
	 * That is one slot earlier than in discoveryFailure, and onDiscoverySuccess reads them at
	 * these positions.
	 */
	public static void discoverySuccess(ConfigDeviceObserver observer,
		                                int callbackHandle,
		                                String ssid,
		                                String btmac,
		                                String dpc) {
		CallbackMessageService service = CallbackMessageService.getInstance();
		if (service != null) {
			Object[] args = {
					CConfigDeviceObserverHandler.class,
					callbackDispatcher,
					new Integer(ConfigDeviceObserverEvent.DISCOVERYSUCCESS.ordinal()),
					observer,
					new Integer(callbackHandle),
					ssid,
					btmac,
					dpc
			};
			service.postCallback(args);
		}
	}

	public static void onDiscoverySuccess(Object[] args) {
		ConfigDeviceObserver observer = (ConfigDeviceObserver)args[3];
		observer.onDeviceFound(((Integer)args[4]).intValue(),
				(String)args[5],
				(String)args[6],
				(String)args[7]);
	}

}
