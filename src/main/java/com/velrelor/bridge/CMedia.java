/*
 * Wraps one native media object, held as an int handle, behind the Media interface. Each public
 * query first checks the handle. When it is 0 the call skips native code and returns a fixed
 * default: false, an empty string, -1, 0, null or MOC_INVALID. Otherwise it passes the handle to a
 * private native method of the same name. Text comes back as byte arrays converted by
 * StringUtility, and returned objects come back as new handles wrapped in owning Java objects. The
 * owner flag decides whether discard, also run from finalize, frees the native object.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.MediaServer;

/**
 * CMediaContainer and CMediaEntry each keep their own private handle and pass ownership false to
 * this class. Inherited queries read this class's copy of the handle, which their
 * setInternalObject overrides keep equal to theirs.
 */
public class CMedia implements Media, InternalObjectProvider {
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Replaces the handle without freeing the previous one and without touching the owner flag.
     */
    public void setInternalObject(int internalObject) {
        this.internalObject = internalObject;
    }

    /**
     * Deletes only when this wrapper owns the peer and still holds a nonzero handle, then zeroes
     * the handle, so a second call or the later one from finalize does nothing. A wrapper built
     * with owner false never deletes.
     */
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public Media clone() {
        // A nonzero copy handle is wrapped through MediaFactory2.createMedia with ownership true,
        // so the returned wrapper is responsible for the copy. A zero handle on this side, or a
        // zero copy, gives null.
        if (this.internalObject != 0) {
            int peerObjectClone = this.clone(this.internalObject);
            if (peerObjectClone != 0) {
                return MediaFactory2.createMedia(peerObjectClone, true);
            }
        }
        return null;
    }

    /**
     * o must implement InternalObjectProvider, since its handle is read through that cast, and the
     * two handles are compared in native code. With a zero handle on this side the result is false
     * without a native call.
     */
    public boolean isSame(Media o) {
        return this.internalObject != 0 ? isSame(this.internalObject, ((InternalObjectProvider) o)
            .getInternalObject()) : false;
    }

    /**
     * The type predicates from here down share one pattern: false when the handle is 0, otherwise
     * the native answer for this handle.
     */
    public boolean isContainer() {
        return this.internalObject != 0 ? isContainer(this.internalObject) : false;
    }

    public boolean isImageItem() {
        return this.internalObject != 0 ? isImageItem(this.internalObject) : false;
    }

    public boolean isAudioItem() {
        return this.internalObject != 0 ? isAudioItem(this.internalObject) : false;
    }

    public boolean isVideoItem() {
        return this.internalObject != 0 ? isVideoItem(this.internalObject) : false;
    }

    public boolean isTextItem() {
        return this.internalObject != 0 ? isTextItem(this.internalObject) : false;
    }

    public boolean isPerson() {
        return this.internalObject != 0 ? isPerson(this.internalObject) : false;
    }

    public boolean isArtist() {
        return this.internalObject != 0 ? isArtist(this.internalObject) : false;
    }

    public boolean isAlbum() {
        return this.internalObject != 0 ? isAlbum(this.internalObject) : false;
    }

    public boolean isGenre() {
        return this.internalObject != 0 ? isGenre(this.internalObject) : false;
    }

    public boolean isPlaylist() {
        return this.internalObject != 0 ? isPlaylist(this.internalObject) : false;
    }

    public boolean isStation() {
        return this.internalObject != 0 ? isStation(this.internalObject) : false;
    }

    public boolean isStream() {
        return this.internalObject != 0 ? isStream(this.internalObject) : false;
    }

    public boolean isLineInStream() {
        return this.internalObject != 0 ? isLineInStream(this.internalObject) : false;
    }

    public boolean isInternetStream() {
        return this.internalObject != 0 ? isInternetStream(this.internalObject) : false;
    }

    public boolean isPhoto() {
        return this.internalObject != 0 ? isPhoto(this.internalObject) : false;
    }

    public boolean isMusicTrack() {
        return this.internalObject != 0 ? isMusicTrack(this.internalObject) : false;
    }

    public boolean isMusicArtist() {
        return this.internalObject != 0 ? isMusicArtist(this.internalObject) : false;
    }

    public boolean isMusicAlbum() {
        return this.internalObject != 0 ? isMusicAlbum(this.internalObject) : false;
    }

    public boolean isPhotoAlbum() {
        return this.internalObject != 0 ? isPhotoAlbum(this.internalObject) : false;
    }

    public boolean isLibraryMedia() {
        return this.internalObject != 0 ? isLibraryMedia(this.internalObject) : false;
    }

    /**
     * A nonzero server handle is wrapped in a new CMediaServer constructed with owner true, so
     * every call yields a separate wrapper; zero gives null.
     */
    public MediaServer getMediaServer() {
        if (this.internalObject != 0) {
            int peerObjectServer = this.getMediaServer(this.internalObject);
            if (peerObjectServer != 0) {
                return new CMediaServer(peerObjectServer, true);
            }
        }
        return null;
    }

    /**
     * The name getters below turn the native byte array into a String with
     * StringUtility.byteArrayToString and give an empty string, not null, when the handle is 0.
     */
    public String getTitle() {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getTitle(this.internalObject)) : "";
    }

    public String getAlbumName() {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getAlbumName(this.internalObject)) : "";
    }

    public String getArtistName() {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getArtistName(this.internalObject)) : "";
    }

    public String getGenreName() {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getGenreName(this.internalObject)) : "";
    }

    /**
     * The native int is used directly as an index into OriginCategory.values(), so the native
     * numbering must follow the enum's declaration order and stay within its length.
     */
    public OriginCategory getOriginCategory() {
        OriginCategory result = OriginCategory.MOC_INVALID;
        return this.internalObject != 0 ? OriginCategory.values()[this
            .getOriginCategory(this.internalObject)]
            : result;
    }

    public String getOrigin() {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getOrigin(this.internalObject)) : "";
    }

    /**
     * The native int result is returned unchanged; -1 means no native call was made because the
     * handle is 0.
     */
    public int retrieveMixed(ContentObserver observer, long offset, long count) {
        return this.internalObject != 0 ? this.retrieveMixed(this.internalObject,
            observer, offset, count) : -1;
    }

    public int retrieveImage(ContentObserver observer) {
        return this.internalObject != 0 ? this.retrieveImage(this.internalObject,
            observer) : -1;
    }

    public void cancel(int requestId) {
        if (this.internalObject != 0) {
            this.cancel(this.internalObject, requestId);
        }
    }

    /**
     * The flag is handed unchanged to the native method as its third argument.
     */
    public int retrieveMetadata(MediaRequestObserver observer,
        boolean useDeviceForMissingMetadata) {
        return this.internalObject != 0 ? this.retrieveMetadata(this.internalObject, observer,
            useDeviceForMissingMetadata) : -1;
    }

    public boolean isPopulated() {
        return this.internalObject != 0 ? isPopulated(this.internalObject) : false;
    }

    /**
     * key.getValue() supplies the numeric key the native side looks up. The typed getters below
     * use the same key and return 0, 0 or false when there is no handle, and setIntMetadata is
     * then silently skipped.
     */
    @Override
    public String getMetadata(MetadataKey key) {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getMetadata(this.internalObject, key.getValue())) : "";
    }

    public int getIntMetadata(MetadataKey key) {
        return this.internalObject != 0 ? this.getIntMetadata(this.internalObject, key
            .getValue()) : 0;
    }

    public void setIntMetadata(MetadataKey key, int newValue) {
        if (this.internalObject != 0) {
            this.setIntMetadata(this.internalObject, key.getValue(), newValue);
        }
    }

    public float getFloatMetadata(MetadataKey key) {
        return this.internalObject != 0 ? getFloatMetadata(this.internalObject, key.getValue()) : 0;
    }

    public boolean getBoolMetadata(MetadataKey key) {
        return this.internalObject != 0 ? getBoolMetadata(this.internalObject, key.getValue())
            : false;
    }

    /**
     * rate, update and prefetch return the native int, or -1 when the handle is 0. update sends
     * the handle of original, which must implement InternalObjectProvider.
     */
    public int rate(int rating, MediaRequestObserver observer) {
        return this.internalObject != 0 ? rate(this.internalObject, rating, observer) : -1;
    }

    public int update(Media original, MediaRequestObserver observer) {
        return this.internalObject != 0 ? update(this.internalObject, ((InternalObjectProvider)
            original).getInternalObject(), observer) : -1;
    }

    public int prefetch() {
        return this.internalObject != 0 ? prefetch(this.internalObject) : -1;
    }

    public boolean isFetched() {
        return this.internalObject != 0 ? this.isFetched(this.internalObject) : false;
    }

    public boolean isBrowsable() {
        return this.internalObject != 0 ? this.isBrowsable(this.internalObject) : false;
    }

    public String getUsername() {
        return this.internalObject != 0 ? StringUtility.byteArrayToString(this
            .getUsername(this.internalObject)) : "";
    }

    private native boolean isSame(int self, int o);

    private native boolean isContainer(int internalObject);

    private native boolean isImageItem(int internalObject);

    private native boolean isAudioItem(int internalObject);

    private native boolean isVideoItem(int internalObject);

    private native boolean isTextItem(int internalObject);

    private native boolean isPerson(int internalObject);

    private native boolean isArtist(int internalObject);

    private native boolean isAlbum(int internalObject);

    private native boolean isGenre(int internalObject);

    private native boolean isPlaylist(int internalObject);

    private native boolean isStation(int internalObject);

    private native boolean isStream(int internalObject);

    private native boolean isLineInStream(int internalObject);

    private native boolean isInternetStream(int internalObject);

    private native boolean isPhoto(int internalObject);

    private native boolean isMusicTrack(int internalObject);

    private native boolean isMusicArtist(int internalObject);

    private native boolean isMusicAlbum(int internalObject);

    private native boolean isPhotoAlbum(int internalObject);

    private native boolean isLibraryMedia(int internalObject);

    private native int getMediaServer(int internalObject);

    private native byte[] getTitle(int internalObject);

    private native byte[] getAlbumName(int internalObject);

    private native byte[] getArtistName(int internalObject);

    private native byte[] getGenreName(int internalObject);

    private native int getOriginCategory(int internalObject);

    private native byte[] getOrigin(int internalObject);

    private native int retrieveMixed(int internalObject, ContentObserver observer, long offset,
        long count);

    private native int retrieveImage(int internalObject, ContentObserver observer);

    private native void cancel(int internalObject, int requestId);

    private native int retrieveMetadata(int internalObject, MediaRequestObserver observer,
        boolean useDlnaProxy);

    private native boolean isPopulated(int internalObject);

    private native byte[] getMetadata(int internalObject, long key);

    private native int getIntMetadata(int internalObject, long key);

    private native void setIntMetadata(int internalObject, int key, int newValue);

    private native float getFloatMetadata(int internalObject, long key);

    private native boolean getBoolMetadata(int internalObject, long key);

    private native int rate(int internalObject, int rating, MediaRequestObserver observer);

    private native int update(int internalObject, int location,
        MediaRequestObserver observer);

    private native int prefetch(int internalObject);

    private native boolean isFetched(int internalObject);

    private native boolean isBrowsable(int internalObject);

    private native byte[] getUsername(int internalObject);

    private static native int initializeObject(int value, boolean internal);

    private native void deleteObject(int self);

    private native int clone(int self);

    /**
     * Stores the handle and ownership exactly as given, with no native call. A value of 0 makes
     * every query return its default.
     */
    public CMedia(int value, boolean internal) {
        this.internalObject = value;
        this.owner = internal;
    }

    /**
     * The handle comes from initializeObject(0, executeInitialization), and valueOwner becomes the
     * ownership flag.
     */
    public CMedia(boolean valueOwner, boolean executeInitialization) {
        this(initializeObject(0, executeInitialization), valueOwner);
    }

    /**
     * Creates an initialized native object and owns it, so discard or finalize frees it.
     */
    public CMedia() {
        this(true, true);
    }

    /**
     * Ownership always comes from internal, whichever branch of getInternalObject supplied the
     * handle.
     */
    public CMedia(int value, boolean internal, boolean valueOwner, boolean executeInitialization) {
        this(getInternalObject(value, internal, valueOwner, executeInitialization), internal);
    }

    /**
     * When valueOwner is false, value goes through initializeObject and its result is the handle.
     * When valueOwner is true, value is used unchanged; for example (5, x, true, y) keeps handle 5
     * with no native call.
     */
    private static int getInternalObject(int value, boolean internal, boolean valueOwner,
        boolean executeInitialization) {
        return !valueOwner ? initializeObject(value, executeInitialization) : value;
    }

    /**
     * 0 means no native peer; every public method tests this before calling native code.
     */
    private int internalObject;
    /**
     * True when this wrapper must delete the native object.
     */
    private boolean owner;

    @Override
    public void finalize() {
        // Calls discard, which dispatches to a subclass override when there is one. Calling
        // discard earlier frees the peer sooner and turns this call into a no-op.
        discard();
    }
}
