/*
 * Presents a native user record as a User. Each public method checks that the int handle is
 * non-zero, unwraps any other bridge objects it gets into their handles through
 * InternalObjectProvider, and forwards to the matching native method with the handle first.
 * Observers are passed down with the requests. discard deletes the native object only when owner
 * is true and then zeroes the handle, and finalize calls discard. No parent class holds a copy of
 * the handle.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.BookmarkRequestObserver;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;

public class CUser implements User, InternalObjectProvider {
    /**
     * 0 means detached; calls then return defaults instead of reaching native code.
     */
    private int      internalObject = 0;
    private boolean  owner = false;

    private native static int initializeObject(int internalObject, boolean owner);

    private native void deleteObject(int arg);

    private native byte[] getMetadata(int arg1, int arg2);

    private native boolean setMetadata(int arg1, int arg2, String arg3);

    private native boolean getBoolMetadata(int arg1, int arg2);

    private native int getIntMetadata(int arg1, int arg2);

    private native boolean applyMetadata(int arg1, UserRequestObserver arg2);

    private native int changePassword(int arg1, String arg2, String arg3, UserRequestObserver arg4);

    private native int addService(int arg1, int arg2, String arg3, String arg4, UserRequestObserver arg5);

    private native int updateService(int arg1, int arg2, String arg3, String arg4, UserRequestObserver arg5);

    private native int removeService(int arg1, int arg2, UserRequestObserver arg3);

    private native int resetServicePassword(int arg1, int arg2, String arg3, UserRequestObserver arg4);

    private native int logout(int arg1);

    private native int removeUser(int arg1, UserRequestObserver arg2);

    private native boolean isSame(int arg1, int arg2);

    private native int retrievePlaylists(int arg1, ContentObserver arg2, int arg3, int arg4);

    private native int createPlaylist(int arg1, String arg2, ContentObserver arg3);

    private native int deletePlaylist(int arg1, int arg2, UserRequestObserver arg3);

    private native int retrieveBookmarks(int arg1, ContentObserver arg2, int arg3, int arg4);

    private native int addBookmark(int arg1, int arg2, UserRequestObserver arg3);

    private native int addBookmarkPreset(int arg1, int arg2, BookmarkRequestObserver arg3, int arg4, boolean arg5);

    private native int removeBookmark(int arg1, int arg2, UserRequestObserver arg3);

    private native int reorderBookmarks(int arg1, int arg2, UserRequestObserver arg3);

    private native int clearPromotion(int arg1, int arg2, UserRequestObserver arg3);

    private native int setRatingStatus(int arg1, int arg2, UserRequestObserver arg3);

    private native void cancel(int arg1, int arg2);

    public CUser(int internalObjectArg, boolean ownerArg) {
        internalObject = internalObjectArg;
        owner = ownerArg;
    }

    /**
     * Asks initializeObject for a new handle, passing ownedArg as its second argument. ownerArg is
     * recorded separately as whether discard may delete the object.
     */
    public CUser(boolean ownerArg, boolean ownedArg) {
        this(initializeObject(0, ownedArg), ownerArg);
    }

    public CUser() {
        this(true, true);
    }

    public CUser(int internalObjectArg, boolean ownerArg, boolean ownedArg, boolean lookup) {
        this(getInternalObject(internalObjectArg, ownerArg, ownedArg, lookup), ownerArg);
    }

    /**
     * A handle with ownedArg false is run through initializeObject with the lookup flag; an owned
     * one is used unchanged. ownerArg does not affect the choice.
     */
    private static int getInternalObject(int internalObjectArg, boolean ownerArg, boolean ownedArg, boolean lookup) {
        return (!ownedArg) ? initializeObject(internalObjectArg, lookup) : internalObjectArg;
    }

    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Only the field changes and ownership stays as the constructor set it, so on an owner wrapper
     * discard will later delete whatever handle was set here.
     */
    public void setInternalObject(int internalObjectArg) {
        internalObject = internalObjectArg;
    }

    public void discard() {
        if ((internalObject != 0) && owner) {
            deleteObject(internalObject);
            // Zeroing here makes later discard or finalize calls skip deleteObject.
            internalObject = 0;
        }
    }

    public String getMetadata(User.UserAttrs attr) {
        // Native code returns bytes that StringUtility.byteArrayToString turns into the result,
        // and a detached user yields an empty string. When attached, attr is read through getCode,
        // so a null attr throws NullPointerException.
        return (internalObject != 0) ? com.velrelor.bridge.StringUtility.byteArrayToString(getMetadata(internalObject, attr.getCode())) : "";
    }

    public boolean setMetadata(User.UserAttrs attr, String value) {
        return (internalObject != 0) ? setMetadata(internalObject, attr.getCode(), value) : false;
    }

    public boolean getBoolMetadata(User.UserAttrs attr) {
        return (internalObject != 0) ? getBoolMetadata(internalObject, attr.getCode()) : false;
    }

    /**
     * Returns 0 when detached, which callers cannot tell apart from a stored 0.
     */
    public int getIntMetadata(User.UserAttrs attr) {
        return (internalObject != 0) ? getIntMetadata(internalObject, attr.getCode()) : 0;
    }

    public boolean applyMetadata(UserRequestObserver observer) {
        return (internalObject != 0) ? applyMetadata(internalObject, observer) : false;
    }

    /**
     * Both passwords go to native code as given; the result is 0 when detached.
     */
    public int changePassword(String oldPassword, String newPassword, UserRequestObserver observer) {
        return (internalObject != 0) ? changePassword(internalObject, oldPassword, newPassword, observer) : 0;
    }

    public int addService(ContentService service, String username, String password, UserRequestObserver observer) {
        // The service must be a bridge object implementing InternalObjectProvider, because its
        // handle, not the Java object, is sent to native code. Detached users get 0.
        return (internalObject != 0) ? addService(internalObject, ((InternalObjectProvider)service).getInternalObject(), username, password, observer) : 0;
    }

    public int updateService(ContentService service, String username, String password, UserRequestObserver observer) {
        return (internalObject != 0) ? updateService(internalObject, ((InternalObjectProvider)service).getInternalObject(), username, password, observer) : 0;
    }

    public int removeService(ContentService service, UserRequestObserver observer) {
        return (internalObject != 0) ? removeService(internalObject, ((InternalObjectProvider)service).getInternalObject(), observer) : 0;
    }

    public int resetServicePassword(ContentService service, String password, UserRequestObserver observer) {
        return (internalObject != 0) ? resetServicePassword(internalObject, ((InternalObjectProvider)service).getInternalObject(), password, observer) : 0;
    }

    public int logout() {
        return (internalObject != 0) ? logout(internalObject) : 0;
    }

    public int removeUser(UserRequestObserver observer) {
        return (internalObject != 0) ? removeUser(internalObject, observer) : 0;
    }

    /**
     * Native code decides sameness from the two handles rather than by Java reference. A detached
     * wrapper always answers false.
     */
    public boolean isSame(User anotherUser) {
        return (internalObject != 0) ? isSame(internalObject, ((InternalObjectProvider)anotherUser).getInternalObject()) : false;
    }

    /**
     * index and count pass unchecked to native code; the result is 0 when detached.
     */
    public int retrievePlaylists(ContentObserver observer, int index, int count) {
        return (internalObject != 0) ? retrievePlaylists(internalObject, observer, index, count) : 0;
    }

    public int createPlaylist(String label, ContentObserver observer) {
        return (internalObject != 0) ? createPlaylist(internalObject, label, observer) : 0;
    }

    public int deletePlaylist(Playlist playlist, UserRequestObserver observer) {
        return (internalObject != 0) ? deletePlaylist(internalObject, ((InternalObjectProvider)playlist).getInternalObject(), observer) : 0;
    }

    public int retrieveBookmarks(ContentObserver observer, int index, int count) {
        return (internalObject != 0) ? retrieveBookmarks(internalObject, observer, index, count) : 0;
    }

    public int addBookmark(Media media, UserRequestObserver observer) {
        return (internalObject != 0) ? addBookmark(internalObject, ((InternalObjectProvider)media).getInternalObject(), observer) : 0;
    }

    /**
     * This overload goes to addBookmarkPreset, adding the target index and the on/off flag to the
     * request.
     */
    public int addBookmark(Media media, BookmarkRequestObserver bookmarkRequestObserver, int index, boolean isBookmarkOn) {
        return (internalObject != 0) ? addBookmarkPreset(internalObject, ((InternalObjectProvider)media).getInternalObject(), bookmarkRequestObserver, index, isBookmarkOn) : 0;
    }

    public int removeBookmark(Media media, UserRequestObserver observer) {
        return (internalObject != 0) ? removeBookmark(internalObject, ((InternalObjectProvider)media).getInternalObject(), observer) : 0;
    }

    public int reorderBookmarks(MediaList modifiedBookmarks, UserRequestObserver observer) {
        // Unlike most methods here, a detached user returns the INVALID_NULL_ARG code rather than
        // 0. When attached, the list is unwrapped to its handle first.
        return (internalObject != 0) ? reorderBookmarks(internalObject, ((InternalObjectProvider)modifiedBookmarks).getInternalObject(), observer) : Status.Result.INVALID_NULL_ARG.getCode();
    }

    public int clearPromotion(ContentService service, UserRequestObserver observer) {
        return (internalObject != 0) ? clearPromotion(internalObject, ((InternalObjectProvider)service).getInternalObject(), observer) : 0;
    }

    public int setRatingStatus(User.RatingStatus status, UserRequestObserver observer) {
        // Sends the status as its getCode value; detached users also get the INVALID_NULL_ARG
        // code.
        return (internalObject != 0) ? setRatingStatus(internalObject, status.getCode(), observer) : Status.Result.INVALID_NULL_ARG.getCode();
    }

    /**
     * A detached user ignores the request ID.
     */
    public void cancel(int requestID) {
        if (internalObject != 0) {
            cancel(internalObject, requestID);
        }
    }

    public void finalize() {
        discard();
    }
}
