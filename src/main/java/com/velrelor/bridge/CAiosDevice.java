/*
 * Wraps a native device object, held as an int handle, behind the AiosDevice interface, forwarding
 * each public call to a private native method that takes the handle as its first argument. Every
 * public method checks the handle first and, when it is zero, returns a fixed default without
 * calling native code: an empty string, false, 0, null, the first or an unknown enum constant, or
 * the INVALID_NULL_ARG code. The owner flag decides whether discard, and through it finalize,
 * deletes the native object; after discard the handle is zero and every call returns its default.
 * Handles that native calls return for a leader or group are wrapped in new owning CAiosDevice
 * objects.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;

public class CAiosDevice implements AiosDevice, InternalObjectProvider
{
	/**
	 * Only when true does discard delete the native object; when false the handle is used but
	 * never freed by this wrapper.
	 */
	private boolean owner;

	/**
	 * Native handle; zero means there is no object, and every method treats it as the signal to
	 * skip native code.
	 */
	private int internalObject;

	/**
	 * @param __internalObject
	 * @param __owner
	 */
	public CAiosDevice(
		int __internalObject, boolean __owner)
	{
		super();
		internalObject = __internalObject;
		owner = __owner;
	}

	/**
	 * @param doAcquire
	 * @param isDisplayVersion
	 */
	public CAiosDevice(boolean doAcquire, boolean isDisplayVersion)
	{
		// Creates a fresh native object from handle 0, and doAcquire becomes the owner flag, so
		// passing false leaves the new object undeleted by discard.
		this(initializeObject(0, isDisplayVersion), doAcquire);
	}

	public CAiosDevice()
	{
		// Owns a new native object of the display version.
		this(true, true);
	}


	/**
	 * @param jniHandle
	 * @param isOwner
	 * @param isAcquired
	 * @param isDisplayVersion
	 */
	public CAiosDevice(int jniHandle, boolean isOwner, boolean isAcquired, boolean isDisplayVersion)
	{
		// isOwner becomes the owner flag whatever isAcquired is: (h, true, false, true) builds a
		// new native object from h and owns it, while (h, true, true, x) wraps h itself and
		// deletes h on discard.
		this(getInternalObject(jniHandle, isOwner, isAcquired, isDisplayVersion), isOwner);
	}

	/**
	 * @param jniHandle
	 * @param isOwned
	 * @param isAcquired
	 * @param isDisplayVersion
	 */
	private static int getInternalObject(
		int jniHandle, boolean isOwned, boolean isAcquired, boolean isDisplayVersion)
	{
		int object;

		// Not yet acquired means native code is asked for a new object based on jniHandle; already
		// acquired means the handle is used unchanged.
		if (!isAcquired)
		{
			object = initializeObject(jniHandle, isDisplayVersion);
		}
		else
		{
			object = jniHandle;
		}

		return object;
	}

	/**
	 * @return Returns the internalObject.
	 */
	@Override
	public int getInternalObject() {
		return internalObject;
	}

	/**
	 * @param __internalObject The internalObject to set.
	 */
	public void setInternalObject(int __internalObject) {
		// Replaces the handle without deleting the previous object or changing the owner flag, so
		// an owned old object is no longer reachable through this wrapper.
		this.internalObject = __internalObject;
	}

	private native static int initializeObject(int internalObject, boolean isDisplayVersion);

	private native void deleteObject( int internalObject );

	public void discard()
	{
		// A zero handle has nothing to delete, and a non-owned handle is left for its owner to
		// free.
		if (internalObject != 0 && owner)
		{
			deleteObject(internalObject);

			// Zeroing makes a second discard, including the one from finalize, a no-op instead of
			// a second delete.
			internalObject = 0;
		}
	}

	@Override
	public void finalize()
	{
		// Releases an owned native object when the caller never called discard; discard's zero
		// check stops a double delete.
		discard();
	}


	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getName()
	 */
	public String getName()
	{
		String name = "";

		if (internalObject != 0)
		{
			// Native code returns raw bytes, which StringUtility turns into the String.
			name = StringUtility.byteArrayToString(getName(internalObject));
		}

		return name;
	}

	private native byte[] getName(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getGroupName()
	 */
	public String getGroupName()
	{
		String groupName = "";

		if (internalObject != 0)
		{
			groupName = StringUtility.byteArrayToString(getGroupName(internalObject));
		}

		return groupName;
	}

	private native byte[] getGroupName(int internalObject);



	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getErrorTypeString(int)
	 */
	public String getErrorTypeString(int error)
	{
		String textString = "";

		if (internalObject != 0)
		{
			// The error code is passed through unchecked; native code supplies its text.
			textString = StringUtility.byteArrayToString(getErrorTypeString(internalObject, error));
		}

		return textString;
	}

	private native byte[] getErrorTypeString(int jniObject, int error);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#setGroupName(java.lang.String)
	 */
	public void setGroupName(String name)
	{
		// Without a handle the name is silently not set; no status is returned.
		if (internalObject != 0)
		{
			setGroupName(internalObject, name);
		}
	}

	private native void setGroupName(int internalObject, String name);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#isZoneLeader()
	 */
	public boolean isZoneLeader()
	{
		boolean isZoneLeader = false;

		if (internalObject != 0)
		{
			isZoneLeader = isZoneLeader(internalObject);
		}

		return isZoneLeader;
	}

	private native boolean isZoneLeader(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#isZoneLeaderOf(com.velrelor.aios.aci.AiosDevice)
	 */
	public boolean isZoneLeaderOf(AiosDevice device)
	{
		boolean isZoneLeader = false;

		if (internalObject != 0)
		{
			// device must implement InternalObjectProvider or this cast throws ClassCastException,
			// and a null device throws NullPointerException; both happen only when this wrapper
			// has a handle.
			isZoneLeader = isZoneLeaderOf(internalObject, ((InternalObjectProvider)device).getInternalObject());
		}

		return isZoneLeader;
	}

	private native boolean isZoneLeaderOf(int internalObject, int device);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#isZoneSlave()
	 */
	public boolean isZoneSlave()
	{
		boolean isZoneSlave = false;

		if (internalObject != 0)
		{
			isZoneSlave = isZoneSlave(internalObject);
		}

		return isZoneSlave;
	}

	private native boolean isZoneSlave(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getZone()
	 */
	public Zone getZone()
	{
		Zone zone = null;
		
		if (internalObject != 0)
		{
			int jniObject = getZone(internalObject);

			if (jniObject != 0)
			{
				// A nonzero zone handle is wrapped in a new CZone with the flag set true; zero
				// from native code yields null.
				zone = new CZone(jniObject, true);
			}
		}

		return zone;
	}

	private native int getZone(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getZoneStatus()
	 */
	public ZoneStatus getZoneStatus()
	{
		// Without a handle the result is the first declared ZoneStatus constant.
		ZoneStatus zoneStatus = ZoneStatus.values()[0];

		if (internalObject != 0)
		{
			// The native int indexes the constants in declaration order, so 2 selects the third; a
			// value outside 0 to length minus one throws ArrayIndexOutOfBoundsException.
			zoneStatus = ZoneStatus.values()[getZoneStatus(internalObject)];
		}

		return zoneStatus;
	}

	private native int getZoneStatus(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getZoningVersion()
	 */
	public long getZoningVersion()
	{
		long zoningVersion = 0;
		
		if (internalObject != 0)
		{
			zoningVersion = getZoningVersion(internalObject);
		}
		
		return zoningVersion;
	}

	private native long getZoningVersion(int internalObject);

	
	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getMediaPlayer()
	 */
	public MediaPlayer getMediaPlayer()
	{
		MediaPlayer mediaPlayer = null;

		if (internalObject != 0)
		{
			int jniObject = getMediaPlayer(internalObject);

			if (jniObject != 0)
			{
				// The player comes from CPlayerObserverHandler.getPlayer for this handle rather
				// than from a wrapper built here.
				mediaPlayer= CPlayerObserverHandler.getPlayer(jniObject);
			}
		}

		return mediaPlayer;
	}

	private native int getMediaPlayer(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getLeader()
	 */
	public AiosDevice getLeader()
	{
		AiosDevice aiosDevice = null;

		if (internalObject != 0)
		{
			int jniObject = getLeader(internalObject);

			if (jniObject != 0)
			{
				// Each call returns a new owning wrapper, so two calls give two distinct objects
				// for the same leader, and each deletes the handle it holds when discarded.
				aiosDevice = new CAiosDevice(jniObject, true);
			}
		}

		return aiosDevice;
	}

	private native int getLeader(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#isGroupSupported(com.velrelor.aios.aci.AiosDevice.GroupType)
	 */
	public boolean isGroupSupported(GroupType groupType)
	{
		boolean isGroupSupported = false;
		
		if (internalObject != 0)
		{
			// groupType.getValue() supplies the native code; a null groupType throws
			// NullPointerException when a handle is present.
			isGroupSupported = isGroupSupported(internalObject, groupType.getValue());
		}
		
		return isGroupSupported;
	}

	private native boolean isGroupSupported(int internalObject, int groupType);

	

	public boolean isStereoPairSupported()
	{
		boolean isStereoPairSupported = false;
		
		if (internalObject != 0)
		{
			isStereoPairSupported = isStereoPairSupported(internalObject);
		}
		
		return isStereoPairSupported;
	}

	private native boolean isStereoPairSupported(int internalObject);

	
	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getGroupStatus()
	 */
	public GroupStatus getGroupStatus()
	{
		GroupStatus groupStatus = GroupStatus.values()[0];

		if (internalObject != 0)
		{
			// Same ordinal mapping as getZoneStatus; native values must follow GroupStatus
			// declaration order.
			groupStatus = GroupStatus.values()[getGroupStatus(internalObject)];
		}

		return groupStatus;
	}

	private native int getGroupStatus(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getGroup()
	 */
	public AiosDevice getGroup()
	{
		AiosDevice aiosDevice = null;

		if (internalObject != 0)
		{
			int jniObject = getGroup(internalObject);

			if (jniObject != 0)
			{
				// Same ownership as getLeader: a new owning wrapper per call.
				aiosDevice = new CAiosDevice(jniObject, true);
			}
		}

		return aiosDevice;
	}

	private native int getGroup(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#createGroup(com.velrelor.aios.aci.GroupObserver)
	 */
	public int createGroup(GroupObserver groupObserver)
	{
		// Without a handle the INVALID_NULL_ARG code is returned; otherwise the native status,
		// with groupObserver handed to native code.
		int result = Status.Result.INVALID_NULL_ARG.getCode();

		if (internalObject != 0)
		{
			result = createGroup(internalObject, groupObserver);
		}
		
		return result;
	}

	private native int createGroup(int internalObject, GroupObserver groupObserver);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#ungroup(com.velrelor.aios.aci.GroupObserver, boolean)
	 */
	public int ungroup(GroupObserver groupObserver, boolean useMembersAsDevices)
	{
		int result = Status.Result.INVALID_NULL_ARG.getCode();

		if (internalObject != 0)
		{
			// useMembersAsDevices is forwarded unchanged and the status comes from native code.
			result = ungroup(internalObject, groupObserver, useMembersAsDevices);
		}
		
		return result;
	}

	private native int ungroup(int internalObject, GroupObserver groupObserver, boolean useMembersAsDevices);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getId(boolean)
	 */
	public int getId(boolean isFull)
	{
		// Zero is returned when there is no handle, so callers cannot tell it apart from a native
		// id of zero.
		int id = 0;

		if (internalObject != 0)
		{
			id = getId(internalObject, isFull);
		}
		
		return id;
	}

	private native int getId(int internalObject, boolean isFull);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#clearError(int)
	 */
	public int clearError(int error)
	{
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		
		if (internalObject != 0)
		{
			result = clearError(internalObject, error);
		}
		
		return result;
	}

	private native int clearError(int internalObject, int error);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getGroupChannel()
	 */
	public GroupChannel getGroupChannel()
	{
		GroupChannel groupChannel = GroupChannel.GC_UNKNOWN;

		if (internalObject != 0)
		{
			// The native int indexes GroupChannel in declaration order; GC_UNKNOWN is the default
			// only for a missing handle.
			groupChannel =  GroupChannel.values()[getGroupChannel(internalObject)];
		}

		return groupChannel;
	}
	
	private native int getGroupChannel(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#setDesiredGroupChannel(com.velrelor.aios.aci.AiosDevice.GroupChannel)
	 */
	public int setDesiredGroupChannel(GroupChannel groupChannel)
	{
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		
		if (internalObject != 0)
		{
			// groupChannel.getValue(), not the ordinal, is sent; a null argument throws
			// NullPointerException when a handle is present.
			result = setDesiredGroupChannel(internalObject, groupChannel.getValue());
		}
		
		return result;
	}

	private native int setDesiredGroupChannel(int internalObject, int groupChannel);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getGroupType()
	 */
	public GroupType getGroupType()
	{
		GroupType groupType = GroupType.GT_NONE;
		
		if (internalObject != 0)
		{
			// The native int indexes GroupType in declaration order; GT_NONE is returned only when
			// there is no handle.
			groupType = GroupType.values()[getGroupType(internalObject)];
		}
		
		return groupType;
	}

	private native int getGroupType(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#isGroupMember(com.velrelor.aios.aci.AiosDevice)
	 */
	public boolean isGroupMember(AiosDevice aiosDevice)
	{
		boolean isMemnber = false;
		
		if (internalObject != 0)
		{
			// Same cast and null rule as isZoneLeaderOf.
			isMemnber = isGroupMember(internalObject, ((InternalObjectProvider)aiosDevice).getInternalObject());
		}
		
		return isMemnber;
	}

	private native boolean isGroupMember(int internalObject, int handleToAiosDevice);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#getChannelInfo()
	 */
	public boolean getChannelInfo()
	{
		boolean info = false;

		if (internalObject != 0)
		{
			// Returns the native boolean as it is; false also when there is no handle.
			info = getChannelInfo(internalObject);
		}

		return info;
	}

	private native boolean getChannelInfo(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#swapChannels()
	 */
	public int swapChannels()
	{
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		
		if (internalObject != 0)
		{
			result = swapChannels(internalObject);
		}
		
		return result;
	}

	private native int swapChannels(int internalObject);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#addGroupMembers(com.velrelor.aios.aci.DeviceList, com.velrelor.aios.aci.GroupObserver)
	 */
	public int addGroupMembers(DeviceList aiosDevices, GroupObserver groupObserver)
	{
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		
		if (internalObject != 0)
		{
			// The DeviceList must also implement InternalObjectProvider; its single list handle,
			// not the handles of individual devices, goes to native code.
			result = addGroupMembers(internalObject, ((InternalObjectProvider)aiosDevices).getInternalObject(), groupObserver);
		}
		
		return result;
	}

	private native int addGroupMembers(int internalObject, int aiosDevices, GroupObserver groupObserver);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#removeGroupMembers(com.velrelor.aios.aci.DeviceList, com.velrelor.aios.aci.GroupObserver)
	 */
	public int removeGroupMembers(DeviceList aiosDevices, GroupObserver groupObserver)
	{
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		
		if (internalObject != 0)
		{
			// Same list-handle conversion as addGroupMembers.
			result = removeGroupMembers(internalObject, ((InternalObjectProvider)aiosDevices).getInternalObject(), groupObserver);
		}
		
		return result;
	}

	private native int removeGroupMembers(int internalObject, int aiosDevices, GroupObserver groupObserver);

	/**
	 * @see com.velrelor.aios.aci.AiosDevice#createGroup(com.velrelor.aios.aci.DeviceList, com.velrelor.aios.aci.GroupObserver)
	 */
	public int createGroup(DeviceList aiosDevices, GroupObserver groupObserver)
	{
		int result = Status.Result.INVALID_NULL_ARG.getCode();
		
		if (internalObject != 0)
		{
			// Unlike the single-argument createGroup, this overload calls createGroupWithList, so
			// native code receives the member list handle.
			result = createGroupWithList(internalObject, ((InternalObjectProvider)aiosDevices).getInternalObject(), groupObserver);
		}
		
		return result;
	}

	private native int createGroupWithList(int internalObject, int aiosDevices, GroupObserver groupObserver);

}
