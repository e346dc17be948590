/*
 * Wraps a native TV configuration object, held as an int handle, behind the TVConfigCapability
 * interface. Every public accessor checks the handle, then forwards to a private native method of
 * the same name. Enum arguments are passed as their codes, and positive native results are mapped
 * back to enum constants by position. With a zero handle, int-returning calls mostly give the
 * INVALID_NULL_ARG code, while getAudioDelay gives 0, boolean queries give false and enum queries
 * give a fixed default. Construction, handle replacement and discard follow the same ownership
 * rules as the surround speaker wrapper.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.TVConfigObserver;

public class CTVConfigCapability extends CConfigCapability implements TVConfigCapability, InternalObjectProvider {
    /**
     * The superclass gets false as its owner argument; ownership is tracked only in this class's
     * owner field, which discard reads.
     */
    public CTVConfigCapability(int pInternalObject, boolean pOwner) {
        super(pInternalObject, false);
        internalObject = pInternalObject;
        owner = pOwner;
    }

    /**
     * initializeObject is called with 0 as the Java reference and pCreate passed through.
     */
    public CTVConfigCapability(boolean pOwner, boolean pCreate) {
        this(initializeObject(0, pCreate), pOwner);
    }

    /**
     * Owning and creating, so discard deletes the native object this constructor obtained.
     */
    public CTVConfigCapability() {
        this(true, true);
    }

    /**
     * The static getInternalObject below turns the reference into a handle; pOwner only sets
     * ownership.
     */
    public CTVConfigCapability(int pJavaReference, boolean pOwner,
                                            boolean pDeleteReference, boolean pCreate) {
        this(getInternalObject(pJavaReference, pOwner, pDeleteReference, pCreate), pOwner);
    }

    /**
     * With pDelete set, the given reference becomes the handle directly. Otherwise
     * initializeObject receives it along with pCreate.
     */
    private static int getInternalObject(int pJavaReference, boolean pOwner,
                                         boolean pDelete, boolean pCreate) {
        int nativeReference = 0;
        if (pDelete) {
            nativeReference = pJavaReference;
        }
        else {
            nativeReference = initializeObject(pJavaReference, pCreate);
        }
        return nativeReference;
    }

    @Override
    public int getInternalObject() {
        return internalObject;
    }

    @Override
    public void setInternalObject(int pRef) {
        // The old handle is neither deleted nor checked, and owner keeps the value given at
        // construction.
        internalObject = pRef;
    }

    @Override
    public void discard() {
        // Non-owning wrappers never delete, and the reset to 0 keeps a second discard from
        // deleting the same handle twice.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities capability = null;
        if(internalObject != 0) {
            int capabilityIndex = getCapabilityType(internalObject);
            // Only a positive native value is mapped, as an ordinal into Capabilities.values(),
            // e.g. 2 gives the third declared constant; 0 or below, or no handle, gives null.
            if(capabilityIndex > 0)  {
                ConfigDevice.Capabilities[] values = ConfigDevice.Capabilities.values();
                capability = values[capabilityIndex];
            }
        }
        return capability;
    }

    @Override
    public int getSubCapabilities() {
        // This int query returns the INVALID_NULL_ARG code rather than 0 when there is no handle,
        // unlike getAudioDelay.
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = getSubCapabilities(internalObject);
        }
        return result;
    }

    @Override
    public int setTVConfigObserver(TVConfigObserver pTVConfigObserver) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            // The observer object itself is handed to native code.
            result = setTVConfigObserver(internalObject, pTVConfigObserver);
        }
        return result;
    }

    @Override
    public TVConfigCapability.TVInput getTVInput() {
        TVConfigCapability.TVInput tvInput = TVConfigCapability.TVInput.TV_UNKNOWN;
        if(internalObject != 0) {
            int intTVInput = getTVInput(internalObject);
            // TV_UNKNOWN stays when there is no handle or the native value is 0 or below;
            // otherwise the value is an index, e.g. 1 selects the second TVInput constant.
            if(intTVInput > 0)  {
                TVConfigCapability.TVInput[] values = TVConfigCapability.TVInput.values();
                tvInput = values[intTVInput];
            }
        }
        return tvInput;
    }

    @Override
    public int setTVInput(TVConfigCapability.TVInput pTVInput) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            // The input is sent as its code but read back by position in getTVInput, so a value
            // round-trips only where code and ordinal match.
            result = setTVInput(internalObject, pTVInput.getCode());
        }
        return result;
    }

    @Override
    public boolean getTVConnectionStatus(TVConfigCapability.TVInput pTVInput, boolean pLazyUpdate) {
        boolean result = false;
        if(internalObject != 0) {
            // pLazyUpdate is forwarded unchanged for native code to interpret.
            result = getTVConnectionStatus(internalObject, pTVInput.getCode(), pLazyUpdate);
        }
        return result;
    }

    @Override
    public int setExpectedIRKey(TVConfigCapability.IRKey pIRKey) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            // The key is sent as its code; cancelExpectedIRKey passes its key the same way.
            result = setExpectedIRKey(internalObject, pIRKey.getCode());
        }
        return result;
    }

    @Override
    public int cancelExpectedIRKey(TVConfigCapability.IRKey pIRKey) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = cancelExpectedIRKey(internalObject, pIRKey.getCode());
        }
        return result;
    }

    @Override
    public boolean getTVNightMode() {
        boolean result = false;
        if(internalObject != 0) {
            result = getTVNightMode(internalObject);
        }
        return result;
    }

    @Override
    public int setTVNightMode(boolean pEnable) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setTVNightMode(internalObject, pEnable);
        }
        return result;
    }

    @Override
    public TVConfigCapability.TVBilingualMode getTVBilingualMode() {
        TVConfigCapability.TVBilingualMode tvBilingualMode = TVConfigCapability.TVBilingualMode.TBM_UNKNOWN;
        if(internalObject != 0) {
            int intTVBilingualMode = getTVBilingualMode(internalObject);
            // TBM_UNKNOWN is returned when there is no handle or the native value is not positive.
            if(intTVBilingualMode > 0)  {
                TVConfigCapability.TVBilingualMode[] values = TVConfigCapability.TVBilingualMode.values();
                tvBilingualMode = values[intTVBilingualMode];
            }
        }
        return tvBilingualMode;
    }

    @Override
    public int setTVBilingualMode(TVConfigCapability.TVBilingualMode pTVBilingualMode) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setTVBilingualMode(internalObject, pTVBilingualMode.getCode());
        }
        return result;
    }

    @Override
    public TVConfigCapability.DialogueEnhance getDialogueEnhance() {
        // The default here is DE_OFF rather than an unknown constant, so a missing handle reads
        // the same as dialogue enhancement switched off.
        TVConfigCapability.DialogueEnhance dialogueEnhance = TVConfigCapability.DialogueEnhance.DE_OFF;
        if(internalObject != 0) {
            int intDialogueEnhance = getDialogueEnhance(internalObject);
            // Only positive native values index DialogueEnhance.values(); a native 0 leaves
            // DE_OFF, whatever constant is declared first.
            if(intDialogueEnhance > 0)  {
                TVConfigCapability.DialogueEnhance[] values = TVConfigCapability.DialogueEnhance.values();
                dialogueEnhance = values[intDialogueEnhance];
            }
        }
        return dialogueEnhance;
    }

    @Override
    public int setDialogueEnhance(TVConfigCapability.DialogueEnhance pDialogueEnhance) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setDialogueEnhance(internalObject, pDialogueEnhance.getCode());
        }
        return result;
    }

    @Override
    public boolean getAutoPlayMode() {
        boolean result = false;
        if(internalObject != 0) {
            result = getAutoPlayMode(internalObject);
        }
        return result;
    }

    @Override
    public int setAutoPlayMode(boolean pEnable) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setAutoPlayMode(internalObject, pEnable);
        }
        return result;
    }

    @Override
    public boolean getArcConnectionStatus() {
        boolean result = false;
        if(internalObject != 0) {
            // The ARC, CEC and audio control queries are read-only in this class and report false
            // when there is no handle.
            result = getArcConnectionStatus(internalObject);
        }
        return result;
    }

    @Override
    public boolean getCecStatus() {
        boolean result = false;
        if(internalObject != 0) {
            result = getCecStatus(internalObject);
        }
        return result;
    }

    @Override
    public boolean getAudioControlStatus() {
        boolean result = false;
        if(internalObject != 0) {
            result = getAudioControlStatus(internalObject);
        }
        return result;
    }

    @Override
    public boolean isIRKeySupported(TVConfigCapability.IRKey pIRKey) {
        boolean result = false;
        if(internalObject != 0) {
            // With no handle the key is never dereferenced, so a null key returns false instead of
            // throwing.
            result = isIRKeySupported(internalObject, pIRKey.getCode());
        }
        return result;
    }

    @Override
    public boolean getIRKeyRecordedStatus(TVConfigCapability.IRKey pIRKey) {
        boolean result = false;
        if(internalObject != 0) {
            result = getIRKeyRecordedStatus(internalObject, pIRKey.getCode());
        }
        return result;
    }

    @Override
    public int clearIRKeyRecordedStatus(TVConfigCapability.IRKey pIRKey) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = clearIRKeyRecordedStatus(internalObject, pIRKey.getCode());
        }
        return result;
    }

    @Override
    public int clearIRKeyRecordedStatus() {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            // The no-argument form reuses the keyed native call, with IR_UNKNOWN's code as the
            // key.
            result = clearIRKeyRecordedStatus(internalObject, TVConfigCapability.IRKey.IR_UNKNOWN.getCode());
        }
        return result;
    }

    @Override
    public int allowZoning(boolean pEnable) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = allowZoning(internalObject, pEnable);
        }
        return result;
    }

    @Override
    public boolean isZoningAllowed() {
        boolean result = false;
        if(internalObject != 0) {
            result = isZoningAllowed(internalObject);
        }
        return result;
    }

    @Override
    public int getAudioDelay() {
        // Returns 0 when there is no handle; setAudioDelay forwards pDelay without any range
        // check.
        int result = 0;
        if(internalObject != 0) {
            result = getAudioDelay(internalObject);
        }
        return result;
    }

    @Override
    public int setAudioDelay(int pDelay) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setAudioDelay(internalObject, pDelay);
        }
        return result;
    }

    /**
     * Static so the constructors can call it inside this(...), before the instance exists.
     */
    private static native int initializeObject(int pJavaReference, boolean pCreate);
    /**
     * Each instance native receives the handle explicitly, after the wrapper method's zero-handle
     * guard.
     */
    private native int getCapabilityType(int pInternalObject);
    private native void deleteObject(int pInternalObject);
    private native int getSubCapabilities(int pInternalObject);
    private native int setTVConfigObserver(int pInternalObject, TVConfigObserver pTVConfigObserver);
    private native int getTVInput(int pInternalObject);
    private native int setTVInput(int pInternalObject, int pTVInput);
    private native boolean getTVConnectionStatus(int pInternalObject, int pTVInput, boolean pLazyUpdate);
    private native int setExpectedIRKey(int pInternalObject, int pIRKey);
    private native int cancelExpectedIRKey(int pInternalObject, int pIRKey);
    private native boolean getTVNightMode(int pInternalObject);
    private native int setTVNightMode(int pInternalObject, boolean pEnable);
    private native int getTVBilingualMode(int pInternalObject);
    private native int setTVBilingualMode(int pInternalObject, int pTVBilingualMode);
    private native int getDialogueEnhance(int pInternalObject);
    private native int setDialogueEnhance(int pInternalObject, int pDialogueEnhance);
    private native boolean getAutoPlayMode(int pInternalObject);
    private native int setAutoPlayMode(int pInternalObject, boolean pEnable);
    private native boolean getArcConnectionStatus(int pInternalObject);
    private native boolean getCecStatus(int pInternalObject);
    private native boolean getAudioControlStatus(int pInternalObject);
    private native boolean isIRKeySupported(int pInternalObject, int pIRKey);
    private native boolean getIRKeyRecordedStatus(int pInternalObject, int pIRKey);
    private native int clearIRKeyRecordedStatus(int pInternalObject, int pIRKey);
    private native int allowZoning(int pInternalObject, boolean pEnable);
    private native boolean isZoningAllowed(int pInternalObject);
    private native int getAudioDelay(int pInternalObject);
    private native int setAudioDelay(int pInternalObject, int pDelay);

    /**
     * Native handle; it is 0 when initializeObject returned 0, after setInternalObject(0) or after
     * an owning discard, and every forwarding method checks it.
     */
    private int internalObject;
    /**
     * Set only by the constructor; decides whether discard deletes the native object.
     */
    private boolean owner;
}
