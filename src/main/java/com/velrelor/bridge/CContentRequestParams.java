/*
 * Wraps a native content request record behind the ContentRequestParams interface, holding only an
 * int handle that each getter and setter passes to a private native method. A handle of 0 means no
 * native object: setters then do nothing and getters return fixed defaults (MEDIA_UNDEFINED,
 * FILTER_UNDEFINED, empty string, 0 or false). Enum values cross to native code as ordinals and
 * come back through values()[n], and strings come back as byte arrays that StringUtility turns
 * into String. Ownership is fixed at construction; discard, also run from finalize, deletes the
 * native object only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;

public class CContentRequestParams implements ContentRequestParams, InternalObjectProvider {
    /**
     * Native handle; discard resets it to 0, so later calls fall back to defaults instead of
     * passing a deleted handle to native code.
     */
    private int internalObject;
    /**
     * When true, discard deletes the native object; when false the handle is left alone.
     */
    private boolean _owner;

    /**
     * Wraps an existing handle as-is with no native call; a 0 handle gives a wrapper whose setters
     * are no-ops.
     */
    public CContentRequestParams(int object, boolean owner) {
        internalObject = object;
        _owner = owner;
    }
    /**
     * Gets a fresh native object by passing 0 to initializeObject, with destroyJNI handed on as
     * its second argument; owner only decides what discard does.
     */
    public CContentRequestParams(boolean owner, boolean destroyJNI) {
        this(initializeObject(0, destroyJNI), owner);
    }
    /**
     * A freshly created native object that this wrapper owns, so discard or finalization deletes
     * it.
     */
    public CContentRequestParams(){
        this( true, true);
    }
    /**
     * When ok is true the given handle is stored directly; when false the handle returned by
     * initializeObject(object, destroyJNI) is stored instead. Example: (5, true, true, x) stores
     * 5, while (5, true, false, x) stores whatever initializeObject(5, x) returns.
     */
    public CContentRequestParams(int object, boolean owner, boolean ok, boolean destroyJNI) {
        this(getInternalObject(object, owner, ok, destroyJNI), owner);
    }

    private static int getInternalObject(int object, boolean owner, boolean ok,boolean destroyJNI )
    {
        return !ok ? initializeObject(object, destroyJNI) : object;
    }
    @Override
    public int getInternalObject() {
        return internalObject;
    }

    /**
     * Replaces the handle without deleting the old one or changing ownership, so the previous
     * native object is no longer reachable from discard.
     */
    public void setInternalObject(int obj) {
        this.internalObject = obj;
    }

    /**
     * Zeroing after the delete makes a second call, or the later finalize, do nothing; a
     * non-owning wrapper keeps its handle.
     */
    public void discard() {
        if(this.internalObject != 0 && _owner) {
            deleteObject(this.internalObject);
            this.internalObject = 0;
        }
    }

    @Override
    public void finalize() {
        // Finalization runs the same path as discard, so an owned object that was never discarded
        // explicitly is deleted when the wrapper is collected.
        discard();
    }

    public void reset() {
        if(internalObject != 0) {reset(internalObject);}
    }

    public void setType(Media.MediaType type) {
        // The ordinal is sent, so native numbering follows the declaration order of
        // Media.MediaType; a null type throws NullPointerException here, but only when a handle
        // exists.
        if(internalObject != 0) {setType(internalObject, type.ordinal());}
    }

    public void setContextType(Media.MediaType type) {
        if(internalObject != 0) {setContextType(internalObject, type.ordinal());}
    }

    public void setId(String id) {
        if(internalObject != 0) {setId(internalObject, id);}
    }

    public void setContextId(String id) {
        if(internalObject != 0) {setContextId(internalObject, id);}
    }

    public void setName(String name) {
        if(internalObject != 0) {setName(internalObject, name);}
    }

    public void setContextName(String name) {
        if(internalObject != 0) {setContextName(internalObject, name);}
    }

    public void setFilter(Filter filter) {
        if(internalObject != 0) {setFilter(internalObject, filter.ordinal());}
    }

    public void setStart(int start) {
        if(internalObject != 0) {setStart(internalObject, start);}
    }

    public void setCount(int count) {
        if(internalObject != 0) {setCount(internalObject, count);}
    }

    public void setValue(String value) {
        if(internalObject != 0) {setValue(internalObject, value);}
    }

    /**
     * The Boolean is unboxed for the native call, so null throws NullPointerException when a
     * handle exists.
     */
    public void setUserRequest(Boolean isUserRequest) {
        if(internalObject != 0) {setUserRequest(internalObject, isUserRequest);}
    }

    public Media.MediaType getType() {
        Media.MediaType type = Media.MediaType.MEDIA_UNDEFINED ;
        // Maps the native number back by index into values(): 0 gives the first declared constant,
        // and a number outside the array throws ArrayIndexOutOfBoundsException.
        if(internalObject != 0) {type = Media.MediaType.values()[getType(internalObject)];}
        return type;
    }

    public Media.MediaType getContextType() {
        Media.MediaType type = Media.MediaType.MEDIA_UNDEFINED;
        if(internalObject != 0) {type = Media.MediaType.values()[getContextType(internalObject)];}
        return type;
    }

    public String getId() {
        String ret = "";
        // With no handle the result is the empty string, not null.
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getId(internalObject));}
        return ret;
    }

    public String getContextId() {
        String ret = "";
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getContextId(internalObject));}
        return ret;

    }

    public String getName() {
        String ret = "";
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getName(internalObject));}
        return ret;
    }

    public String getContextName() {
        String ret = "";
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getContextName(internalObject));}
        return ret;
    }

    public Filter getFilter() {
        Filter filter = Filter.FILTER_UNDEFINED;
        // Same index lookup as getType, against the declaration order of Filter.
        if(internalObject != 0) {filter = Filter.values()[getFilter(internalObject)];}
        return filter;
    }

    public int getStart() {
        // 0 comes back both with no handle and when the native start is 0, so callers cannot tell
        // these apart.
        int ret =  0;
        if(internalObject != 0) {ret = getStart(internalObject);}
        return ret;
    }

    public int getCount() {
        int ret =  0;
        if(internalObject != 0) {ret = getCount(internalObject);}
        return ret;
    }

    public String getValue() {
        String ret = "";
        if(internalObject != 0) {ret =  StringUtility.byteArrayToString(getValue(internalObject));}
        return ret;
    }

    public Boolean isUserRequest() {
        // The primitive result is boxed on return, so this Boolean is never null.
        boolean ret =  false;
        if(internalObject != 0) {ret = isUserRequest(internalObject);}
        return ret;
    }

    public Boolean getPandoraAutoComplete() {
        boolean ret =  false;
        if(internalObject != 0) {ret = getPandoraAutoComplete(internalObject);}
        return ret;
    }

    public void setPandoraAutoComplete(Boolean isAuto) {
        if(internalObject != 0) {setPandoraAutoComplete(internalObject, isAuto);}
    }

    public void setSortField(SortField sortField) {
        if(internalObject != 0) {setSortField(internalObject, sortField.ordinal());}
    }

    public void setExtraContextType(Media.MediaType type) {
        if(internalObject != 0) {setExtraContextType(internalObject, type.ordinal());}
    }

    public void setExtraContextId(String id) {
        if(internalObject != 0) {setExtraContextId(internalObject, id);}
    }

    public Media.MediaType getExtraContextType() {
        Media.MediaType type = Media.MediaType.MEDIA_UNDEFINED ;
        if(internalObject != 0) {type = Media.MediaType.values()[getExtraContextType(internalObject)];}
        return type;
    }

    public String getExtraContextId() {
        String ret = "";
        if(internalObject != 0) {ret = StringUtility.byteArrayToString(getExtraContextId(internalObject));}
        return ret;
    }

    /**
     * Static so the constructors can call it inside their this(...) arguments, before the instance
     * exists.
     */
    private static native int initializeObject(int object, boolean owner);

    private native void deleteObject(int object);

    private native void reset(int object);

    public static native int factory();

    private native void setType(int object, int type);

    private native void setContextType(int object, int contextType);

    private native void setId(int object, String id);

    private native void setContextId(int object, String contextId);

    private native void setName(int object, String name);

    private native void setContextName(int object, String contextName);

    private native void setFilter(int object, int filter);

    private native void setStart(int object, int start);

    private native void setCount(int object, int count);

    private native void setValue(int object, String value);

    private native void setUserRequest(int object, boolean isUserRequest);

    private native int getType(int object);

    private native int getContextType(int object);

    private native byte[] getId(int object);

    private native byte[] getContextId(int object);

    private native byte[] getName(int object);

    private native boolean getPandoraAutoComplete(int object);
    private native void setPandoraAutoComplete(int object, boolean isAuto);

    private native void setSortField(int object, int sortField);

    private native void setExtraContextType(int object, int type);

    private native void setExtraContextId(int object, String id);

    private native int getExtraContextType(int object);

    private native byte[] getExtraContextId(int object);

    private native byte[] getContextName(int object);

    private native int getFilter(int object);

    private native int getStart(int object);

    private native int getCount(int object);

    private native byte[] getValue(int object);

    private native boolean isUserRequest(int object);

}
