/*
 * Wraps a native content service behind the ContentService interface: each service call checks the
 * int handle, casts any Media, MediaList, MediaContainer, ContentRequestParams or User argument to
 * InternalObjectProvider to read its handle, and forwards the handles and observer objects to a
 * private native method. With a 0 handle nothing is forwarded and a fixed fallback comes back: -1
 * for request-style calls and the trial countdown, 0 for sizes, false for flags and an empty
 * string for text. The same handle is also held by the CService base, and setInternalObject keeps
 * both copies equal. discard, also run from finalize, deletes the native object only when this
 * wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.User;

public class CContentService extends CService implements ContentService, InternalObjectProvider {

    /**
     * Must stay equal to the base class copy, so change it only through setInternalObject.
     */
    private int internalObject;
    /**
     * Decides whether discard deletes the native object; the base class is given false as its
     * owner flag in the only super call.
     */
    private boolean _owner;

    /**
     * The base receives the same handle with false as its owner flag, while this wrapper's own
     * flag comes from owner.
     */
    public CContentService(int object, boolean owner){
        super(object, false);
        internalObject = object;
        _owner = owner;
    }

    /**
     * Gets a fresh native service from initializeObject(0, destroyJNI); owner only governs
     * discard.
     */
    public CContentService(boolean owner, boolean destroyJNI){
        this(initializeObject(0, destroyJNI), owner);
    }

    public CContentService(){
        this(true, true);
    }

    /**
     * instanceOK true keeps the given handle; false replaces it with what initializeObject(object,
     * destroyJNI) returns, computed in a static helper because it runs inside this(...).
     */
    public CContentService(int object, boolean owner, boolean instanceOK, boolean destroyJNI){
        this(getInternalObject(object, owner, instanceOK, destroyJNI), owner);
    }

    private static int getInternalObject(int object, boolean owner, boolean instanceOK, boolean destroyJNI)
    {
        return !instanceOK ? initializeObject(object, destroyJNI) : object;
    }

    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Updates both the local copy and the base copy so they never drift apart.
     */
    public void setInternalObject(int obj) {
        internalObject = obj;
        super.setInternalObject(obj);
    }

    /**
     * Clears through setInternalObject, so the base class also sees 0 after deletion; repeated
     * calls do nothing, and a non-owning wrapper is left untouched.
     */
    public void discard() {
        if(internalObject != 0 && _owner) {
            deleteObject(internalObject);
            setInternalObject(0);
        }
    }

    /**
     * Returns the native result, or -1 if this service has no handle. params must implement
     * InternalObjectProvider, as CContentRequestParams does, or the cast throws
     * ClassCastException, and a null params throws NullPointerException; if params was already
     * discarded its handle is 0, and 0 is what native code receives.
     */
    public int get(ContentRequestParams params, ContentObserver contentObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = get(internalObject, ((InternalObjectProvider) params).getInternalObject(), contentObserver);
        }
        return ret;
    }

    /**
     * Same forwarding as get, to the native search.
     */
    public int search(ContentRequestParams params, ContentObserver contentObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = search(internalObject, ((InternalObjectProvider) params).getInternalObject(), contentObserver);
        }
        return ret;
    }

    /**
     * The MediaList overload goes to addMediaList with a ServiceRequestObserver.
     */
    public int add(MediaList medias, ServiceRequestObserver contentObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret =  addMediaList(internalObject, ((InternalObjectProvider) medias).getInternalObject(), contentObserver);
        }
        return ret;
    }

    /**
     * The two add(Media, ...) overloads differ only in observer type and reach separate native
     * addMedia overloads; Java picks one from the static type, so a bare null observer argument is
     * ambiguous and needs a cast.
     */
    public int add(Media media, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = addMedia(internalObject, ((InternalObjectProvider) media).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int add(Media media, ContentObserver contentObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = addMedia(internalObject, ((InternalObjectProvider) media).getInternalObject(), contentObserver);
        }
        return ret;
    }

    /**
     * Same pairing for request records: the observer's static type picks which native
     * addContentRequestParams runs.
     */
    public int add(ContentRequestParams params, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = addContentRequestParams(internalObject, ((InternalObjectProvider) params).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int add(ContentRequestParams params, ContentObserver contentObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = addContentRequestParams(internalObject, ((InternalObjectProvider) params).getInternalObject(), contentObserver);
        }
        return ret;
    }

    /**
     * Removal goes to a different native method per argument type: list, single media or request
     * record.
     */
    public int remove(MediaList medias, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = removeMediaList(internalObject, ((InternalObjectProvider) medias).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int remove(Media media, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = removeMedia(internalObject, ((InternalObjectProvider) media).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int remove(ContentRequestParams params, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = removeContentRequestParams(internalObject, ((InternalObjectProvider) params).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int update(ContentRequestParams params, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = update(internalObject, ((InternalObjectProvider) params).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    /**
     * The playlist name reaches native code unchanged, with no null or empty check here.
     */
    public int createPlaylist(String pname, ContentObserver contentObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = createPlaylist(internalObject, pname, contentObserver);
        }
        return ret;
    }

    /**
     * The playlist must implement InternalObjectProvider; its handle is what identifies it to
     * native code.
     */
    public int deletePlaylist(MediaContainer playlist, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = deletePlaylist(internalObject, ((InternalObjectProvider) playlist).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int renamePlaylist(MediaContainer playlist, String name, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = renamePlaylist(internalObject, ((InternalObjectProvider) playlist).getInternalObject(), name, serviceRequestObserver);
        }
        return ret;
    }

    /**
     * Three handles are sent: this service, the media list and the playlist; both arguments are
     * cast, so a foreign implementation of either throws ClassCastException.
     */
    public int add(MediaList medias, MediaContainer playlist, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = add(internalObject, ((InternalObjectProvider) medias).getInternalObject(), ((InternalObjectProvider) playlist).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int remove(MediaList medias, MediaContainer playlist, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret =  remove(internalObject, ((InternalObjectProvider) medias).getInternalObject(), ((InternalObjectProvider) playlist).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    /**
     * position is passed through without any range check here.
     */
    public int reorder(MediaList medias, MediaContainer playlist, int position, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret =  reorder(internalObject, ((InternalObjectProvider) medias).getInternalObject(), ((InternalObjectProvider) playlist).getInternalObject(), position, serviceRequestObserver);
        }
        return ret;
    }

    /**
     * i is sent as the native requestid argument; with no handle the call is skipped silently.
     */
    public void cancel(int i){
        if(internalObject !=0) {
            cancel(internalObject, i);
        }
    }

    /**
     * Text getters convert native bytes with StringUtility and give an empty string when there is
     * no handle.
     */
    public String getDescription(){
        String ret = "";
        if(internalObject !=0) {
            ret =  StringUtility.byteArrayToString(getDescription(internalObject));
        }
        return ret;
    }

    public String getThumbnailUrl(){
        String ret = "";
        if(internalObject !=0) {
            ret =  StringUtility.byteArrayToString(getThumbnailUrl(internalObject));
        }
        return ret;
    }

    /**
     * Size getters fall back to 0 with no handle.
     */
    public int getThumbnailHeight(){
        int ret = 0;
        if(internalObject !=0) {
            ret =  getThumbnailHeight(internalObject);
        }
        return ret;
    }

    public int getThumbnailWidth(){
        int ret = 0;
        if(internalObject !=0) {
            ret =  getThumbnailWidth(internalObject);
        }
        return ret;
    }

    public String getLogoUrl(){
        String ret = "";
        if(internalObject !=0) {
            ret =  StringUtility.byteArrayToString(getLogoUrl(internalObject));
        }
        return ret;
    }

    public int getLogoHeight(){
        int ret = 0;
        if(internalObject !=0) {
            ret = getLogoHeight(internalObject);
        }
        return ret;
    }

    public int getLogoWidth(){
        int ret = 0;
        if(internalObject !=0) {
            ret = getLogoWidth(internalObject);
        }
        return ret;
    }

    /**
     * The User must implement InternalObjectProvider; its handle is sent alongside this service's
     * handle.
     */
    public boolean isEnabled(User user){
        boolean ret = false;
        if(internalObject !=0) {
            ret = isEnabled(internalObject, ((InternalObjectProvider) user).getInternalObject());
        }
        return ret;
    }

    public String getServiceUserName(User user){
        String ret = "";
        if(internalObject !=0) {
            ret = StringUtility.byteArrayToString(getServiceUserName(internalObject, ((InternalObjectProvider) user).getInternalObject()));
        }
        return ret;
    }

    /**
     * Boolean queries fall back to false with no handle.
     */
    public boolean loginRequired(){
        boolean ret = false;
        if(internalObject !=0) {
            ret =  loginRequired(internalObject);
        }
        return ret;
    }

    public boolean loginAvailable(){
        boolean ret = false;
        if(internalObject !=0) {
            ret = loginAvailable(internalObject);
        }
        return ret;
    }

    public boolean isHidden(User user){
        boolean ret = false;
        if(internalObject !=0) {
            ret = isHidden(internalObject, ((InternalObjectProvider) user).getInternalObject());
        }
        return ret;
    }

    /**
     * hide and show return the native result, or -1 when the service has no handle.
     */
    public int hide(User user, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret = hide(internalObject, ((InternalObjectProvider) user).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public int show(User user, ServiceRequestObserver serviceRequestObserver){
        int ret = -1;
        if(internalObject !=0) {
            ret =  show(internalObject, ((InternalObjectProvider) user).getInternalObject(), serviceRequestObserver);
        }
        return ret;
    }

    public boolean isTrialAccount(User user){
        boolean ret = false;
        if(internalObject !=0) {
            ret = isTrialAccount(internalObject, ((InternalObjectProvider) user).getInternalObject());
        }
        return ret;
    }

    /**
     * Falls back to -1 rather than 0 with no handle, so a 0 result can only come from native code.
     */
    public int getTrialCountdown(User user){
        int ret = -1;
        if(internalObject !=0) {
            ret = getTrialCountdown(internalObject, ((InternalObjectProvider) user).getInternalObject());
        }
        return ret;
    }

    /**
     * The observer goes to native code as-is; the return is the native result or -1.
     */
    public int getActivationCode( MetadataObserver observer){
        int ret = -1;
        if(internalObject !=0) {
            ret = getActivationCode(internalObject, observer);
        }
        return ret;
    }

    public int retrieveOAuthUrl( MetadataObserver observer){
        int ret = -1;
        if(internalObject !=0) {
            ret = retrieveOAuthUrl(internalObject, observer);
        }
        return ret;
    }

    public String getHomeUrl(){
        String ret = "";
        if(internalObject !=0) {
            ret =  StringUtility.byteArrayToString(getHomeUrl(internalObject));
        }
        return ret;
    }

    public String getPromoUrl(){
        String ret = "";
        if(internalObject !=0) {
            ret =  StringUtility.byteArrayToString(getPromoUrl(internalObject));
        }
        return ret;
    }

    public String getConfigSettings(){
        String ret = "";
        if(internalObject !=0) {
            ret =  StringUtility.byteArrayToString(getConfigSettings(internalObject));
        }
        return ret;
    }

    /**
     * Per-user text: the user's handle is sent and the returned bytes converted; empty string with
     * no handle.
     */
    public String getPromoStatus(User user){
        String ret = "";
        if(internalObject !=0) {
            ret = StringUtility.byteArrayToString(getPromoStatus(internalObject, ((InternalObjectProvider) user).getInternalObject()));
        }
        return ret;
    }

    @Override
    public void finalize() {
        // An owned service that was never discarded explicitly is deleted when the wrapper is
        // collected.
        discard();
    }

    private native void deleteObject(int object);

    /**
     * Static so it can run inside the this(...) call of the constructors.
     */
    private static native int initializeObject(int object, boolean owner);

    private native int get(int object, int params, ContentObserver observer);

    private native int search(int object, int params, ContentObserver observer);

    private native int addMediaList(int object, int params, ServiceRequestObserver observer);

    private native int addMedia(int object, int params, ServiceRequestObserver observer);

    /**
     * Told apart from the previous addMedia only by the observer's Java type.
     */
    private native int addMedia(int object, int params, ContentObserver observer);

    private native int addContentRequestParams(int object, int params, ServiceRequestObserver observer);

    private native int addContentRequestParams(int object, int params, ContentObserver observer);

    private native int removeContentRequestParams(int object, int params, ServiceRequestObserver serviceRequestObserver);

    private native int removeMedia(int object, int params, ServiceRequestObserver serviceRequestObserver);

    private native int removeMediaList(int object, int params, ServiceRequestObserver serviceRequestObserver);

    private native int update(int object, int params, ServiceRequestObserver serviceRequestObserver);

    private native int createPlaylist(int object, String pname, ContentObserver contentObserver);

    private native int deletePlaylist(int object, int params, ServiceRequestObserver serviceRequestObserver);

    private native int renamePlaylist(int object, int params, String name, ServiceRequestObserver serviceRequestObserver);

    private native int add(int object, int params, int playlist, ServiceRequestObserver serviceRequestObserver);

    private native int remove(int object, int params, int playlist, ServiceRequestObserver serviceRequestObserver);

    private native int reorder(int object, int params, int playlist, int position, ServiceRequestObserver serviceRequestObserver);

    private native void cancel(int object, int requestid);

    private native byte[] getDescription(int object);

    private native byte[] getThumbnailUrl(int object);

    private native int getThumbnailHeight(int object);

    private native int getThumbnailWidth(int object);

    private native byte[] getLogoUrl(int object);

    private native int getLogoHeight(int object);

    private native int getLogoWidth(int object);

    private native boolean isEnabled(int object, int user);

    private native byte[] getServiceUserName(int object, int user);

    private native boolean loginRequired(int object);

    private native boolean loginAvailable(int object);

    private native boolean isHidden(int object, int user);

    private native int hide(int object, int user, ServiceRequestObserver serviceRequestObserver);

    private native int show(int object, int user, ServiceRequestObserver serviceRequestObserver);

    private native boolean isTrialAccount(int object, int user);

    private native int getTrialCountdown(int object, int user);

    private native int getActivationCode(int object, MetadataObserver observer);

    private native int retrieveOAuthUrl(int object, MetadataObserver observer);

    private native byte[] getHomeUrl(int object);

    private native byte[] getPromoUrl(int object);

    private native byte[] getConfigSettings(int object);

    private native byte[] getPromoStatus(int object, int user);

}
