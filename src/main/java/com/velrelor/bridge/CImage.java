package com.velrelor.bridge;

import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.ImageFetchObserver;

/**
 * Wraps a native image handle. A handle of 0 means there is no native object, and every accessor
 * then returns a fixed default without calling native code.
 */
public class CImage extends CMedia implements Image, InternalObjectProvider {

    private int internalObject;
    private boolean owner;

    public CImage(int thisObject, boolean owner)
    {
        // The parent gets false, so only this class decides whether the native object is deleted.
        super(thisObject, false);
        this.internalObject = thisObject;
        this.owner = owner;
    }

    public CImage(boolean isAllocated, boolean callbackOptimization)
    {
        // Allocates a fresh native object, and isAllocated decides ownership.
        this(initializeObject(0, callbackOptimization), isAllocated);
    }

    public CImage()
    {
        this(true, true);
    }

    // for internal C callbacks
    public CImage(int thisObject, boolean isAllocated, boolean isSet, boolean callbackOptimization)
    {
        this(getInternalObject(thisObject, isAllocated, isSet, callbackOptimization), isAllocated);
    }

    private static int getInternalObject(int thisObject, boolean isAllocated, boolean isSet, boolean callbackOptimization)
    {
        // With isSet the handle is wrapped as given. Otherwise initializeObject builds a native
        // object from it.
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
        // Keeps the CMedia copy of the handle in step, so both layers see 0 after discard.
        super.setInternalObject(internalObject);
    }

    public void discard()
    {
        // Clearing the handle after deletion makes a second discard, such as the one from
        // finalize, do nothing.
        if(internalObject != 0)
        {
            // in other words, if we are a reference object, we wont have ownership.
            if(owner)
            {
                deleteObject(internalObject);
                setInternalObject(0);
            }
        }
    }

    // All overrides must check if internalObject is nullptr so as to ensure they fail silently.
    public long getWidth()
    {
        long result = 0;
        if(internalObject != 0) result = getWidth(internalObject);
        return result;
    }

    // All overrides must check if internalObject is nullptr so as to ensure they fail silently.
    public long getHeight()
    {
        long result = 0;
        if(internalObject != 0) result = getHeight(internalObject);
        return result;
    }

    // All overrides must check if internalObject is nullptr so as to ensure they fail silently.
    public int fetch(ImageFetchObserver fetchcallback)
    {
        int result = -1;
        if(internalObject != 0) result = fetch(internalObject, fetchcallback);
        return result;
    }

    public void cancel(int requestId)
    {
        if(internalObject != 0) cancel(internalObject, requestId);
    }

    // All overrides must check if internalObject is nullptr so as to ensure they fail silently.
    public String getImageLocation()
    {
        String result = "";
        if(internalObject != 0) result = StringUtility.byteArrayToString(getImageLocation(internalObject));
        return result;
    }

    // All overrides must check if internalObject is nullptr so as to ensure they fail silently.
    public String getURI()
    {
        String result = "";
        if(internalObject != 0) result = StringUtility.byteArrayToString(getURI(internalObject));
        return result;
    }

    @Override
    public void finalize()
    {
        // Releases an owned native object when the wrapper is collected without an explicit
        // discard.
        this.discard();
    }

    private static native int initializeObject(int thisObject, boolean callbackOptimization);
    private native void deleteObject(int thisObject);

    private native long getWidth(int thisObject);
    private native long getHeight(int thisObject);
    private native int fetch(int thisObject, ImageFetchObserver fetchcallback);
    private native void cancel(int thisObject, int requestId);
    private native byte[] getImageLocation(int thisObject);
    private native byte[] getURI(int thisObject);
}
