/*
 * Wraps a native audio-configuration object, held as an int handle, and passes each audio getter
 * and setter to a private native method of the same name that takes the handle first. Each of
 * those accessors first checks that the handle is nonzero. With a zero handle, getters return a
 * default (0, false, null or an UNKNOWN constant) and setters return the INVALID_NULL_ARG code,
 * and native code is not called. The constructors decide whether a native object is created and
 * whether this wrapper owns it. discard deletes the native object only when it is owned, then
 * zeroes the handle, so any later call falls back to the defaults.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;

/**
 * Audio Configuration Capability
 *
 */
public class CAudioConfigCapability extends CConfigCapability implements
        AudioConfigCapability, InternalObjectProvider {

    /**
     * Native handle that every accessor guards on; zero means there is no native object.
     * setInternalObject can replace it without deleting the old object.
     */
    private int internalObject;

    /**
     * Decides whether discard may delete the native object; a wrapper that does not own it never
     * frees it.
     */
    private boolean owner;

    /**
     * Wraps an existing handle as is. The superclass receives the same handle with false as its
     * second argument, while this class keeps its own handle and ownership flag.
     */
    public CAudioConfigCapability(int handle, boolean owner) {
        super(handle, false);

        this.internalObject = handle;
        this.owner = owner;
    }

    /**
     * Creates an audio configuration capability
     *
     * @param owner         true if the callee is the owner of the native object
     */
    public CAudioConfigCapability(boolean owner, boolean copy) {
        // initializeObject is called with handle 0, and the copy argument is passed as its own
        // flag; ownership of the wrapper comes only from owner. The no-argument constructor passes
        // true for both.
        this(initializeObject(0, copy), owner);
    }

    public CAudioConfigCapability() {
        this(true, true);
    }

    public CAudioConfigCapability(int handle, boolean copy, boolean owner, boolean own) {
        // The handle comes from getInternalObject, and copy, not owner, becomes the wrapper's
        // ownership flag. Example: owner=false, own=true creates a new native handle through
        // initializeObject(handle, true); owner=true reuses handle unchanged.
        this(getInternalObject(handle, copy, owner, own), copy);
    }

    private static int getInternalObject(int handle, boolean copy, boolean owner,
                                         boolean own) {
        // When owner is false, native code builds a handle from the given one with the own flag;
        // otherwise the given handle is returned untouched.
        return (!owner ? initializeObject(handle, own) : handle);
    }

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    @Override
    public void setInternalObject(int nativeObject) {
        this.internalObject = nativeObject;
    }

    @Override
    public void discard() {
        // Zeroing after the delete makes a second discard do nothing instead of deleting the same
        // handle twice.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public ConfigDevice.Capabilities getCapabilityType() {
        // Stays null unless the native ordinal is positive, so an ordinal of 0 or below is never
        // mapped. For example, 3 becomes Capabilities.values()[3].
        ConfigDevice.Capabilities capType = null;

        if (internalObject != 0) {
            int ord = getCapabilityType(internalObject);
            if (ord > 0) {
                capType = ConfigDevice.Capabilities.values()[ord];
            }
        }

        return capType;
    }

    public int getSubCapabilities() {
        int subCaps = 0;

        if (internalObject != 0) {
            subCaps = getSubCapabilities(internalObject);
        }

        return subCaps;
    }

    public int getHiPassFilter() {
        int hiPassFilter = 0;

        if (internalObject != 0) {
            hiPassFilter = getHiPassFilter(internalObject);
        }

        return hiPassFilter;
    }

    public int setHiPassFilter(int hiPassFilter) {
        // Each setter starts from INVALID_NULL_ARG, so a zero handle reports that code; otherwise
        // the native status is returned unchanged.
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setHiPassFilter(internalObject, hiPassFilter);
        }

        return result;
    }

    public int getLowPassFilter() {
        int lowPassFilter = 0;

        if (internalObject != 0) {
            lowPassFilter = getLowPassFilter(internalObject);
        }

        return lowPassFilter;
    }

    public int setLowPassFilter(int lowPassFilter) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setLowPassFilter(internalObject, lowPassFilter);
        }

        return result;
    }

    public boolean isSubwooferEnabled() {
        boolean subEnabled = false;

        if (internalObject != 0) {
            subEnabled = isSubwooferEnabled(internalObject);
        }

        return subEnabled;
    }

    public int enableSubwoofer(boolean subwooferEnabled) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = enableSubwoofer(internalObject, subwooferEnabled);
        }

        return result;
    }

    public OutputMode getOutputMode() {
        // A native result of 0 or below leaves OUTPUT_MODE_UNKNOWN; a positive result is used as a
        // position in values().
        OutputMode outputMode = OutputMode.OUTPUT_MODE_UNKNOWN;

        if (internalObject != 0) {
            int ord = getOutputMode(internalObject);
            if (ord > 0) {
                outputMode = OutputMode.values()[ord];
            }
        }

        return outputMode;
    }

    public int setOutputMode(OutputMode outputMode) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            // The constant's getCode value is sent, while getOutputMode maps the reply back by
            // position in values(). A null mode throws NullPointerException only when the handle
            // is nonzero.
            result = setOutputMode(internalObject, outputMode.getCode());
        }

        return result;
    }

    public boolean isAmplifierBridged() {
        boolean bridged = false;

        if (internalObject != 0) {
            bridged = isAmplifierBridged(internalObject);
        }

        return bridged;
    }

    public SoundMode getSoundMode() {
        SoundMode soundMode = SoundMode.SOUND_MODE_UNKNOWN;

        if (internalObject != 0) {
            int ord = getSoundMode(internalObject);
            if (ord > 0) {
                // Same mapping as getOutputMode: only a positive native ordinal replaces
                // SOUND_MODE_UNKNOWN.
                soundMode = SoundMode.values()[ord];
            }
        }

        return soundMode;
    }

    public int setSoundMode(SoundMode soundMode) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setSoundMode(internalObject, soundMode.getCode());
        }

        return result;
    }

    public boolean isSoundModeAvailable(SoundMode mode) {
        boolean available = false;

        if (internalObject != 0) {
            // Asks native code about the mode's code value; a zero handle reports every mode as
            // unavailable.
            available = isSoundModeAvailable(internalObject, mode.getCode());
        }

        return available;
    }

    public Impedance getImpedance() {
        Impedance impedance = Impedance.IMPEDANCE_UNKNOWN;

        if (internalObject != 0) {
            // Unlike the other enum getters, there is no positive-ordinal check, so a native 0
            // maps to values()[0] and a negative value throws ArrayIndexOutOfBoundsException.
            impedance = Impedance.values()[getImpedance(internalObject)];
        }

        return impedance;
    }

    public int setImpedance(Impedance impedance) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setImpedance(internalObject, impedance.getCode());
        }

        return result;
    }

    public int getPhase() {
        int phase = 0;

        if (internalObject != 0) {
            phase = getPhase(internalObject);
        }

        return phase;
    }

    public int setPhase(int phase) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setPhase(internalObject, phase);
        }

        return result;
    }

    public int getSubwooferLevel() {
        int subwooferLevel = 0;

        if (internalObject != 0) {
            subwooferLevel = getSubwooferLevel(internalObject);
        }

        return subwooferLevel;
    }

    /**
     * A zero handle yields 0 here, the same as a genuine maximum of 0, so callers cannot tell the
     * two apart from this value alone.
     */
    public int getMaxSubwooferLevel() {
        int subwooferLevelMax = 0;

        if (internalObject != 0) {
            subwooferLevelMax = getMaxSubwooferLevel(internalObject);
        }

        return subwooferLevelMax;
    }

    public int setSubwooferLevel(int subwooferLevel) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setSubwooferLevel(internalObject, subwooferLevel);
        }

        return result;
    }

    public int getTreble() {
        int treble = 0;

        if (internalObject != 0) {
            treble = getTreble(internalObject);
        }

        return treble;
    }

    public int getMaxTreble() {
        int maxTreble = 0;

        if (internalObject != 0) {
            maxTreble = getMaxTreble(internalObject);
        }

        return maxTreble;
    }

    public int setTreble(int treble) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setTreble(internalObject, treble);
        }

        return result;
    }

    public int getBass() {
        int bass = 0;

        if (internalObject != 0) {
            bass = getBass(internalObject);
        }

        return bass;
    }

    public int getMaxBass() {
        int maxBass = 0;

        if (internalObject != 0) {
            maxBass = getMaxBass(internalObject);
        }

        return maxBass;
    }

    public int setBass(int bass) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setBass(internalObject, bass);
        }

        return result;
    }

    public int getBalance() {
        int balance = 0;

        if (internalObject != 0) {
            balance = getBalance(internalObject);
        }

        return balance;
    }

    /**
     * Like the other range getters, returns 0 with no native object behind it.
     */
    public int getBalanceRange() {
        int balanceRange = 0;

        if (internalObject != 0) {
            balanceRange = getBalanceRange(internalObject);
        }

        return balanceRange;
    }

    public int setBalance(int balance) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setBalance(internalObject, balance);
        }

        return result;
    }

    /**
     * Write-only: the class has no getter for amplifier power.
     */
    public int setAmpPower(boolean ampPower) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setAmpPower(internalObject, ampPower);
        }

        return result;
    }

    public boolean getSourceDirect() {
        boolean sourceDirect = false;

        if (internalObject != 0) {
            sourceDirect = getSourceDirect(internalObject);
        }

        return sourceDirect;
    }

    public int setSourceDirect(boolean sourceDirect) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setSourceDirect(internalObject, sourceDirect);
        }

        return result;
    }

    public boolean getBassBoost() {
        boolean bassBoost = false;

        if (internalObject != 0) {
            bassBoost = getBassBoost(internalObject);
        }

        return bassBoost;
    }

    public int setBassBoost(boolean bassBoost) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setBassBoost(internalObject, bassBoost);
        }

        return result;
    }

    /**
     * Instance natives still take the handle explicitly, so each wrapper method passes
     * internalObject rather than relying on native-side state.
     */
    private native int getCapabilityType(int handle);

    /**
     * Static because the constructors call it inside a this(...) argument, before the instance
     * exists.
     */
    private static native int initializeObject(int handle, boolean own);

    private native void deleteObject(int handle);

    private native int getSubCapabilities(int handle);

    private native int getHiPassFilter(int handle);

    private native int setHiPassFilter(int handle, int hiPassFilter);

    private native int getLowPassFilter(int handle);

    private native int setLowPassFilter(int handle, int lowPassFilter);

    private native boolean isSubwooferEnabled(int handle);

    private native int enableSubwoofer(int handle, boolean subwooferEnabled);

    private native int getOutputMode(int handle);

    private native int setOutputMode(int handle, int outputMode);

    private native boolean isAmplifierBridged(int handle);

    private native int getSoundMode(int handle);

    private native int setSoundMode(int handle, int soundMode);

    private native boolean isSoundModeAvailable(int handle, int soundMode);

    private native int getImpedance(int handle);

    private native int setImpedance(int handle, int impedance);

    private native int getPhase(int handle);

    private native int setPhase(int handle, int phase);

    private native int getSubwooferLevel(int handle);

    private native int getMaxSubwooferLevel(int handle);

    private native int setSubwooferLevel(int handle,
                                         int subwooferLevel);

    private native int getTreble(int handle);

    private native int getMaxTreble(int handle);

    private native int setTreble(int handle, int treble);

    private native int getBass(int handle);

    private native int getMaxBass(int handle);

    private native int setBass(int handle, int bass);

    private native int getBalance(int handle);

    private native int getBalanceRange(int handle);

    private native int setBalance(int handle, int balance);

    private native int setAmpPower(int handle, boolean ampPower);

    private native boolean getSourceDirect(int handle);

    private native int setSourceDirect(int handle, boolean sourceDirect);

    private native boolean getBassBoost(int handle);

    private native int setBassBoost(int handle, boolean bassBoost);

}
