/*
 * Exposes a native media factory through the MediaFactory API. Each setter passes one value to the
 * native object behind the handle; strings go across as Java strings, not byte arrays. Every
 * setter is silently skipped when the handle is 0. createItem and createContainer ask the same
 * native object for a new handle and wrap it in an owning CMediaEntry or CMediaContainer. Lifetime
 * follows the owner flag, with discard and finalize as in the media wrappers.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaFactory;
import com.velrelor.aios.aci.MediaServer;

public class CMediaFactory extends MediaFactory implements InternalObjectProvider {
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Replaces the handle without freeing the previous one.
     */
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
    }

    /**
     * Frees the peer only when owned and nonzero, then zeroes the handle so later calls, including
     * finalize, do nothing.
     */
    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    public static native int factoryCreate();

    /**
     * Every setter below has the same shape: no effect and no error without a handle, otherwise a
     * single native call with the value unchanged.
     */
    @Override
    public void setId(String id) {
        if (this.internalObject != 0) {
            this.setId(this.internalObject, id);
        }
    }

    @Override
    public void setParentId(String parentId) {
        if (this.internalObject != 0) {
            this.setParentId(this.internalObject, parentId);
        }
    }

    @Override
    public void setUriPath(String uriPath) {
        if (this.internalObject != 0) {
            this.setUriPath(this.internalObject, uriPath);
        }
    }

    @Override
    public void setUri(String uri) {
        if (this.internalObject != 0) {
            this.setUri(this.internalObject, uri);
        }
    }

    @Override
    public void setTitle(String title) {
        if (this.internalObject != 0) {
            this.setTitle(this.internalObject, title);
        }
    }

    @Override
    public void setArtist(String artist) {
        if (this.internalObject != 0) {
            this.setArtist(this.internalObject, artist);
        }
    }

    @Override
    public void setAlbum(String album) {
        if (this.internalObject != 0) {
            this.setAlbum(this.internalObject, album);
        }
    }

    @Override
    public void setGenre(String genre) {
        if (this.internalObject != 0) {
            this.setGenre(this.internalObject, genre);
        }
    }

    @Override
    public void setFileType(String fileType) {
        if (this.internalObject != 0) {
            this.setFileType(this.internalObject, fileType);
        }
    }

    @Override
    public void setClassType(String classType) {
        if (this.internalObject != 0) {
            this.setClassType(this.internalObject, classType);
        }
    }

    /**
     * The numeric setters pass ints through with no range check on the Java side.
     */
    @Override
    public void setDuration(int duration) {
        if (this.internalObject != 0) {
            this.setDuration(this.internalObject, duration);
        }
    }

    @Override
    public void setTrackNumber(int trackNumber) {
        if (this.internalObject != 0) {
            this.setTrackNumber(this.internalObject, trackNumber);
        }
    }

    @Override
    public void setBitRate(int bitRate) {
        if (this.internalObject != 0) {
            this.setBitRate(this.internalObject, bitRate);
        }
    }

    @Override
    public void setSamplingRate(int samplingRate) {
        if (this.internalObject != 0) {
            this.setSamplingRate(this.internalObject, samplingRate);
        }
    }

    @Override
    public void setFileSize(int fileSize) {
        if (this.internalObject != 0) {
            this.setFileSize(this.internalObject, fileSize);
        }
    }

    /**
     * server must implement InternalObjectProvider. Only its handle reaches native code, and the
     * server wrapper itself is left untouched.
     */
    @Override
    public void setServer(MediaServer server) {
        if (this.internalObject != 0) {
            this.setServer(this.internalObject, ((InternalObjectProvider) server).getInternalObject());
        }
    }

    /**
     * The native result is wrapped with owner true and no zero check. If native code returns 0,
     * the caller gets a non-null CMediaEntry whose queries all return defaults. null comes back
     * only when this factory has no handle.
     */
    @Override
    public MediaEntry createItem() {
        return this.internalObject != 0 ? new CMediaEntry(this.createItem(this.internalObject), true) : null;
    }

    /**
     * Same as createItem, with the handle wrapped as an owning CMediaContainer.
     */
    @Override
    public MediaContainer createContainer() {
        return this.internalObject != 0 ? new CMediaContainer(
            this.createContainer(this.internalObject), true) : null;
    }

    /**
     * The boolean flag setters pass true or false straight to the native object.
     */
    @Override
    public void setTimeSeekable(boolean isTimeSeekable) {
        if (this.internalObject != 0) {
            this.setTimeSeekable(this.internalObject, isTimeSeekable);
        }
    }

    @Override
    public void setByteSeekable(boolean isByteSeekable) {
        if (this.internalObject != 0) {
            this.setByteSeekable(this.internalObject, isByteSeekable);
        }
    }

    @Override
    public void setConnectionStallable(boolean isConnectionStallable) {
        if (this.internalObject != 0) {
            this.setConnectionStallable(this.internalObject, isConnectionStallable);
        }
    }

    @Override
    public void setRating(int rating) {
        if (this.internalObject != 0) {
            this.setRating(this.internalObject, rating);
        }
    }

    @Override
    public void setFeedbackAllowed(boolean isFeedbackAllowed) {
        if (this.internalObject != 0) {
            this.setFeedbackAllowed(this.internalObject, isFeedbackAllowed);
        }
    }

    @Override
    public void setIsAdvertisement(boolean isAdvertisement) {
        if (this.internalObject != 0) {
            this.setIsAdvertisement(this.internalObject, isAdvertisement);
        }
    }

    @Override
    public void setArtistId(String artistId) {
        if (this.internalObject != 0) {
            this.setArtistId(this.internalObject, artistId);
        }
    }

    @Override
    public void setArtUri(String artUri) {
        if (this.internalObject != 0) {
            this.setArtUri(this.internalObject, artUri);
        }
    }

    /**
     * Used only by the constructors to obtain a handle.
     */
    private static native int initializeObject(int value, boolean internal);

    private native void deleteObject(int self);

    private native void setId(int internalObject, String id);

    private native void setParentId(int internalObject, String parentId);

    private native void setUriPath(int internalObject, String uriPath);

    private native void setUri(int internalObject, String uri);

    private native void setTitle(int internalObject, String title);

    private native void setArtist(int internalObject, String artist);

    private native void setAlbum(int internalObject, String album);

    private native void setGenre(int internalObject, String genre);

    private native void setFileType(int internalObject, String fileType);

    private native void setClassType(int internalObject, String classType);

    private native void setDuration(int internalObject, int duration);

    private native void setTrackNumber(int internalObject, int trackNumber);

    private native void setBitRate(int internalObject, int bitRate);

    private native void setSamplingRate(int internalObject, int samplingRate);

    private native void setFileSize(int internalObject, int fileSize);

    private native void setServer(int internalObject, int server);

    private native int createContainer(int internalObject);

    private native int createItem(int internalObject);

    private native void setTimeSeekable(int internalObject, boolean isTimeSeekable);

    private native void setByteSeekable(int internalObject, boolean isByteSeekable);

    private native void setConnectionStallable(int internalObject, boolean isConnectionStallable);

    private native void setRating(int internalObject, int rating);

    private native void setFeedbackAllowed(int internalObject, boolean isFeedbackAllowed);

    private native void setIsAdvertisement(int internalObject, boolean isAdvertisement);

    private native void setArtistId(int internalObject, String artistId);

    private native void setArtUri(int internalObject, String artUri);

    /**
     * Stores the handle and ownership as given; a value of 0 makes every setter a no-op and both
     * create methods return null.
     */
    public CMediaFactory(int value, boolean internal) {
        this.internalObject = value;
        this.owner = internal;
    }

    /**
     * The handle comes from initializeObject(0, executeInitialization), and valueOwner is the
     * ownership flag.
     */
    public CMediaFactory(boolean valueOwner, boolean executeInitialization) {
        this(initializeObject(0, executeInitialization), valueOwner);
    }

    /**
     * Creates and owns an initialized native factory.
     */
    public CMediaFactory() {
        this(true, true);
    }

    /**
     * Ownership comes from internal, whichever way getInternalObject picks the handle.
     */
    public CMediaFactory(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        this(getInternalObject(value, internal, valueOwner, executeInitialization), internal);
    }

    /**
     * When valueOwner is false, value is handed to initializeObject; when true, it is used as the
     * handle unchanged.
     */
    private static int getInternalObject(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        return !valueOwner ? initializeObject(value, executeInitialization) : value;
    }

    /**
     * 0 means no native factory; every override checks it first.
     */
    private int internalObject;
    /**
     * True when discard should delete the native factory.
     */
    private boolean owner;

    /**
     * Frees an owned peer at collection time unless discard already did so.
     */
    @Override
    public void finalize() {
        discard();
    }
}
