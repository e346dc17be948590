/*
 * Exposes a native upgrade service as UpgradeService, keeping its int handle and an ownership flag
 * in step with the CService parent. check and checkByAlias pass an observer down with the request.
 * download takes a Metadata that must also be an InternalObjectProvider, and upgrade and cancel
 * act on the same handle. Each call does nothing or returns a default while the handle is 0.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.UpgradeDownloadObserver;
import com.velrelor.aios.aci.UpgradeService;

public class CUpgradeService extends CService implements UpgradeService, InternalObjectProvider {
    private int      internalObject = 0;
    private boolean  owner = false;

    private native static int initializeObject(int internalObjectArg, boolean ownerArg);

    private native void deleteObject(int arg);

    private native boolean check(int arg1, String arg2, String arg3, MetadataObserver arg4);

    private native boolean checkByAlias(int arg1, String arg2, String arg3, MetadataObserver arg4);

    private native int download(int arg1, int arg2, UpgradeDownloadObserver arg3);

    private native void upgrade(int arg1);

    private native void cancel(int arg1);

    public CUpgradeService(int internalObjectArg, boolean ownerArg) {
        super(internalObjectArg, false);
        internalObject = internalObjectArg;
        owner = ownerArg;
    }

    public CUpgradeService(boolean ownerArg, boolean ownedArg) {
        this(initializeObject(0, ownedArg), ownerArg);
    }

    public CUpgradeService() {
        // Passes ownedArg false, where CTrack and CUser default to true; the flag goes straight
        // into initializeObject.
        this(true, false);
    }

    public CUpgradeService(int internalObjectArg, boolean ownerArg, boolean ownedArg, boolean lookup) {
        this(getInternalObject(internalObjectArg, ownerArg, ownedArg, lookup), ownerArg);
    }

    private static int getInternalObject(int internalObjectArg, boolean ownerArg, boolean ownedArg, boolean lookup) {
        // Only a not-owned handle is run through initializeObject with the lookup flag.
        return (!ownedArg) ? initializeObject(internalObjectArg, lookup) : internalObjectArg;
    }

    public int getInternalObject() {
        return internalObject;
    }

    public void setInternalObject(int internalObjectArg) {
        internalObject = internalObjectArg;
        super.setInternalObject(internalObjectArg);
    }

    public void discard() {
        if ((internalObject != 0) && owner) {
            deleteObject(internalObject);

            // Resetting through setInternalObject also clears the parent's copy, so finalize after
            // discard deletes nothing.
            setInternalObject(0);
        }
    }

    public boolean check(String url, String metadata, MetadataObserver observer) {
        return (internalObject != 0) ? check(internalObject, url, metadata, observer) : false;
    }

    public boolean checkByAlias(String url, String alias, MetadataObserver observer) {
        return (internalObject != 0) ? checkByAlias(internalObject, url, alias, observer) : false;
    }

    public int download(Metadata metadata, UpgradeDownloadObserver observer) {
        // With no handle, returns the INVALID_NULL_ARG code. Otherwise metadata is cast to
        // InternalObjectProvider, so a Metadata of another class throws ClassCastException and
        // null throws NullPointerException.
        return (internalObject != 0) ? download(internalObject, ((InternalObjectProvider)metadata).getInternalObject(), observer) : Status.Result.INVALID_NULL_ARG.getCode();
    }

    public void upgrade() {
        if (internalObject != 0) {
            upgrade(internalObject);
        }
    }

    public void cancel() {
        if (internalObject != 0) {
            cancel(internalObject);
        }
    }

    public void finalize() {
        discard();
    }
}
