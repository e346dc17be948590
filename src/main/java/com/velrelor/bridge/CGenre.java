/*
 * Wraps a native genre handle on top of CMediaContainer. It starts retrieval of the genre's
 * artists, albums or tracks by passing a ContentObserver, request id and timeout to native
 * methods. Without a handle, each retrieval returns -1 and native code is not called. discard,
 * which finalize also runs, deletes the native object only when this wrapper owns it, then clears
 * the handle here and in the superclass.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Genre;

/**
 * C implementation of Genre
 *
 */
public class CGenre extends CMediaContainer implements Genre, InternalObjectProvider {

    private int internalObject;
    private boolean owner;

    /**
     * Constructor
     */
    public CGenre(int internalObject, boolean owner) {
        // The superclass gets the handle with owner false; deletion follows this class's owner
        // field.
        super(internalObject, false);
        this.internalObject = internalObject;
        this.owner = owner;
    }
    
    /**
     * Constructor
     */
    public CGenre(boolean createDefaultObject, boolean elevateToADictIfPossible) {
        // The no-argument constructor, via this(true, true), owns the object from
        // initializeObject(0, true).
        this(initializeObject(0, elevateToADictIfPossible), createDefaultObject);
    }
    
    /**
     * Constructor
     */
    public CGenre() {
        this(true, true);
    }
    
    /**
     * Constructor 
     */
    public CGenre(int internalObject, boolean owner, boolean copyData, boolean elevateToADictIfPossible){
        this(CGenre.getInternalObject(
                internalObject, owner, copyData, elevateToADictIfPossible), owner);
    }

    /**
     * With copyData false the handle is replaced by initializeObject's result; with copyData true
     * it is kept as given.
     */
    private static int getInternalObject(int internalObject, boolean owner,
            boolean copyData, boolean elevateToADictIfPossible) {
        int returnValue = internalObject;
        
        if (!copyData) {
            returnValue = CGenre.initializeObject(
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
     * Keeps this class and the superclass on the same handle, so discard's reset to 0 applies to
     * both.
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
     * Returns the native status unchanged; -1 marks only the missing-handle case here. requestId
     * and timeout pass through as longs.
     */
    public int retrieveArtists(ContentObserver observer, long requestId, long timeout) {
        int result = -1;
        if(internalObject != 0){
            result = retrieveArtists(internalObject, observer, requestId, timeout);
        }
        return result;
    }

    public int retrieveAlbums(ContentObserver observer, long requestId, long timeout) {
        int result = -1;
        if(internalObject != 0){
            result = retrieveAlbums(internalObject, observer, requestId, timeout);
        }
        return result;
    }

    public int retrieveTracks(ContentObserver observer, long requestId, long timeout) {
        int result = -1;
        if(internalObject != 0){
            result = retrieveTracks(internalObject, observer, requestId, timeout);
        }
        return result;
    }

    /**
     * Frees an owned native object on collection; an earlier explicit discard has already zeroed
     * the handle, so nothing is deleted twice.
     */
    @Override
    public void finalize() {
        discard();
    }

    native private void deleteObject(int internalObject);
    native private int retrieveArtists(int internalObject, ContentObserver observer, long requestId, long timeout);
    native private int retrieveAlbums(int internalObject, ContentObserver observer, long requestId, long timeout);
    native private int retrieveTracks(int internalObject, ContentObserver observer, long requestId, long timeout);
}
