/*
 * Queues service observer events and replays them later. Each producer posts an Object[] to
 * CallbackMessageService: the class, the dispatcher name, a type ordinal at index 2, the
 * ServiceObserver at 3 and int payloads from 4 onward. dispatchCallbacks picks the on* method by
 * type. The on* methods rebuild ContentService wrappers from native handles before calling the
 * observer. With no message service instance, events are dropped.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.ServiceObserver;

public class CServiceObserverHandler {
    /**
     * These ordinals are the type codes stored at index 2, so their order is shared by the
     * producers and the dispatcher.
     */
    private enum ServiceCallbackType {
	ADD_SERVICE,
	REMOVE_SERVICE,
	UPDATED,
	SERVICE_LOGIN,
	SERVICE_LOGOUT
    }

    /**
     * Has to match the dispatchCallbacks method name, which is the dispatcher every posted message
     * names.
     */
    private static final String callbackDispatcher = "dispatchCallbacks";

    private static ContentService getService(int obj) {
	// A handle of 0 reaches the observer as null. Any other value gets a CContentService that owns
	// the handle.
	ContentService ret = null;
	if (obj != 0) {
		ret = new CContentService(obj, true);
	}
	return ret;
    }

    public static void dispatchCallbacks(Object[] callbackArgs) {
	// A type code with no matching constant is ignored without error.
	int callbackType = ((Integer)callbackArgs[2]).intValue();
	if (callbackType == ServiceCallbackType.ADD_SERVICE.ordinal()) {
	    onAddService(callbackArgs);
	} else if (callbackType == ServiceCallbackType.REMOVE_SERVICE.ordinal()) {
	    onRemoveService(callbackArgs);
	} else if (callbackType == ServiceCallbackType.UPDATED.ordinal()) {
	    onUpdated(callbackArgs);
	} else if (callbackType == ServiceCallbackType.SERVICE_LOGIN.ordinal()) {
	    onServiceLogin(callbackArgs);
	} else if (callbackType == ServiceCallbackType.SERVICE_LOGOUT.ordinal()) {
	    onServiceLogout(callbackArgs);
	}
    }

    public static void addService(ServiceObserver handler, int arg) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	// If getInstance returns null the event is discarded.
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceCallbackType.ADD_SERVICE.ordinal()), handler, new Integer(arg) });
	}
    }

    public static void removeService(ServiceObserver handler, int arg) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceCallbackType.REMOVE_SERVICE.ordinal()), handler, new Integer(arg) });
	}
    }

    public static void updated(ServiceObserver handler, int arg) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceCallbackType.UPDATED.ordinal()), handler, new Integer(arg) });
	}
    }

    /**
     * arg is the service handle at index 4, and item is an int passed through at index 5.
     */
    public static void serviceLogin(ServiceObserver handler, int arg, int item) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceCallbackType.SERVICE_LOGIN.ordinal()), handler, new Integer(arg),
                            new Integer(item) });
	}
    }

    /**
     * reason travels at index 5 and reaches onServiceRemovedWithReason unchanged.
     */
    public static void serviceLogout(ServiceObserver handler, int arg, int reason) {
	CallbackMessageService cms = CallbackMessageService.getInstance();
	if (cms != null) {
	    cms.postCallback(
                    new Object[] { CServiceObserverHandler.class, callbackDispatcher,
                            new Integer(ServiceCallbackType.SERVICE_LOGOUT.ordinal()),
                            handler, new Integer(arg), new Integer(reason) });
	}
    }

    public static void onAddService(Object[] callbackArgs) {
	((ServiceObserver)callbackArgs[3]).onServiceAdded((getService(((Integer)callbackArgs[4]).intValue())));
    }

    public static void onRemoveService(Object[] callbackArgs) {
	((ServiceObserver)callbackArgs[3]).onServiceRemoved((getService(((Integer)callbackArgs[4]).intValue())));
    }

    public static void onUpdated(Object[] callbackArgs) {
	((ServiceObserver)callbackArgs[3]).onServiceUpdated((getService(((Integer)callbackArgs[4]).intValue())));
    }

    /**
     * Login messages go to onServiceStatusChanged with the wrapped service and the int from index
     * 5.
     */
    public static void onServiceLogin(Object[] callbackArgs) {
	((ServiceObserver)callbackArgs[3]).onServiceStatusChanged(getService(((Integer)callbackArgs[4]).intValue()), ((Integer)callbackArgs[5]).intValue());
    }

    /**
     * Logout messages become onServiceRemovedWithReason, with the service wrapper or null and the
     * reason code.
     */
    public static void onServiceLogout(Object[] callbackArgs) {
	((ServiceObserver)callbackArgs[3]).onServiceRemovedWithReason((getService(((Integer)callbackArgs[4]).intValue())), ((Integer)callbackArgs[5]).intValue());
    }
}
