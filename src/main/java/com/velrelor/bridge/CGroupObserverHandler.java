/*
 * Delivers group-change outcomes to a GroupObserver by posting messages through
 * CallbackMessageService and dispatching them later by type. succeeded posts a four-element array
 * with no status. failed posts five elements, with the status at index 4. dispatchCallbacks reads
 * the type ordinal at index 2 and calls onSucceeded, which invokes onChanged, or onFailed, which
 * invokes onGroupChanged with the status.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.GroupObserver;

/**
 * C implementation of the API group observer handler
 */
public class CGroupObserverHandler {
    private static final String callbackDispatcher = "dispatchCallbacks";
    
    private enum GroupCallbackType {
        SUCCESS,
        FAILURE
    }
    
    public static void dispatchCallbacks(Object[] params) {
        int groupCallbackType = (Integer) params[2];
        
        if (groupCallbackType == GroupCallbackType.SUCCESS.ordinal()) {
            onSucceeded(params);
        } else if (groupCallbackType == GroupCallbackType.FAILURE.ordinal()) {
            onFailed(params);
        }
    }
    
    public static void succeeded(GroupObserver observer) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        
        // With no callback service instance, the success is dropped silently.
        if (callbackService != null) {
            Object[] params = new Object[4];
            params[0] = CGroupObserverHandler.class;
            params[1] = callbackDispatcher;
            params[2] = new Integer(GroupCallbackType.SUCCESS.ordinal());
            params[3] = observer;
            
            callbackService.postCallback(params);
        }
    }
    
    public static void onSucceeded(Object[] params) {
        GroupObserver observer = (GroupObserver)params[3];
        
        observer.onChanged();
    }
    
    public static void failed(GroupObserver observer, int status) {
        CallbackMessageService callbackService = CallbackMessageService.getInstance();
        
        if (callbackService != null) {
            Object[] params = new Object[5];
            params[0] = CGroupObserverHandler.class;
            params[1] = callbackDispatcher;
            params[2] = new Integer(GroupCallbackType.FAILURE.ordinal());
            params[3] = observer;
            params[4] = new Integer(status);
            
            callbackService.postCallback(params);
        }
    }
    
    public static void onFailed(Object[] params) {
        GroupObserver observer = (GroupObserver)params[3];
        // Index 4 exists only in arrays built by failed, which is why this runs only for the
        // FAILURE tag.
        int status = (Integer)params[4];
        
        observer.onGroupChanged(status);
    }
}
