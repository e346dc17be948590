package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.LocationConfigCapability;
import com.velrelor.aios.aci.Status;

/**
 * A 0 handle means there is no native object, and each method then returns a default without
 * calling native code.
 */
public class CLocationConfigCapability extends CConfigCapability implements LocationConfigCapability, InternalObjectProvider {

    private int internalObject;
    private boolean owner;

    public CLocationConfigCapability(int thisObject, boolean owner)
    {
        // The parent gets false, so only this class deletes the native object.
        super(thisObject, false);
        this.internalObject = thisObject;
        this.owner = owner;
    }

    public CLocationConfigCapability(boolean isAllocated, boolean callbackOptimization)
    {
        this(initializeObject(0, callbackOptimization), isAllocated);
    }

    public CLocationConfigCapability()
    {
        this(true, true);
    }

    // for internal C callbacks
    public CLocationConfigCapability(int thisObject, boolean isAllocated, boolean isSet, boolean callbackOptimization)
    {
        this(getInternalObject(thisObject, isAllocated, isSet, callbackOptimization), isAllocated);
    }

    private static int getInternalObject(int thisObject, boolean isAllocated, boolean isSet, boolean callbackOptimization)
    {
        int iObject = isSet ? thisObject : initializeObject(thisObject, callbackOptimization);
        return iObject;
    }

    public int getInternalObject()
    {
        return this.internalObject;
    }

    public void setInternalObject(int internalObject)
    {
        this.internalObject = internalObject;
    }

    public void discard()
    {
        if(internalObject != 0)
        {
            // in other words, if we are a reference object, we wont have ownership.
            if(owner)
            {
                deleteObject(internalObject);
                // Zeroing the handle keeps a repeated discard from deleting twice.
                internalObject = 0;
            }
        }
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public ConfigDevice.Capabilities getCapabilityType()
    {
        ConfigDevice.Capabilities result = null;
        if(internalObject != 0)
        {
            int iResult = getCapabilityType(internalObject);
            // Only positive native results index the enum, so 0 or a negative value gives null.
            // For example, 2 maps to values()[2]. A value past the last constant throws
            // ArrayIndexOutOfBoundsException.
            result = (iResult > 0) ? ConfigDevice.Capabilities.values()[iResult] : null;
        }
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public Language getLanguage()
    {
        Language result = Language.LANG_UNKNOWN;
        if(internalObject != 0)
        {
            int iResult = getLanguage(internalObject);
            // Uses the same positive-only mapping, with LANG_UNKNOWN in place of null.
            result = (iResult > 0) ? Language.values()[iResult] : Language.LANG_UNKNOWN;
        }
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public int setLanguage(Language language)
    {
        // Without a native object the INVALID_NULL_ARG code is returned. With one, a null language
        // throws NullPointerException at getValue.
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) result = setLanguage(internalObject, language.getValue());
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public TimeZone getTimeZone()
    {
        TimeZone result = TimeZone.TZ_UNKNOWN;
        if(internalObject != 0)
        {
            int iResult = getTimeZone(internalObject);
            result = (iResult > 0) ? TimeZone.values()[iResult] : TimeZone.TZ_UNKNOWN;
        }
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public int setTimeZone(TimeZone tz, String customTZName)
    {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        // tz must not be null when a native object is present.
        if(internalObject != 0) result = setTimeZone(internalObject, tz.getValue(), customTZName);
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public boolean isDaylightSaving()
    {
        boolean result = false;
        if(internalObject != 0) result = isDaylightSaving(internalObject);
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public int setDaylightSaving(boolean enable)
    {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) result = setDaylightSaving(internalObject, enable);
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public TimeZone convertTimeZone(int tzHour)
    {
        TimeZone result = TimeZone.TZ_UNKNOWN;
        if(internalObject != 0)
        {
            // Native code converts tzHour, and its result follows the same positive-only mapping
            // to TimeZone.
            int iResult = convertTimeZone(internalObject, tzHour);
            result = (iResult > 0) ? TimeZone.values()[iResult] : TimeZone.TZ_UNKNOWN;
        }
        return result;
    }

    private static native int initializeObject(int thisObject, boolean callbackOptimization);
    private native void deleteObject(int thisObject);

    private native int getCapabilityType(int thisObject);
    private native int getLanguage(int thisObject);
    private native int setLanguage(int thisObject, int language);
    private native int getTimeZone(int thisObject);
    private native int setTimeZone(int thisObject, int tz, String customTZName);
    private native boolean isDaylightSaving(int thisObject);
    private native int setDaylightSaving(int thisObject, boolean enable);
    private native int convertTimeZone(int thisObject, int tzHour);
}
