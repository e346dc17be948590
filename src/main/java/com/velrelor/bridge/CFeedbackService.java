/*
 * Wraps a native feedback service handle and forwards history, settings, log-id and log-upload
 * requests to native methods. Observer objects are passed through to native code unchanged. Calls
 * made without a handle return a fixed failure value instead of reaching native code. discard,
 * which finalize also runs, deletes the native object only when this wrapper owns it, then zeroes
 * the handle here and in the superclass.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.LogUploadObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;

/**
 * C implementation of FeedbackService
 *
 */
public class CFeedbackService extends CService implements FeedbackService, InternalObjectProvider {

    private int internalObject;
    private boolean owner;

    /**
     * Constructor
     */
    public CFeedbackService(int internalObject, boolean owner) {
        // The superclass receives the handle with owner false; deletion depends on this class's
        // owner field.
        super(internalObject, false);
        this.internalObject = internalObject;
        this.owner = owner;
    }
    
    /**
     * Constructor
     */
    public CFeedbackService(boolean createDefaultObject, boolean elevateToADictIfPossible) {
        this(initializeObject(0, elevateToADictIfPossible), createDefaultObject);
    }
    
    /**
     * Constructor
     */
    public CFeedbackService() {
        this(true, true);
    }
    
    /**
     * Constructor 
     */
    public CFeedbackService(int internalObject, boolean owner, boolean copyData, boolean elevateToADictIfPossible){
        this(CFeedbackService.getInternalObject(
                internalObject, owner, copyData, elevateToADictIfPossible), owner);
    }

    private static int getInternalObject(int internalObject, boolean owner,
            boolean copyData, boolean elevateToADictIfPossible) {
        int returnValue = internalObject;
        
        if (!copyData) {
            returnValue = CFeedbackService.initializeObject(
                    internalObject, elevateToADictIfPossible);
        }
        return returnValue;
    }
    
    native private static int initializeObject(int nativeInternalObject, boolean alsoDict);


    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Updates this class's field and, through super.setInternalObject, the superclass copy, so the
     * reset to 0 in discard reaches both.
     */
    @Override
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
        super.setInternalObject(internalObject);
    }
    
    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            setInternalObject(0);
        }
    }

    /**
     * Returns -1, not the INVALID_NULL_ARG code, when there is no handle. The media type is sent
     * as its ordinal, so the first MediaType constant goes over as 0, and type must be non-null.
     */
    public int retrieveHistory(ContentObserver observer, Media.MediaType type,
            int requestId, int timeout) {
        int returnCode = -1;
        if (internalObject != 0) {
            int typeValue = type.ordinal();
            returnCode  = retrieveHistory(internalObject, observer, typeValue, requestId, timeout);
        }
        
        return returnCode;
    }

    /**
     * Native code returns bytes that StringUtility.byteArrayToString turns into the id; without a
     * handle the result is an empty string.
     */
    @Override
    public String generateLogId() {
        String result = "";
        if(internalObject != 0){
            result = StringUtility.byteArrayToString(generateLogId(internalObject));
        }
        return result;
    }

    @Override
    public int uploadLogs(LogUploadObserver observer, String logId) {
        int result = Status.Result.INVALID_NULL_ARG.getCode();
        if(internalObject != 0){
            result = uploadLogs(internalObject, observer, logId);
        }
        return result;
    }

    /**
     * With a handle, the native status is returned directly; otherwise it falls through to the
     * INVALID_NULL_ARG code.
     */
    public int retrieveSettings(ContentObserver observer, String description) {
        if (internalObject != 0) {
            return retrieveSettings(internalObject, observer, description);
        }
        return Status.Result.INVALID_NULL_ARG.getCode();
    }
    
    /**
     * Lets garbage collection free an owned native object. Because discard zeroes the handle, an
     * explicit discard followed by finalize deletes the object only once.
     */
    @Override
    public void finalize() {
        discard();
    }

    native private void deleteObject(int internalObject);
    native private int retrieveHistory(int internalObject, ContentObserver Observer,
            int type, int requestId, int timeout);
    native private byte[] generateLogId(int internalObject);
    
    native private int uploadLogs(int internalObject, LogUploadObserver logObs, String logId);
    
    native private int retrieveSettings(int internalObject, ContentObserver observer, String id);
}
