/*
 * Carries events to AiosObserver instances in two stages. A posting method such as addAiosDevice
 * packs an Object[] whose slots are this class, the method name dispatchCallbacks, the
 * ObserverCallback ordinal, the observer and then the event data, and posts it to the
 * CallbackMessageService singleton; when getInstance returns null the event is dropped.
 * dispatchCallbacks reads slot 2 and routes to the matching on method, which takes slot 3 as the
 * observer and reads slots 4 onward at the same indexes the poster wrote. Device handles are
 * rewrapped at delivery as new owning CAiosDevice objects, and a zero handle becomes null.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AiosObserver;
import com.velrelor.aios.aci.MediaPlayer;

/**
 *  This is the dispatcher class, which invokes call backs 
 */

public class CAiosObserverHandler
{
	/**
	 * Name of the static method the posted arrays point at; it must match the name of
	 * dispatchCallbacks.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";

	/**
	 * Each constant's ordinal is the event code in slot 2; posting and dispatching both call
	 * ordinal(), so reordering changes both sides together, but a code that matches no branch in
	 * dispatchCallbacks is dropped.
	 */
	private enum ObserverCallback
	{
		ADDAIOSDEVICE,
		MEDIAPLAYERATTACHEDAIOS,
		REMOVEAIOSDEVICE,
		ZONESTATUSCHANGED,
		GROUPSTATUSCHANGED,
		ZONENAMECHANGED,
		ZONEVOLUMECHANGED,
		ERRORSTATUSCHANGED,
		DISCOVERYFAILURE,
		DISCOVERYSUCCESS,
		USER_LOG,
		GROUP_UPDATING_CHANGED
	}
	
	
	/**
	 * Zero maps to null; any other handle gets a fresh wrapper that owns it, so the native object
	 * is deleted when that wrapper is discarded or finalized.
	 */
	private static AiosDevice getDevice(int jniHandle)
	{
		AiosDevice device = null;
		
		if (jniHandle != 0)
		{
			device = new CAiosDevice(jniHandle, true);
		}
		
		return device;
	}

/**
 * This method invokes the call backs 
 */
public static void dispatchCallbacks(Object[] argv)
{
		
	// Slot 2 must hold an Integer, otherwise the cast throws ClassCastException.
	int onCallback = ((Integer) argv[2]).intValue();

	if(onCallback == ObserverCallback.ERRORSTATUSCHANGED.ordinal())
	{
		onErrorStatusChanged(argv);
	}
	else if ( onCallback == ObserverCallback.ZONEVOLUMECHANGED.ordinal() )
	{
		onZoneVolumeChanged(argv);
	}				
	else if ( onCallback == ObserverCallback.ZONENAMECHANGED.ordinal() )
	{
		onZoneNameChanged(argv);
	}	
	else if ( onCallback == ObserverCallback.ZONESTATUSCHANGED.ordinal() )
	{
		onZoneStatusChanged(argv);
	}
	else if ( onCallback == ObserverCallback.GROUPSTATUSCHANGED.ordinal() )
	{
		onGroupStatusChanged(argv);
	}	
	else if ( onCallback == ObserverCallback.REMOVEAIOSDEVICE.ordinal() )
	{
		onRemoveAiosDevice(argv);
	}
	else if( onCallback == ObserverCallback.MEDIAPLAYERATTACHEDAIOS.ordinal() )
	{
		onMediaPlayerAttachedAios(argv);
	}
	else if ( onCallback == ObserverCallback.ADDAIOSDEVICE.ordinal() )
	{
		onAddAiosDevice(argv);
	}						    
	else if ( onCallback == ObserverCallback.DISCOVERYFAILURE.ordinal() )
	{
		onDiscoveryFailure(argv);
	}
	else if ( onCallback == ObserverCallback.DISCOVERYSUCCESS.ordinal() )
	{
		onDiscoverySuccess(argv);
	}    			
	else if ( onCallback == ObserverCallback.USER_LOG.ordinal() )
	{
		onUserLog(argv);
	}
	else if (onCallback == ObserverCallback.GROUP_UPDATING_CHANGED.ordinal())
	{
		onGroupUpdatingChanged(argv);
	}
}
	
/**
 * This method  Add the device object to the  queue
 */
	public static void addAiosDevice(AiosObserver observer, int internalObject)
	{
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	    
	    if(callbackMessageService != null)
	    {
	    	// Slot 4 holds the device handle as an Integer.
	    	callbackMessageService.postCallback(new Object[] 
	    	{
		    		CAiosObserverHandler.class,
		    		callbackDispatcher,
		    		new Integer(ObserverCallback.ADDAIOSDEVICE.ordinal()),
		    		observer,
		    		new Integer(internalObject)
	    	});
	    }
	}

	/**
	 * This method Add the media player object to the queue
	 */
	public static void mediaPlayerAttachedAios(AiosObserver observer, int device, int player)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	    
	    if(callbackMessageService != null)
	    {
	    	// Slot 4 is the device handle and slot 5 the player handle; a zero player becomes null
	    	// on delivery.
	    	callbackMessageService.postCallback(new Object[] 
           	{
			       		CAiosObserverHandler.class,
			       		callbackDispatcher,
			       		new Integer(ObserverCallback.MEDIAPLAYERATTACHEDAIOS.ordinal()),
			       		observer,
			       		new Integer(device),
			       		new Integer(player)
	    	});
	    }
	}

	/**
	 * This method  Remove the device object to the  queue
	 */
	public static void removeAiosDevice(AiosObserver observer, int internalObject)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	    
	    if(callbackMessageService != null)
	    {
	    	callbackMessageService.postCallback( new Object[] 
	    	{
		    		CAiosObserverHandler.class,
		    		callbackDispatcher,
		    		new Integer(ObserverCallback.REMOVEAIOSDEVICE.ordinal()),
		    		observer,
		    		new Integer(internalObject)
	    	});
	    }
	}

	/**
	 * This method add the zone object to the queue 
	 */
	public static void zoneStatusChanged(AiosObserver observer, int internalObject)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	    
	    if(callbackMessageService != null)
	    {
	    	// Posted as ZONESTATUSCHANGED and delivered to the observer's onDeviceAdded.
	    	callbackMessageService.postCallback(new Object[] 
	    	{
		    		CAiosObserverHandler.class,
		    		callbackDispatcher,
		    		new Integer(ObserverCallback.ZONESTATUSCHANGED.ordinal()),
		    		observer,
		    		new Integer(internalObject)
	    	});
	    }
	}

	/**
	 * This method Add the zone object to the queue 
	 */
	public static void groupStatusChanged(AiosObserver observer, int internalObject)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	    
	    if(callbackMessageService != null)
	    {
	    	// GROUPSTATUSCHANGED events reach the observer as onDeviceUpdated.
	    	callbackMessageService.postCallback(new Object[] 
	    	{
		    		CAiosObserverHandler.class,
		    		callbackDispatcher,
					new Integer(ObserverCallback.GROUPSTATUSCHANGED.ordinal()),
					observer,
					new Integer(internalObject)
	    	});
	    }
	}

	/**
	 * This method Add the name of the zone object  to the queue 
	 */
	public static void zoneNameChanged(AiosObserver observer, int internalObject)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();

	    if(callbackMessageService != null)
	    {
	    	// ZONENAMECHANGED events reach the observer as onDeviceLost.
	    	callbackMessageService.postCallback( new Object[] 
	    	{
		    		CAiosObserverHandler.class,
		    		callbackDispatcher,
		    		new Integer(ObserverCallback.ZONENAMECHANGED.ordinal()),
		    		observer,
		    		new Integer(internalObject)
	     	});
	    }
	}
	/**
	 * This method add the zone volume  to the queue 
	 */
	public static void zoneVolumeChanged(
			AiosObserver observer, int internalObject, long volume, boolean Mute,  boolean fixed)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	
	    if(callbackMessageService != null)
	    {
	    	// Slots 5 to 7 hold the volume as a Long and the two flags as Booleans, read back in
	    	// that order and passed to onPositionChanged.
	    	callbackMessageService.postCallback( new Object[]
		   	{
		       		CAiosObserverHandler.class,
		       		callbackDispatcher,
		       		new Integer(ObserverCallback.ZONEVOLUMECHANGED.ordinal()),
		       		observer,
		       		new Integer(internalObject),
		       		new Long(volume),
		       		new Boolean(Mute),
		       		new Boolean(fixed)
	    	});
	    }
	}
	
	/**
	 * This method adds  the new device, track and other information to the queue 
	 */
	public static void errorStatusChanged(
			AiosObserver observer, int internalObject1, int internalObject2, int apply,  int valid, int error, int trackMetadata)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	
	    if(callbackMessageService != null)
	    {
	    	// Six data slots, 4 to 9, in parameter order; onErrorStatusChanged turns slots 4 and 5
	    	// into devices and slot 9 into track metadata.
	    	callbackMessageService.postCallback( new Object[]
            {
		       		CAiosObserverHandler.class,
		       		callbackDispatcher,
		       		new Integer(ObserverCallback.ERRORSTATUSCHANGED.ordinal()),
		       		observer,
		       		new Integer(internalObject1),
		       		new Integer(internalObject2),
		       		new Integer(apply),
		       		new Integer(valid),
		       		new Integer(error),
		       		new Integer(trackMetadata)
            });
	    }
	}

	/**
	 * This method add the discovery failure information to the queue 
	 */
	public static void discoveryFailure(
			AiosObserver observer, int serverID, int serverPort, String serverAddress,  String application, String name)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	
	    if(callbackMessageService != null)
	    {
	    	// Slots 4 and 5 are Integers and slots 6 to 8 the three strings, forwarded to
	    	// onServerMessage in the same order.
	    	callbackMessageService.postCallback( new Object[]
		    {
		       		CAiosObserverHandler.class,
		       		callbackDispatcher,
		       		new Integer(ObserverCallback.DISCOVERYFAILURE.ordinal()),
		       		observer,
		       		new Integer(serverID),
		       		new Integer(serverPort),
		       		serverAddress,
		       		application,
		       		name
	    	});
	    }
	}

	/**
	 * This method  add the discovery success information to the queue 
	 */
	public static void discoverySuccess(
			AiosObserver observer, int severity, String code,  String message, String component)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	
	    if(callbackMessageService != null)
	    {
	    	// Slot 4 is the severity and slots 5 to 7 the strings, delivered through onLog.
	    	callbackMessageService.postCallback( new Object[]
	    	{
		       		CAiosObserverHandler.class,
		       		callbackDispatcher,
		       		new Integer(ObserverCallback.DISCOVERYSUCCESS.ordinal()),
		       		observer,
		       		new Integer(severity),
		       		code,
		       		message,
		       		component
	    	});
	    }
	}

	/**
	 * This method add the User Message to the queue 
	 */
	public static void userLog(AiosObserver observer, byte[] msg)
	{
	    CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();
	
	    if(callbackMessageService != null)
	    {
	    	// The bytes are converted to a String before queuing, so the queued message holds text
	    	// rather than the byte array.
	    	callbackMessageService.postCallback( new Object[]
	    	{
		       		CAiosObserverHandler.class,
		       		callbackDispatcher,
		       		new Integer(ObserverCallback.USER_LOG.ordinal()),
		       		observer,
		       		StringUtility.byteArrayToString(msg)
	    	});
	    }
	}

	public static void groupUpdatingChanged(AiosObserver observer, int internalObject, boolean isGroupUpdating)
	{
		CallbackMessageService callbackMessageService = CallbackMessageService.getInstance();

		if(callbackMessageService != null)
		{
			// Slot 5 carries the updating flag as a Boolean.
			callbackMessageService.postCallback(
					new Object[]{
							CAiosObserverHandler.class,
							callbackDispatcher,
							new Integer(ObserverCallback.GROUP_UPDATING_CHANGED.ordinal()),
							observer,
							new Integer(internalObject),
							new Boolean(isGroupUpdating)
					});
		}
	}


	/*----- Receive the objects from the queue, unpack the arguments and notify the observer ---- */
	public static void onGroupUpdatingChanged(Object[] argv)
	{
		// Delivered as onStateChanged with the device from slot 4 and the flag from slot 5.
		boolean isGroupUpdating = ((Boolean) argv[5]).booleanValue();
		((AiosObserver)argv[3]).onStateChanged(getDevice(((Integer) argv[4]).intValue()), isGroupUpdating);

	}

	public static void onUserLog(Object[] argv)
	{
		// Slot 4 is already a String, converted when the message was posted.
		String msg = (String) argv[4];
		((AiosObserver)argv[3]).onMessage(msg);
				
	}
	
	public static void onAddAiosDevice(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onDeviceReady (getDevice(((Integer) argv[4]).intValue()));
	 
	}
	
	public static void onMediaPlayerAttachedAios(Object[] argv)
	{
		MediaPlayer mediaPlayer = null;
	    // A zero player handle skips the lookup and passes null to onPlayerAttached; the device is
	    // still wrapped, or null if its handle is zero.
	    if(((Integer)argv[5]).intValue() != 0)
	    {
	    	mediaPlayer= CPlayerObserverHandler.getPlayer(((Integer)argv[5]).intValue());
	    }
	   	    
	    ((AiosObserver)argv[3]).onPlayerAttached(getDevice(((Integer)argv[4]).intValue()), mediaPlayer);
	 
	}
	
	public static void onRemoveAiosDevice(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onDeviceRemoved(getDevice(((Integer)argv[4]).intValue()));
	}
	
	public static void onZoneStatusChanged(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onDeviceAdded(getDevice(((Integer)argv[4]).intValue()));
	}
	
	public static void onGroupStatusChanged(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onDeviceUpdated(getDevice(((Integer)argv[4]).intValue()));
	}
	
	public static void onZoneNameChanged(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onDeviceLost(getDevice(((Integer)argv[4]).intValue()));
	}
	
	/**
	 * Unboxes slot 5 as a Long and slots 6 and 7 as Booleans; a different type in any slot throws
	 * ClassCastException.
	 */
	public static void onZoneVolumeChanged(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onPositionChanged(getDevice(((Integer)argv[4]).intValue()), 
	    		((Long) argv[5]).longValue(), ((Boolean) argv[6]).booleanValue(), ((Boolean) argv[7]).booleanValue());
	}
	
	public static void onErrorStatusChanged(Object[] argv)
	{
		// Stays null when slot 9 is zero, so onTrackChanged then receives null metadata.
		CMetadata trackMetaData = null;
	    
		if(((Integer)argv[9]).intValue() != 0)
	    {
			trackMetaData = new CMetadata(((Integer)argv[9]).intValue(), true, false, true);
	    }
		
		// The locals map by position: slots 4 and 5 become the two devices, and slots 6, 7 and 8,
		// posted as apply, valid and error, arrive as error, errorCode and errorKey. Trace:
		// errorStatusChanged(o, d1, d2, 1, 2, 3, 0) delivers onTrackChanged(device(d1),
		// device(d2), 1, 2, 3, null).
		AiosDevice apply = getDevice(((Integer)argv[4]).intValue());
		AiosDevice valid = getDevice(((Integer)argv[5]).intValue());
		int error = ((Integer)argv[6]).intValue(); 
		int errorCode = ((Integer)argv[7]).intValue(); 
		int errorKey = ((Integer)argv[8]).intValue();		
		
		((AiosObserver)argv[3]).onTrackChanged(apply, valid, error, errorCode, errorKey, trackMetaData);
	}
	
	/**
	 * Delivered as onServerMessage(serverID, serverPort, serverAddress, application, name).
	 */
	public static void onDiscoveryFailure(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onServerMessage(((Integer) argv[4]).intValue(), 
	    		((Integer) argv[5]).intValue(),(String) argv[6], (String) argv[7], (String) argv[8]);
	}
	
	/**
	 * Delivered as onLog(severity, code, message, component).
	 */
	public static void onDiscoverySuccess(Object[] argv)
	{
	    ((AiosObserver)argv[3]).onLog(((Integer) argv[4]).intValue(),(String) argv[5], (String) argv[6], (String) argv[7]);
	}



}
