/*
 * Moves notifications onto a deferred callback path. Each Notify method packs its arguments into
 * an Object array and posts it to the CallbackMessageService singleton, and dispatchCallbacks
 * later unpacks such an array and calls the matching IActAnalogRespParserObserver method. The
 * array layout is fixed: index 0 is this class, 1 the dispatcher name, 2 the CallbackKind ordinal,
 * 3 the receiver, and the payload follows. Each pair reaches an observer method of another name;
 * for example, NotifyDiscovery ends in onProfileInfo and NotifySetFriendlyNameAck in onLinkAck.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;

public class CActAnalogRespParserObserverHandler
{
	/**
	 * Ordinals serve as the kind id in slot 2, written by the Notify methods and read by
	 * dispatchCallbacks, so both sides agree only because they use this one enum.
	 */
	private enum CallbackKind
	{
		NOTIFYDISCOVERY,
		NOTIFYPINGACK,
		NOTIFYDONEACK,
		NOTIFYSETWIRELESSPROFILEACK,
		NOTIFYSETFRIENDLYNAMEACK,
		NOTIFYSETWIRELESSPROFILERESULT
	}
	
	/**
	 * Placed in slot 1 of every posted array, beside this class in slot 0.
	 */
	private static final String callbackDispatcher = "dispatchCallbacks";
	
	/**
	 * Maps a native result number to TAckResult by declaration order, so 0 gives the first
	 * constant; a number outside the enum's range throws ArrayIndexOutOfBoundsException.
	 */
	public static IActAnalogRespParserObserver.TAckResult intToTAckResult(int v)
	{
		return IActAnalogRespParserObserver.TAckResult.values()[v];
	}

	public static IActAnalogRespParserObserver.TSetWirelessProfileResult intToTSetWirelessProfileResult(int v)
	{
		return IActAnalogRespParserObserver.TSetWirelessProfileResult.values()[v];
	}

	public static void dispatchCallbacks(Object[] params)
	{
		// Slot 2 holds the boxed CallbackKind ordinal; an id that matches no kind is ignored
		// without error.
		int methodId = (Integer)params[2];
		if(methodId == CallbackKind.NOTIFYDISCOVERY.ordinal())
			onNotifyDiscovery(params);
		else if(methodId == CallbackKind.NOTIFYPINGACK.ordinal())
			onNotifyPingAck(params);
		else if(methodId == CallbackKind.NOTIFYDONEACK.ordinal())
			onNotifyDoneAck(params);
		else if(methodId == CallbackKind.NOTIFYSETWIRELESSPROFILEACK.ordinal())
			onNotifySetWirelessProfileAck(params);
		else if(methodId == CallbackKind.NOTIFYSETFRIENDLYNAMEACK.ordinal())
			onNotifySetFriendlyNameAck(params);
		else if(methodId == CallbackKind.NOTIFYSETWIRELESSPROFILERESULT.ordinal())
			onNotifySetWirelessProfileResult(params);
	}

	public static void NotifyDiscovery(IActAnalogRespParserObserver receiver, String aETH, String name, String ApName)
	{
		CallbackMessageService messageService = CallbackMessageService.getInstance();
		// With no message service instance the notification is dropped, and the receiver is never
		// called.
		if(messageService != null)
			messageService.postCallback(new Object[] { CActAnalogRespParserObserverHandler.class, callbackDispatcher, new Integer(CallbackKind.NOTIFYDISCOVERY.ordinal()), receiver, aETH, name, ApName });
	}
	
	/**
	 * Slots 4 to 6 hold aETH, name and ApName in the order NotifyDiscovery packed them.
	 */
	public static void onNotifyDiscovery(Object[] params)
	{
		((IActAnalogRespParserObserver)params[3]).onProfileInfo((String)params[4], (String)params[5], (String)params[6]);		
	}
	
	public static void NotifyPingAck(IActAnalogRespParserObserver receiver, String aETH, int result)
	{
		CallbackMessageService messageService = CallbackMessageService.getInstance();
		if(messageService != null)
			messageService.postCallback(new Object[] { CActAnalogRespParserObserverHandler.class, callbackDispatcher, new Integer(CallbackKind.NOTIFYPINGACK.ordinal()), receiver, aETH, new Integer(result) });
	}
	
	/**
	 * Slot 5 is the boxed result, converted back to TAckResult before the receiver sees it.
	 */
	public static void onNotifyPingAck(Object[] params)
	{
		((IActAnalogRespParserObserver)params[3]).onStatusAck((String)params[4], intToTAckResult((Integer)params[5]));		
	}
	
	public static void NotifyDoneAck(IActAnalogRespParserObserver receiver, String fSerial, int result)
	{
		CallbackMessageService messageService = CallbackMessageService.getInstance();
		if(messageService != null)
			messageService.postCallback(new Object[] { CActAnalogRespParserObserverHandler.class, callbackDispatcher, new Integer(CallbackKind.NOTIFYDONEACK.ordinal()), receiver, fSerial, new Integer(result) });
	}
	
	public static void onNotifyDoneAck(Object[] params)
	{
		((IActAnalogRespParserObserver)params[3]).onProfileAck((String)params[4], intToTAckResult((Integer)params[5]));		
	}
	
	public static void NotifySetWirelessProfileAck(IActAnalogRespParserObserver receiver, String fSerial, int result)
	{
		CallbackMessageService messageService = CallbackMessageService.getInstance();
		if(messageService != null)
			messageService.postCallback(new Object[] { CActAnalogRespParserObserverHandler.class, callbackDispatcher, new Integer(CallbackKind.NOTIFYSETWIRELESSPROFILEACK.ordinal()), receiver, fSerial, new Integer(result) });
	}
	
	public static void onNotifySetWirelessProfileAck(Object[] params)
	{
		((IActAnalogRespParserObserver)params[3]).onUnlinkAck((String)params[4], intToTAckResult((Integer)params[5]));		
	}
	
	public static void NotifySetFriendlyNameAck(IActAnalogRespParserObserver receiver, String fSerial, int result)
	{
		CallbackMessageService messageService = CallbackMessageService.getInstance();
		if(messageService != null)
			messageService.postCallback(new Object[] { CActAnalogRespParserObserverHandler.class, callbackDispatcher, new Integer(CallbackKind.NOTIFYSETFRIENDLYNAMEACK.ordinal()), receiver, fSerial, new Integer(result) });
	}
	
	public static void onNotifySetFriendlyNameAck(Object[] params)
	{
		((IActAnalogRespParserObserver)params[3]).onLinkAck((String)params[4], intToTAckResult((Integer)params[5]));		
	}
	
	/**
	 * Unlike the other Notify methods, this one carries no string, so the result sits in slot 4.
	 */
	public static void NotifySetWirelessProfileResult(IActAnalogRespParserObserver receiver, int result)
	{
		CallbackMessageService messageService = CallbackMessageService.getInstance();
		if(messageService != null)
			messageService.postCallback(new Object[] { CActAnalogRespParserObserverHandler.class, callbackDispatcher, new Integer(CallbackKind.NOTIFYSETWIRELESSPROFILERESULT.ordinal()), receiver, new Integer(result) });
	}
	
	public static void onNotifySetWirelessProfileResult(Object[] params)
	{
		((IActAnalogRespParserObserver)params[3]).onWirelessProfileResult(intToTSetWirelessProfileResult((Integer)params[4]));		
	}	
}
