package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.LowLatencyConfigCapability;
import com.velrelor.aios.aci.LowLatencyConfigObserver;
import com.velrelor.aios.aci.Status;

/**
 * A 0 handle means there is no native object, and every method then returns a default without
 * calling native code.
 */
public class CLowLatencyConfigCapability extends CConfigCapability implements LowLatencyConfigCapability, InternalObjectProvider {

    private int internalObject;
    private boolean owner;

    public CLowLatencyConfigCapability(int thisObject, boolean owner)
    {
        // The parent gets false, so only this class deletes the native object.
        super(thisObject, false);
        this.internalObject = thisObject;
        this.owner = owner;
    }

    public CLowLatencyConfigCapability(boolean isAllocated, boolean callbackOptimization)
    {
        this(initializeObject(0, callbackOptimization), isAllocated);
    }

    public CLowLatencyConfigCapability()
    {
        this(true, true);
    }

    // for internal C callbacks
    public CLowLatencyConfigCapability(int thisObject, boolean isAllocated, boolean isSet, boolean callbackOptimization)
    {
        // With isSet the given handle is wrapped as is. Otherwise initializeObject builds a native
        // object from it. isAllocated decides ownership.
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
                // Zeroing the handle makes a second discard do nothing.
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
            // Only positive results index Capabilities. 0 or below gives null, and a value past
            // the last constant throws ArrayIndexOutOfBoundsException.
            result = (iResult > 0) ? ConfigDevice.Capabilities.values()[iResult] : null;
        }
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public int setLowLatencyConfigObserver(LowLatencyConfigObserver observer)
    {
        // With no native object the observer is not registered, and the INVALID_NULL_ARG code is
        // returned.
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) result = setLowLatencyConfigObserver(internalObject, observer);
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public boolean isLowLatencyEnabled()
    {
        boolean result = false;
        if(internalObject != 0) result = isLowLatencyEnabled(internalObject);
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public int enableLowLatency(boolean enable)
    {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) result = enableLowLatency(internalObject, enable);
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public int getLatencyDelay()
    {
        // Without a native object this returns the INVALID_NULL_ARG code in place of a delay.
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) result = getLatencyDelay(internalObject);
        return result;
    }

    // All overrides must check if this is nullptr so as to ensure they fail silently.
    public int setLatencyDelay(int milliSeconds)
    {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) result = setLatencyDelay(internalObject, milliSeconds);
        return result;
    }

    private static native int initializeObject(int thisObject, boolean callbackOptimization);
    private native void deleteObject(int thisObject);

    private native int getCapabilityType(int thisObject);
    private native int setLowLatencyConfigObserver(int thisObject, LowLatencyConfigObserver latencyObserver);
    private native boolean isLowLatencyEnabled(int thisObject);
    private native int enableLowLatency(int thisObject, boolean enable);
    private native int getLatencyDelay(int thisObject);
    private native int setLatencyDelay(int thisObject, int milliSeconds);
}
