/*
 * Describes a configurable device through an abstract API whose subclasses report identity,
 * network, audio and setup state and accept changes, together with enums that give each setting an
 * int code. The one concrete member, startDeviceSetup, is static and hands straight off to the
 * bridge class CConfigDevice, so it needs no device instance. Most setters return an int result,
 * two return boolean, and the configuration-session methods take a ConfigObserver. Feature support
 * is read through getCapabilities and getCapability, keyed by Capabilities bit values.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CConfigDevice;

public abstract class ConfigDevice {
    /**
     * Plain int constant, separate from the LED enum, whose codes are only 0 and 1.
     */
    public static final int LED_DEFAULT = 100;

    /**
     * Codes run 0 to 20 in declaration order, so code and ordinal() agree.
     */
    public enum DeviceModel {
        DEVICE_UNKNOWN(0),
        DEVICE_HEOS_1(1),
        DEVICE_HEOS_3(2),
        DEVICE_HEOS_5(3),
        DEVICE_HEOS_7(4),
        DEVICE_HEOS_LINK(5),
        DEVICE_HEOS_AMP(6),
        DEVICE_HEOS_DRIVE(7),
        DEVICE_HEOS_SUPER_LINK(8),
        DEVICE_HEOS_HOME_CINEMA(9),
        DEVICE_HEOS_BAR(10),
        DEVICE_HEOS_LS_AVR(11),
        DEVICE_HEOS_SUB(12),
        DEVICE_DENON_AVR(13),
        DEVICE_MARANTZ_AVR(14),
        DEVICE_MARANTZ_AVP(15),
        DEVICE_HEOS_EXTEND(16),
        DEVICE_DENON_HIFI(17),
        DEVICE_MARANTZ_HIFI(18),
        DEVICE_DENON_MINI(19),
        DEVICE_MARANTZ_MINI(20);

        private int code;

        DeviceModel(int code) {
            this.code = code;
        }
    }

    /**
     * Each code is a distinct bit from 1 to 128, so several can share one int, e.g.
     * CS_NAME|CS_NETWORK = 2|4 = 6; this is the form taken by the int in getConfigurationStatus
     * and setConfigurationStatus.
     */
    public enum ConfigurationStatus {
        CS_FIRST_RUN(1),
        CS_NAME(2),
        CS_NETWORK(4),
        CS_REGISTRATION(8),
        CS_SSID_1(16),
        CS_SSID_2(32),
        CS_SETUP_DONE(64),
        CS_SETUP_IN_PROGRESS(128);

        private int code;

        ConfigurationStatus(int code) {
            this.code = code;
        }
    }

    /**
     * Codes run 0 to 7 sequentially and are not bits, so values are compared for equality, never
     * masked.
     */
    public enum Encryption {
        ENC_NONE(0),
        ENC_WEP64(1),
        ENC_WEP128(2),
        ENC_WEP(3),
        ENC_TKIP(4),
        ENC_AES(5),
        ENC_TKIP_AES(6),
        ENC_AES_TKIP(7);

        private int code;

        Encryption(int code) {
            this.code = code;
        }
    }

    public enum AuthMode {
        AUTH_OPEN(0),
        AUTH_WPA_PSK(1),
        AUTH_WPA2_PSK(2);

        private int code;

        AuthMode(int code) {
            this.code = code;
        }
    }

    /**
     * Sequential codes 0 to 5; only one state applies at a time.
     */
    public enum WirelessState {
        INVALID(0),
        WPS_IN_PROGRESS(1),
        CONNECTING(2),
        LINK_READY(3),
        LINK_DOWN(4),
        AUTH_FAILED(5);

        private int code;

        WirelessState(int code) {
            this.code = code;
        }
    }

    public enum NetworkInterfaces {
        INTERFACE_UNKNOWN(0),
        INTERFACE_ETHERNET(1),
        INTERFACE_WIRELESS(2);

        private int code;

        NetworkInterfaces(int code) {
            this.code = code;
        }
    }

    /**
     * Selects the target passed to getLEDBrightness and setLEDBrightness; getCode exposes the int
     * form.
     */
    public enum LED {
        LED_UNKNOWN(0),
        LED_STATUS(1);

        private int code;

        LED(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum ModuleType {
        MT_UNKNOWN(0),
        MT_15(1),
        MT_30(2),
        MT_40(3),
        MT_4025(4),
        MT_405(5),
        MT_41(6);

        private int code;

        ModuleType(int code) {
            this.code = code;
        }
    }

    /**
     * Read and written through getPlacement and setPlacement; getCode gives the int code.
     */
    public enum Placement {
        PLACEMENT_UNKNOWN(0),
        PLACEMENT_TABLE(1),
        PLACEMENT_ABOVE_TV(2),
        PLACEMENT_BELOW_TV(3);

        private int code;

        Placement(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Static entry point that returns whatever int CConfigDevice.startDeviceSetup returns,
     * unchanged.
     */
    public static int startDeviceSetup() {
        return CConfigDevice.startDeviceSetup();
    }

    /**
     * Looks up one capability object by its Capabilities value.
     */
    public abstract ConfigCapability getCapability(Capabilities capability);
    /**
     * Returns a long even though every Capabilities code fits in a positive int, the highest being
     * 1073741824 (1<<30).
     */
    public abstract long getCapabilities();
    public abstract void startDeviceInvitation(boolean lowerAttenuation);
    public abstract void stopDeviceInvitation();
    public abstract MediaPlayer getPlayer();
    public abstract WirelessProfile getDedicatedAPProfile();
    public abstract WirelessProfile getWirelessProfile();
    public abstract String getDeviceLocale();
    public abstract AccessPoint getAccessPoint(int index);
    public abstract int getAccessPointCount();
    public abstract String getName();
    public abstract int setName(String name);
    public abstract String getParentName();
    public abstract int setParentName(String name);
    public abstract WirelessState getWirelessState();
    public abstract DeviceModel getDeviceModel();
    public abstract String getDeviceModelName();
    public abstract ModuleType getModuleType();
    public abstract int getModuleId();
    public abstract String getModuleRevision();
    public abstract String getSerialNumber();
    public abstract String getBuildNumber();
    public abstract String getFirmwareVersion();
    public abstract String getFirmwareDate();
    public abstract String getURL();
    public abstract int getId(boolean gid);
    public abstract int getParentId();
    public abstract String getDeviceIP();
    public abstract String getDeviceMAC(boolean createCSV);
    public abstract String getProductRevision();
    public abstract boolean isExtender();
    public abstract int setOpenWirelessProfile(String ssid);
    /**
     * The WPA form takes both an AuthMode and an Encryption, while the WEP form below takes only
     * an Encryption plus an int country code.
     */
    public abstract int setWpaWirelessProfile(String ssid, AuthMode auth, Encryption encryption, String networkKey);
    public abstract int setWepWirelessProfile(String ssid, Encryption encryption, String networkKey, int countryCode);
    public abstract boolean isCompoundDevice();
    public abstract boolean isDirectlyAttached(MediaPlayer player);
    public abstract boolean needWirelessProfile();
    /**
     * The int here can hold several ConfigurationStatus bits at once, so individual flags are
     * tested with a bitwise AND.
     */
    public abstract int getConfigurationStatus();
    public abstract boolean setConfigurationStatus(int status);
    /**
     * Inside this class SoundMode resolves to the nested ConfigDevice.SoundMode (NORMAL, LEFT,
     * RIGHT), not AudioConfigCapability.SoundMode.
     */
    public abstract SoundMode getSoundMode();
    public abstract int setSoundMode(SoundMode mode);
    public abstract boolean isBridged();
    public abstract boolean isEthernetConnected();
    public abstract NetworkInterfaces getNetworkInterface();
    /**
     * The three session methods each take a ConfigObserver, which reports the outcome through
     * onSuccess or through onError with an int code.
     */
    public abstract int startConfiguring(ConfigObserver observer, boolean silent);
    public abstract int commit(ConfigObserver observer);
    public abstract int cancelConfiguration(ConfigObserver observer);
    public abstract String getSessionId();
    public abstract boolean setSessionId(String sessionId);
    public abstract Placement getPlacement();
    public abstract int setPlacement(Placement placement);
    public abstract LineOutLevel getLineOutLevel();
    public abstract boolean getTranscodeStatus();
    public abstract boolean getDevicePowerState();
    public abstract int setDevicePowerState(boolean state);
    public abstract Orientation getOrientation();
    public abstract int setOrientation(Orientation orientation);
    public abstract int getVolumeLimit();
    public abstract int setVolumeLimit(int level);
    public abstract int setTranscodeStatus(boolean status);
    public abstract int getLEDBrightness(LED target);
    public abstract int setLEDBrightness(LED target, int level);
    public abstract int setLineOutLevel(LineOutLevel level);
    public abstract int disablePlayer(boolean flag);
    public abstract String getReleaseType();
    public abstract boolean isPlayerDisabled();
    public abstract int setWirelessProfile();

    /**
     * Codes 0 to 2, used by getLineOutLevel and setLineOutLevel.
     */
    public enum LineOutLevel {
        LOL_UNKNOWN(0),
        LOL_VARIABLE(1),
        LOL_FIXED(2);

        private int code;

        LineOutLevel(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Shares its simple name with AudioConfigCapability.OutputMode, but within this class the name
     * refers to this enum.
     */
    public enum OutputMode {
        OUTPUT_MODE_UNKNOWN(0),
        OUTPUT_MODE_STEREO(1),
        OUTPUT_MODE_DUAL_MONO(2);

        private int code;

        OutputMode(int code) {
            this.code = code;
        }
    }

    public enum SoundMode {
        SOUND_MODE_UNKNOWN(0),
        SOUND_MODE_NORMAL(1),
        SOUND_MODE_LEFT(2),
        SOUND_MODE_RIGHT(3);

        private int code;

        SoundMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes 0 to 2, used by getOrientation and setOrientation.
     */
    public enum Orientation {
        ORIENTATION_UNKNOWN(0),
        ORIENTATION_HORIZONTAL(1),
        ORIENTATION_VERTICAL(2);

        private int code;

        Orientation(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Each code is a single bit from 1<<0 to 1<<30. Declaration order does not follow bit order:
     * CAP_NETWORK_SHARE (4) comes before CAP_WIRELESS_PROF (2), so ordinal() cannot stand in for
     * the bit position and only getCode() gives the flag. For example, CAP_SOUND_MODE is 16384,
     * which is 1<<14.
     */
    public enum Capabilities {
        CAP_NETWORK_CONFIG(1),
        CAP_NETWORK_SHARE(4),
        CAP_WIRELESS_PROF(2),
        CAP_EXTENDER_WIRELESS_PROF(8),
        CAP_EXTENDED_NETWORK_ID(16),
        CAP_AP_LIST(32),
        CAP_LANG_LIST(64),
        CAP_SET_NAME(128),
        CAP_QUICK_SELECT(256),
        CAP_SET_WPS(512),
        CAP_LOCATION(1024),
        CAP_FIRMWARE_UPDATE(2048),
        CAP_FIRMWARE_UPDATE_STATUS(4096),
        CAP_DEVICE_ORIENTATION(8192),
        CAP_SOUND_MODE(16384),
        CAP_DEVICE_SETUP(32768),
        CAP_LINE_OUT_LEVEL(65536),
        CAP_EXTERNAL_DEVICE_SUPPORT(131072),
        CAP_TRANSCODE(262144),
        CAP_DISABLE_DEVICE(524288),
        CAP_DEVICE_POWER(1048576),
        CAP_VOLUME_LIMIT(2097152),
        CAP_TV_CONTROL(4194304),
        CAP_SUBWOOFER(8388608),
        CAP_AUDIO_CONTROL(16777216),
        CAP_CAST_CONTROL(33554432),
        CAP_LOW_LATENCY(67108864),
        CAP_BLUETOOTH_CONTROL(134217728),
        CAP_AVR_ZONE_CONTROL(268435456),
        CAP_SURROUND_SPEAKER_CONTROL(536870912),
        CAP_DEVICE_PLACEMENT(1073741824);

        private int code;

        Capabilities(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
