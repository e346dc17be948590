/*
 * Wraps a native surround speaker configuration object, held as an int handle, behind the
 * SurroundSpeakerConfigCapability interface. Each public accessor checks that the handle is
 * nonzero and then forwards to a private native method of the same name. On the way in, enum
 * arguments are turned into their codes; on the way out, native integers are turned back into enum
 * constants by position. A zero handle, whether never obtained or cleared by discard, makes
 * setters return the INVALID_NULL_ARG code and getters return 0, false or an unknown constant.
 * Observer registration hands the observer object itself to native code.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.SurroundSpeakerConfigObserver;

public class CSurroundSpeakerConfigCapability extends CConfigCapability implements SurroundSpeakerConfigCapability, InternalObjectProvider {
    /**
     * The superclass receives the same handle but false as its owner argument, while this class
     * stores pOwner in its own field; discard below consults only that field.
     */
    public CSurroundSpeakerConfigCapability(int pInternalObject, boolean pOwner) {
        super(pInternalObject, false);
        internalObject = pInternalObject;
        owner = pOwner;
    }

    /**
     * Obtains a handle from initializeObject with 0 as the Java reference and pCreate passed
     * through unchanged.
     */
    public CSurroundSpeakerConfigCapability(boolean pOwner, boolean pCreate) {
        this(initializeObject(0, pCreate), pOwner);
    }

    /**
     * The no-argument form both owns the handle and asks for creation, so discard will delete the
     * native object it obtained.
     */
    public CSurroundSpeakerConfigCapability() {
        this(true, true);
    }

    /**
     * pDeleteReference chooses how the reference becomes a handle (see the static
     * getInternalObject below), while pOwner decides only who may delete the result.
     */
    public CSurroundSpeakerConfigCapability(int pJavaReference, boolean pOwner,
                                            boolean pDeleteReference, boolean pCreate) {
        this(getInternalObject(pJavaReference, pOwner, pDeleteReference, pCreate), pOwner);
    }

    /**
     * When pDelete is set, the given reference is used as the native handle as it is. Otherwise it
     * goes through initializeObject, with pCreate as that call's second argument.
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

    /**
     * Replaces the handle without deleting or checking the previous one and leaves the owner flag
     * as the constructor set it, so a later discard acts on the new value.
     */
    @Override
    public void setInternalObject(int pRef) {
        internalObject = pRef;
    }

    @Override
    public void discard() {
        // Deletion happens only when there is a handle and this wrapper owns it; a non-owning
        // wrapper leaves the native object alone.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            // Resetting to 0 makes a repeated discard a no-op and sends every later forwarding
            // call down its zero-handle branch instead of reusing a deleted handle.
            internalObject = 0;
        }
    }

    @Override
    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities capability = null;
        // Returns null when there is no handle.
        if(internalObject != 0) {
            int capabilityIndex = getCapabilityType(internalObject);
            // A native result of 0 or below also gives null; a positive result is taken as an
            // ordinal, e.g. 3 yields Capabilities.values()[3], so the native numbering has to
            // follow the enum's declaration order.
            if(capabilityIndex > 0)  {
                ConfigDevice.Capabilities[] values = ConfigDevice.Capabilities.values();
                capability = values[capabilityIndex];
            }
        }
        return capability;
    }

    @Override
    public int setSurroundSpeakerConfigObserver(SurroundSpeakerConfigObserver pSurroundSpeakerConfigObserver) {
        // A missing handle is reported with the INVALID_NULL_ARG code, the same default every
        // setter in this class uses.
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setSurroundSpeakerConfigObserver(internalObject, pSurroundSpeakerConfigObserver);
        }
        return result;
    }

    @Override
    public boolean isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        boolean result = false;
        if(internalObject != 0) {
            // getCode is reached only with a live handle, so with a zero handle even a null
            // speaker returns false instead of throwing.
            result = isSpeakerEnabled(internalObject, pIndexSpeaker.getCode());
        }
        return result;
    }

    @Override
    public int enableSpeaker(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, boolean pEnable) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = enableSpeaker(internalObject, pIndexSpeaker.getCode(), pEnable);
        }
        return result;
    }

    @Override
    public int getCrossover(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        // Numeric getters here (crossover, low pass, phase, distance, level) report 0 when there
        // is no handle.
        int result = 0;
        if(internalObject != 0) {
            result = getCrossover(internalObject, pIndexSpeaker.getCode());
        }
        return result;
    }

    @Override
    public int setCrossover(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, int pCrossover) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            // The crossover value is passed to native code unchanged; no range is checked on the
            // Java side.
            result = setCrossover(internalObject, pIndexSpeaker.getCode(), pCrossover);
        }
        return result;
    }

    @Override
    public int getLowPass(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        int result = 0;
        if(internalObject != 0) {
            result = getLowPass(internalObject, pIndexSpeaker.getCode());
        }
        return result;
    }

    @Override
    public int setLowPass(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, int pLowPass) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setLowPass(internalObject, pIndexSpeaker.getCode(), pLowPass);
        }
        return result;
    }

    @Override
    public int getPhase(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        int result = 0;
        if(internalObject != 0) {
            result = getPhase(internalObject, pIndexSpeaker.getCode());
        }
        return result;
    }

    @Override
    public int setPhase(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, int pPhase) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setPhase(internalObject, pIndexSpeaker.getCode(), pPhase);
        }
        return result;
    }

    @Override
    public int getDistance(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        int result = 0;
        if(internalObject != 0) {
            result = getDistance(internalObject, pIndexSpeaker.getCode());
        }
        return result;
    }

    @Override
    public int setDistance(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, int pDistance) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setDistance(internalObject, pIndexSpeaker.getCode(), pDistance);
        }
        return result;
    }

    @Override
    public SurroundSpeakerConfigCapability.DistUnit getDistanceUnit() {
        // DU_UNKNOWN is kept when there is no handle or the native value is 0 or below.
        SurroundSpeakerConfigCapability.DistUnit distUnit = SurroundSpeakerConfigCapability.DistUnit.DU_UNKNOWN;
        if(internalObject != 0) {
            int intDistUnit = getDistanceUnit(internalObject);
            if(intDistUnit > 0)  {
                SurroundSpeakerConfigCapability.DistUnit[] values = SurroundSpeakerConfigCapability.DistUnit.values();
                // A positive native value is used as a position in DistUnit.values(), e.g. 1
                // selects the second declared constant.
                distUnit = values[intDistUnit];
            }
        }
        return distUnit;
    }

    @Override
    public int setDistanceUnit(SurroundSpeakerConfigCapability.DistUnit pDistanceUnit) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            // The unit is sent as its code, while getDistanceUnit reads the reply back by
            // position, so a value round-trips only where a constant's code equals its ordinal.
            result = setDistanceUnit(internalObject, pDistanceUnit.getCode());
        }
        return result;
    }

    @Override
    public boolean isTestToneEnabled(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        boolean result = false;
        if(internalObject != 0) {
            result = isTestToneEnabled(internalObject, pIndexSpeaker.getCode());
        }
        return result;
    }

    @Override
    public int enableTestTone(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, boolean pEnable) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = enableTestTone(internalObject, pIndexSpeaker.getCode(), pEnable);
        }
        return result;
    }

    @Override
    public int getLevel(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        int result = 0;
        if(internalObject != 0) {
            result = getLevel(internalObject, pIndexSpeaker.getCode());
        }
        return result;
    }

    @Override
    public int setLevel(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, int pLevel) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setLevel(internalObject, pIndexSpeaker.getCode(), pLevel);
        }
        return result;
    }

    @Override
    public SurroundSpeakerConfigCapability.SurroundMode getSurroundMode(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker) {
        SurroundSpeakerConfigCapability.SurroundMode surroundMode = SurroundSpeakerConfigCapability.SurroundMode.SM_UNKNOWN;
        if(internalObject != 0) {
            // Unlike getDistanceUnit, the native value is used as an index without a positive
            // check, so 0 selects whichever SurroundMode constant is declared first; SM_UNKNOWN is
            // returned only when there is no handle.
            surroundMode = SurroundSpeakerConfigCapability.SurroundMode.values()[getSurroundMode(internalObject, pIndexSpeaker.getCode())];
        }
        return surroundMode;
    }

    @Override
    public int setSurroundMode(SurroundSpeakerConfigCapability.Speaker pIndexSpeaker, SurroundSpeakerConfigCapability.SurroundMode pSurroundMode) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0) {
            result = setSurroundMode(internalObject, pIndexSpeaker.getCode(), pSurroundMode.getCode());
        }
        return result;
    }

    /**
     * Static because the constructors call it inside this(...), before an instance exists; it maps
     * a Java reference and the create flag to a native handle.
     */
    private static native int initializeObject(int pJavaReference, boolean pCreate);
    /**
     * The instance natives take the handle as an explicit argument, so each wrapper method guards
     * the field value before passing it on.
     */
    private native int getCapabilityType(int pInternalObject);
    private native void deleteObject(int pInternalObject);
    private native int setSurroundSpeakerConfigObserver(int pInternalObject, SurroundSpeakerConfigObserver pSurroundSpeakerConfigObserver);
    private native boolean isSpeakerEnabled(int pInternalObject, int pIndexSpeaker);
    private native int enableSpeaker(int pInternalObject, int pIndexSpeaker, boolean pEnable);
    private native int getCrossover(int pInternalObject, int pIndexSpeaker);
    private native int setCrossover(int pInternalObject, int pIndexSpeaker, int pCrossover);
    private native int getLowPass(int pInternalObject, int pIndexSpeaker);
    private native int setLowPass(int pInternalObject, int pIndexSpeaker, int pLowPass);
    private native int getPhase(int pInternalObject, int pIndexSpeaker);
    private native int setPhase(int pInternalObject, int pIndexSpeaker, int pPhase);
    private native int getDistance(int pInternalObject, int pIndexSpeaker);
    private native int setDistance(int pInternalObject, int pIndexSpeaker, int pDistance);
    private native int getDistanceUnit(int pInternalObject);
    private native int setDistanceUnit(int pInternalObject, int pDistanceUnit);
    private native boolean isTestToneEnabled(int pInternalObject, int pIndexSpeaker);
    private native int enableTestTone(int pInternalObject, int pIndexSpeaker, boolean pEnable);
    private native int getLevel(int pInternalObject, int pIndexSpeaker);
    private native int setLevel(int pInternalObject, int pIndexSpeaker, int pLevel);
    private native int getSurroundMode(int pInternalObject, int pIndexSpeaker);
    private native int setSurroundMode(int pInternalObject, int pIndexSpeaker, int pSurroundMode);

    /**
     * Native handle; 0 means there is none and makes every forwarding method skip native code.
     */
    private int internalObject;
    /**
     * Set only by the constructor; decides whether discard may delete the native object.
     */
    private boolean owner;
}
