/*
 * Wraps a native configuration device, referenced by an int handle, and implements ConfigDevice by
 * forwarding each call to a private native method that takes that handle. Every public method
 * first checks for a zero handle and then returns a fixed default instead of calling native code.
 * Results are converted on the way back: byte arrays become Strings through StringUtility, and
 * ints become enum constants by indexing values(). Nonzero child handles become new owning
 * wrappers, and player handles are resolved through CPlayerObserverHandler. discard, which
 * finalize also runs, releases an owned handle once and zeroes it, so every later call takes the
 * default path.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.ConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.WirelessProfile;

public class CConfigDevice extends ConfigDevice implements InternalObjectProvider {

    private int internalObject;
    /**
     * Decides whether discard deletes the native object. Wrappers built around a borrowed handle
     * with own false leave deletion to whoever owns the handle.
     */
    private boolean own;

    private static native int initializeObject(int copy, boolean swap);

    private static native int startDeviceSetupNative();

    private native void deleteObject(int internalObject);


    private native void startDeviceInvitation(int internalObject, boolean enable);
    private native void stopDeviceInvitation(int internalObject);
    private native int  getAccessPointCount(int internalObject);
    private native int getAccessPoint(int internalObject, int iIndex);
    private native int setParentName(int internalObject, String sParentName);
    private native byte[] getParentName(int internalObject);
    private native int getParentId(int internalObject);
    private native int getModuleId(int internalObject);
    private native int getId(int internalObject, boolean primary);


    private native byte []getName(int internalObject);

    private native long getCapabilities(int internalObject);
    private native byte[] getURL(int internalObject);
    private native byte[] getFirmwareVersion(int internalObject);
    private native byte[] getFirmwareDate(int internalObject);
    private native int getNetworkInterface(int internalObject);
    private native int getWirelessState(int internalObject);
    private native int getPlayer(int internalObject);
    private native byte[] getSerialNumber(int internalObject);
    private native boolean isDirectlyAttached(int internalObject, int iPlayer);

    private native int startConfiguring(int internalObject, ConfigObserver rObserver, boolean bForce);
    private native int cancelConfiguration(int internalObject, ConfigObserver rObserver);
    private native int checkForFirmwareUpgrade(int internalObject);
    private native int commit(int internalObject, ConfigObserver rObserver);
    private native int getConfigurationStatus(int internalObject);
    private native boolean setConfigurationStatus(int internalObject, int iStatus);
    private native byte[] getSessionId(int internalObject);
    private native boolean setSessionId(int internalObject, String sSessionId);
    private native int setName(int internalObject, String sName);
    private native int getWirelessProfile(int internalObject);
    private native boolean needWirelessProfile(int internalObject);
    private native int setWirelessProfile(int internalObject);
    private native int setSoundMode(int internalObject, int iSoundMode);
    private native int getSoundMode(int internalObject);
    private native int setOrientation(int internalObject, int iOrientation);
    private native int getOrientation(int internalObject);
    private native int setLineOutLevel(int internalObject, int iLOL);
    private native int getLineOutLevel(int internalObject);
    private native byte[] getDeviceIP(int internalObject);
    private native byte[] getBuildNumber(int internalObject);
    private native byte[] getProductRevision(int internalObject);
    private native byte[] getReleaseType(int internalObject);
    private native byte[] getDeviceLocale(int internalObject);
    private native byte[] getDeviceMAC(int internalObject, boolean bSeparated);
    private native boolean getTranscodeStatus(int internalObject);
    private native int setTranscodeStatus(int internalObject, boolean bStatus);
    private native boolean isPlayerDisabled(int internalObject);
    private native int disablePlayer(int internalObject, boolean bDisable);
    private native int getLedBrightness(int internalObject, int iLed);
    private native int setLedBrightness(int internalObject, int iLed, int iBrightness);
    private native int setVolumeLimit(int internalObject, int iVolumeLimit);
    private native int getVolumeLimit(int internalObject);
    private native boolean isExtender(int internalObject);
    private native boolean isBridged(int internalObject);
    private native boolean isCompoundDevice(int internalObject);
    private native int getCapability(int internalObject, int iID);

    private native int setWepWirelessProfile(int internalObject, String sSSID, int iEncryption, String sKey, int iIndex);
    private native int setOpenWirelessProfile(int internalObject, String sSSID);
    private native int setWpaWirelessProfile(int internalObject, String sSSID, int iAuthMode, int iEncryption, String sKey);
    private native int getDedicatedAPProfile(int internalObject);

    private native byte[] getModuleRevision(int internalObject);
    private native int getModuleType(int internalObject);
    private native boolean isEthernetConnected(int internalObject);
    private native int getDeviceModel(int internalObject);
    private native byte[] getDeviceModelName(int internalObject);
    private native int getPlacement(int internalObject);
    private native int setPlacement(int internalObject,int placement);
    private native boolean getDevicePowerState(int internalObject);
    private native int setDevicePowerState(int internalObject,boolean power);

    public CConfigDevice(int internalObject, boolean own) {
        this.internalObject = internalObject;
        this.own = own;
    }

    public CConfigDevice(boolean copy, boolean swap) {
        // Creates a new native object with copy source 0, and copy becomes the ownership flag for
        // that new handle.
        this(initializeObject(0,swap), copy);
    }

    public CConfigDevice() {
        // The default instance owns a freshly created native object and is built with swap true.
        this(true, true);
    }

    // Uses the given native handle as is when linked, otherwise creates a new native object from it.
    private static int getInternalObject(int internalObject, boolean own, boolean link, boolean swap) {
        return (link != true) ? initializeObject(internalObject, swap) : internalObject;
    }

    public CConfigDevice(int internalObject, boolean own, boolean link, boolean swap) {
        // With link true the given handle is shared as is; otherwise a new object is created from
        // it. In both cases own alone decides later deletion.
        this(getInternalObject(internalObject,own,link,swap),own);
    }

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(int internalObject) {
        // Swaps the handle without deleting the old one and keeps the current ownership flag, so
        // the caller must manage the previous object.
        this.internalObject = internalObject;
    }

    public void discard() {
        // Zeroing after deletion makes a second discard, including the one from finalize, a no-op.
        // It also sends all later calls down the default branches.
        if (internalObject != 0 && own == true) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    public static int startDeviceSetup() {
         // Static and independent of any handle, so it can run before a device wrapper exists; the
         // native int is returned unchanged.
         return startDeviceSetupNative();
    }

    @Override
    public void finalize() {
        // Releases an owned native object when the wrapper is garbage collected, if discard was
        // not called earlier.
        discard();
    }

    @Override
    public long getCapabilities() {
        long Caps = 0;
        if (internalObject != 0) {
            Caps = getCapabilities(internalObject);
        }
        return Caps;
    }
    @Override
    public String getName() {
        String sName = "";
        if (internalObject != 0) {
            // Native code returns raw bytes; StringUtility turns them into a Java String, and the
            // other String getters follow the same path. With a zero handle the result is "" and
            // no native call is made.
            sName = StringUtility.byteArrayToString(getName(internalObject));
        }
        return sName;
    }

    @Override
    public String getURL() {
        String url = "";
        if (internalObject != 0) {
            url = StringUtility.byteArrayToString(getURL(internalObject));
        }
        return url;
    }

    @Override
    public String getFirmwareVersion() {
        String sFIVer = "";
        if (internalObject != 0) {
            sFIVer = StringUtility.byteArrayToString(getFirmwareVersion(internalObject));
        }
        return sFIVer;
    }

    @Override
    public String getFirmwareDate() {
        String sFIDate = "";
        if (internalObject != 0) {
            sFIDate = StringUtility.byteArrayToString(getFirmwareDate(internalObject));
        }
        return sFIDate;
    }

    @Override
    public String getSerialNumber() {
        String sSeNo = "";
        if (internalObject != 0) {
            sSeNo = StringUtility.byteArrayToString(getSerialNumber(internalObject));
        }
        return sSeNo;
    }

    @Override
    public boolean isDirectlyAttached(MediaPlayer rPlayer) {
        boolean bRet = false;
        if (internalObject != 0) {
            // rPlayer must implement InternalObjectProvider or the cast throws ClassCastException; a
            // null rPlayer throws NullPointerException, but only while this handle is nonzero.
            bRet = isDirectlyAttached(internalObject, ((InternalObjectProvider)(rPlayer)).getInternalObject());
        }
        return bRet;
    }

    @Override
    public boolean isEthernetConnected() {
        boolean bRet = false;
        if (internalObject != 0) {
            bRet = isEthernetConnected(internalObject);
        }
        return bRet;
    }

    @Override
    public NetworkInterfaces getNetworkInterface() {
        NetworkInterfaces iIface = NetworkInterfaces.INTERFACE_UNKNOWN;
        if (internalObject != 0) {
                // The native int is used directly as an index into values(), so a value of 1
                // returns the second constant. A value outside the array throws
                // ArrayIndexOutOfBoundsException.
                iIface = ConfigDevice.NetworkInterfaces.values()[getNetworkInterface(internalObject)];
        }
        return iIface;
    }

    @Override
    public WirelessState getWirelessState() {
        WirelessState iWirelessState = WirelessState.INVALID;
        if (internalObject != 0) {
            // Same index mapping as getNetworkInterface; INVALID is returned only when there is no
            // handle.
            iWirelessState = WirelessState.values()[getWirelessState(internalObject)];
        }
        return iWirelessState;
    }

    @Override
    public MediaPlayer getPlayer() {
        MediaPlayer mPlayer = null;
        if (internalObject!= 0) {
            int iPlayer = getPlayer(internalObject);
            if (iPlayer != 0) {
                // Resolves the player handle through CPlayerObserverHandler instead of building a
                // new wrapper here. A zero player handle returns null without a lookup.
                mPlayer = CPlayerObserverHandler.getPlayer(iPlayer);
            }
        }
        return mPlayer;
    }

    @Override
    public int getId(boolean primary){
        int id =0;
        if (internalObject!= 0) {
            id = getId(internalObject, primary);
        }
        return id;
    }

    @Override
    public int startConfiguring(ConfigObserver rObserver, boolean bForce) {
        // -1 signals that no call was made because the handle is zero. Otherwise the native status
        // code is passed through, and the observer is handed to native code unchanged.
        // cancelConfiguration and commit use the same -1 convention.
        int iRet = -1;
        if (internalObject != 0) {
            iRet = startConfiguring(internalObject, rObserver, bForce);
        }
        return iRet;
    }

    @Override
    public int cancelConfiguration(ConfigObserver rObserver) {
        int iRet = -1;
        if (internalObject != 0)
            iRet = cancelConfiguration(internalObject, rObserver);
        return iRet;
    }

    @Override
    public int commit(ConfigObserver rObserver) {
        int iRet = -1;
        if (internalObject != 0) {
            iRet = commit(internalObject, rObserver);
        }
        return iRet;
    }

    @Override
    public void startDeviceInvitation(boolean begin) {
        if (internalObject != 0) {
            startDeviceInvitation(internalObject, begin);
        }
    }

    @Override
    public void stopDeviceInvitation() {
        if (internalObject != 0) {
            stopDeviceInvitation(internalObject);
        }
    }

    @Override
    public int getConfigurationStatus() {
        // -1 here means there is no handle, not a native status.
        int iRet = -1;
        if (internalObject != 0) {
            iRet = getConfigurationStatus(internalObject);
        }
        return iRet;
    }

    @Override
    public boolean setConfigurationStatus(int status) {
        boolean iRet = false;
        if (internalObject != 0) {
            iRet = setConfigurationStatus(internalObject, status);
        }
        return iRet;
    }

    @Override
    public String getSessionId() {
        String sSessId = "";
        if (internalObject != 0) {
            sSessId = StringUtility.byteArrayToString(getSessionId(internalObject));
        }
        return sSessId;
    }

    @Override
    public boolean setSessionId(String sSessId) {
        boolean bRet= false;
        if (internalObject != 0) {
            // The session id String goes to native code as is; false comes back both for a zero
            // handle and for a native refusal.
            bRet = setSessionId(internalObject, sSessId);
        }
        return bRet;
    }

    @Override
    public WirelessProfile getWirelessProfile() {
        WirelessProfile wireless = null;
        if (internalObject != 0) {
            int iInternalObject = getWirelessProfile(internalObject);
            if (iInternalObject != 0) {
                // Each call wraps the returned native handle in a new owning CWirelessProfile.
                // Discarding that wrapper deletes its handle, so two calls give two independent
                // owners.
                wireless = new CWirelessProfile(iInternalObject, true);
            }
        }
        return wireless;
    }

    @Override
    public WirelessProfile getDedicatedAPProfile() {
        WirelessProfile wireless = null;
        if (internalObject != 0) {
            int iInternalObj = getDedicatedAPProfile(internalObject);
            if (iInternalObj  != 0) {
                // Same ownership rule as getWirelessProfile: each nonzero handle gets its own
                // owning CWirelessProfile, and a zero handle gives null.
                wireless = new CWirelessProfile(iInternalObj, true);
            }
        }
        return wireless;
    }

    @Override
    public int getAccessPointCount() {
        int iApCount = 0;
        if (internalObject != 0) {
            iApCount = getAccessPointCount(internalObject);
        }
        return iApCount;
    }

    @Override
    public AccessPoint getAccessPoint(int Index) {
        AccessPoint rAccessPoint = null;
        if (internalObject != 0) {
            // Index is passed through unchecked; a zero returned handle, for example past
            // getAccessPointCount, yields null rather than an exception here.
            int iInternalObject = getAccessPoint(internalObject, Index);
            if (iInternalObject != 0) {
                // The new CAccessPoint owns the returned handle, so its discard deletes that
                // native access point.
                rAccessPoint = new CAccessPoint(iInternalObject, true);
            }
        }
        return rAccessPoint;
    }
    @Override
    public int setName(String sName) {
        // Unlike the other setters, setName and the wireless-profile setters report 0 when there
        // is no handle, not INVALID_NULL_ARG.
        int iRet = 0;
        if (internalObject != 0) {
            iRet = setName(internalObject,sName);
        }
        return iRet;
    }

    @Override
    public int setOpenWirelessProfile(String sSSID) {
        int iRet = 0;
        if (internalObject != 0) {
            iRet = setOpenWirelessProfile(internalObject,sSSID);
        }
        return iRet;
    }

    @Override
    public int setWepWirelessProfile(String sSSID, Encryption iEncrption, String sKey, int iIndex) {
        int iRet = 0;
       if (internalObject != 0) {
            // Encryption is sent as its ordinal, not as getCode(). A null iEncrption throws
            // NullPointerException, but only when the handle is nonzero.
            iRet = setWepWirelessProfile(internalObject, sSSID, iEncrption.ordinal(), sKey, iIndex);
        }
        return iRet;
    }

    @Override
    public int setWpaWirelessProfile(String sSSID, AuthMode iAuthMode, Encryption iEncrption, String sKey) {
        int iRet = 0;
        if (internalObject != 0) {
            // Both enums are sent as ordinals. For example, the third AuthMode constant is sent as
            // 2.
            iRet = setWpaWirelessProfile(internalObject, sSSID, iAuthMode.ordinal(), iEncrption.ordinal(), sKey);
        }
        return iRet;
    }

    @Override
    public boolean isExtender() {
        boolean bRet = false;
        if (internalObject !=0) {
            bRet = isExtender(internalObject);
        }
        return bRet;
    }

    @Override
    public boolean isBridged() {
        boolean bRet = false;
        if (internalObject !=0) {
            bRet = isBridged(internalObject);
        }
        return bRet;
    }

    @Override
    public boolean isCompoundDevice() {
        boolean bRet = false;
        if (internalObject !=0) {
            bRet = isCompoundDevice(internalObject);
        }
        return bRet;
    }

    @Override
    public boolean needWirelessProfile() {
        boolean bRet = false;
        if (internalObject !=0) {
            bRet = needWirelessProfile(internalObject);
        }
        return bRet;
    }

    @Override
    public int setWirelessProfile() {
        // With no handle, this and most other setters return the INVALID_NULL_ARG status code;
        // otherwise the native result is returned.
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject !=0) {
            iRet = setWirelessProfile(internalObject);
        }
        return iRet;
    }

    @Override
    public int setSoundMode(SoundMode mode) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject !=0) {
            // The setter sends mode.getCode(), while getSoundMode maps the native result back with
            // values()[n], which is an ordinal index. A null mode throws NullPointerException only
            // when the handle is nonzero.
            iRet = setSoundMode(internalObject, mode.getCode());
        }
        return iRet;
    }

    @Override
    public SoundMode getSoundMode() {
        SoundMode mode = SoundMode.SOUND_MODE_UNKNOWN;
        if (internalObject !=0) {
                // A native value outside values() throws ArrayIndexOutOfBoundsException, and
                // SOUND_MODE_UNKNOWN is returned only when there is no handle. The orientation,
                // line-out, module-type, device-model and placement getters work the same way.
                mode = SoundMode.values()[getSoundMode(internalObject)];
        }
        return mode;
    }

    @Override
    public int setOrientation(Orientation orientation) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject !=0) {
            iRet = setOrientation(internalObject, orientation.getCode());
        }
        return iRet;
    }

    @Override
    public Orientation getOrientation() {
        Orientation orientation = Orientation.ORIENTATION_UNKNOWN;
        if (internalObject !=0) {
            orientation = Orientation.values()[getOrientation(internalObject)];
        }
        return orientation;
    }

    @Override
    public int setLineOutLevel(LineOutLevel level) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject !=0) {
            iRet = setLineOutLevel(internalObject, level.getCode());
        }
        return iRet;
    }

    @Override
    public LineOutLevel getLineOutLevel() {
        LineOutLevel level = LineOutLevel.LOL_UNKNOWN;
        if (internalObject !=0) {
            level = LineOutLevel.values()[getLineOutLevel(internalObject)];
        }
        return level;
    }

    @Override
    public String getDeviceIP() {
        String sDevIP = "";
        if (internalObject != 0) {
            sDevIP = StringUtility.byteArrayToString(getDeviceIP(internalObject));
        }
        return sDevIP;
    }

    @Override
    public String getBuildNumber() {
        String sBuildNo = "";
        if (internalObject != 0) {
            sBuildNo = StringUtility.byteArrayToString(getBuildNumber(internalObject));
        }
        return sBuildNo;
    }

    @Override
    public String getModuleRevision() {
        String sModuleRev = "";
        if (internalObject != 0) {
            sModuleRev = StringUtility.byteArrayToString(getModuleRevision(internalObject));
        }
        return sModuleRev;
    }

    @Override
    public ModuleType getModuleType() {
        ModuleType iModuleType = ModuleType.MT_UNKNOWN;
        if (internalObject != 0) {
            iModuleType = ModuleType.values()[getModuleType(internalObject)];
        }
        return iModuleType;
    }

    @Override
    public String getProductRevision() {
        String sProdRev = "";
        if (internalObject != 0) {
            sProdRev = StringUtility.byteArrayToString(getProductRevision(internalObject));
        }
        return sProdRev;
    }

    @Override
    public String getReleaseType() {
        String sRelType = "";
        if (internalObject != 0) {
            sRelType = StringUtility.byteArrayToString(getReleaseType(internalObject));
        }
        return sRelType;
    }
    @Override
    public String getDeviceLocale() {
        String sLocale = "";
        if (internalObject != 0) {
            sLocale = StringUtility.byteArrayToString(getDeviceLocale(internalObject));
        }
        return sLocale;

    }

    @Override
    public String getDeviceMAC(boolean bSeparated) {
        String sDevMAC = "";
        if (internalObject != 0) {
            sDevMAC = StringUtility.byteArrayToString(getDeviceMAC(internalObject,bSeparated));
        }
        return sDevMAC;
    }

    @Override
    public boolean getTranscodeStatus() {
        // Defaults to true when there is no handle, unlike most boolean getters here, which
        // default to false.
        boolean bRet = true;
        if (internalObject != 0) {
            bRet = getTranscodeStatus(internalObject);
        }
        return bRet;
    }

    @Override
    public int setTranscodeStatus(boolean bStatus) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            iRet = setTranscodeStatus(internalObject, bStatus);
        }
        return iRet;
    }

    @Override
    public boolean isPlayerDisabled() {
        // Also defaults to true without a handle, so a wrapper with no handle reports the player
        // as disabled.
        boolean bRet = true;
        if (internalObject != 0) {
            bRet = isPlayerDisabled(internalObject);
        }
        return bRet;
    }

    @Override
    public int disablePlayer(boolean bDisable) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            iRet = disablePlayer(internalObject, bDisable);
        }
        return iRet;
    }

    @Override
    public int getLEDBrightness(LED iLed) {
        // 100 is returned when there is no handle; the LED is sent by getCode(), and the native
        // brightness is returned unchanged.
        int iBrightness = 100;
        if (internalObject != 0) {
            iBrightness = getLedBrightness(internalObject, iLed.getCode());
        }
        return iBrightness;
    }

    @Override
    public int setLEDBrightness(LED iLed, int iBrightness) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            iRet = setLedBrightness(internalObject, iLed.getCode(), iBrightness);
        }
        return iRet;
    }
    @Override
    public int setVolumeLimit(int iVolumeLimit) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            iRet = setVolumeLimit(internalObject, iVolumeLimit);
        }
        return iRet;
    }

    @Override
    public int getVolumeLimit() {
        // Without a handle the limit reads as 100; otherwise the native value is returned without
        // range checks.
        int iVolumeLimit = 100;
        if (internalObject != 0) {
            iVolumeLimit = getVolumeLimit(internalObject);
        }
        return iVolumeLimit;
    }

    @Override
    public ConfigCapability getCapability(Capabilities iID) {
        ConfigCapability rConfigCapability = null;
        if (internalObject != 0) {
            // A null iID throws NullPointerException only when the handle is nonzero, because the
            // guard is checked first.
            int iInternalObject = getCapability(internalObject, iID.getCode());
            if (iInternalObject != 0) {
                // Picks the wrapper class by comparing codes, and each chosen wrapper owns the
                // returned handle. For example, CAP_AUDIO_CONTROL yields a new
                // CAudioConfigCapability. A code that matches none of the branches returns null,
                // even though the native handle was nonzero.
                if (iID.getCode() == Capabilities.CAP_TV_CONTROL.getCode())
                    rConfigCapability = new CTVConfigCapability(iInternalObject, true);
                else if (iID.getCode() == Capabilities.CAP_AUDIO_CONTROL.getCode())
                    rConfigCapability = new CAudioConfigCapability(iInternalObject, true);
                else if (iID.getCode() == Capabilities.CAP_EXTERNAL_DEVICE_SUPPORT.getCode())
                    rConfigCapability = new CExternalDeviceCapability(iInternalObject, true);
                else if (iID.getCode() == Capabilities.CAP_CAST_CONTROL.getCode())
                    rConfigCapability = new CCastConfigCapability(iInternalObject, true);
                else if (iID.getCode() == Capabilities.CAP_LOCATION.getCode())
                    rConfigCapability = new CLocationConfigCapability(iInternalObject, true);
                else if (iID.getCode() == ConfigDevice.Capabilities.CAP_LOW_LATENCY.getCode())
                    rConfigCapability = new CLowLatencyConfigCapability(iInternalObject, true);
                else if (iID.getCode() == ConfigDevice.Capabilities.CAP_FIRMWARE_UPDATE.getCode())
                    rConfigCapability = new CFirmwareUpdateCapability(iInternalObject, true);
                else if (iID.getCode() == ConfigDevice.Capabilities.CAP_AVR_ZONE_CONTROL.getCode())
                    rConfigCapability = new CAvrZoneCapability(iInternalObject, true);
                else if (iID.getCode() == ConfigDevice.Capabilities.CAP_SURROUND_SPEAKER_CONTROL.getCode())
                    rConfigCapability = new CSurroundSpeakerConfigCapability(iInternalObject, true);
                else if (iID.getCode() == ConfigDevice.Capabilities.CAP_QUICK_SELECT.getCode())
                    rConfigCapability = new CQuickSelectCapability(iInternalObject, true);
                else if (iID.getCode() == ConfigDevice.Capabilities.CAP_NETWORK_SHARE.getCode())
                    rConfigCapability = new CNetworkShareCapability(iInternalObject, true);
            }
        }
        return rConfigCapability;
    }

    @Override
    public int getParentId() {
        int id =0;
        if (internalObject!= 0) {
            // 0 is returned when there is no handle; getModuleId follows the same rule.
            id = getParentId(internalObject);
        }
        return id;
    }

    @Override
    public int getModuleId(){
        int id =0;
        if (internalObject!= 0) {
            id = getModuleId(internalObject);
        }
        return id;
    }

    @Override
    public String getParentName() {
        String sName = "";
        if (internalObject != 0) {
            sName = StringUtility.byteArrayToString(getParentName(internalObject));
        }
        return sName;
    }

    @Override
    public int setParentName(String sParentName) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            // The name String goes to native code unchanged, and the native status code is
            // returned.
            iRet = setParentName(internalObject,sParentName);
        }
        return iRet;
    }

    @Override
    public DeviceModel getDeviceModel() {
        DeviceModel deviceModel = DeviceModel.DEVICE_UNKNOWN;
        if (internalObject != 0) {
            deviceModel = DeviceModel.values()[getDeviceModel(internalObject)];
        }
        return deviceModel;
    }

    @Override
    public Placement getPlacement() {
        Placement placement = Placement.PLACEMENT_UNKNOWN;
        if (internalObject != 0) {
            placement = Placement.values()[getPlacement(internalObject)];
        }
        return placement;
    }

    @Override
    public int setPlacement(Placement placement) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            // The placement is sent as getCode(), but getPlacement decodes the reply by values()
            // index.
            iRet = setPlacement(internalObject, placement.getCode());
        }
        return iRet;
    }

    @Override
    public boolean getDevicePowerState() {
        boolean bRet = false;
        if (internalObject != 0) {
            // false is returned both when there is no handle and when native code reports the
            // device off.
            bRet = getDevicePowerState(internalObject);
        }
        return bRet;

    }

    @Override
    public int setDevicePowerState(boolean on) {
        int iRet = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            // The native status is returned as is; INVALID_NULL_ARG is returned only when there is
            // no handle.
            iRet = setDevicePowerState(internalObject,on);
        }
        return iRet;
    }

    @Override
    public String getDeviceModelName() {
        String sModelName = "";
        if (internalObject != 0) {
            sModelName = StringUtility.byteArrayToString(getDeviceModelName(internalObject));
        }
        return sModelName;
    }
}
