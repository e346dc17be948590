/*
 * Relays log-upload events from native code to a LogUploadObserver through CallbackMessageService.
 * Three posting methods build arrays laid out as class, dispatcher name, event ordinal, observer,
 * payload. dispatchCallbacks sends both success kinds to onSuccess and failures to onFailure,
 * which reports progress.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.LogUploadObserver;

public class CLogUploadObserverHandler {
    private enum UploadEvent {SUCCESS, SUCCESS_TICKET, FAILURE}
    private static final String callbackDispatcher = "dispatchCallbacks";

    public static void dispatchCallbacks(Object[] args) {
        // The ordinals are SUCCESS 0, SUCCESS_TICKET 1 and FAILURE 2. onSuccess tells the two
        // success kinds apart by payload type, not by this value.
        int event             = (Integer)args[2];
        if      (event == UploadEvent.SUCCESS        .ordinal() ||
                 event == UploadEvent.SUCCESS_TICKET .ordinal()) onSuccess(args);
        else if (event == UploadEvent.FAILURE        .ordinal()) onFailure(args);
    }

    /**
     * Posts SUCCESS_TICKET with the string as payload; a null argument makes new String throw
     * before anything is posted.
     */
    public static void success(LogUploadObserver observer, String Exception) {

        CallbackMessageService cms =  CallbackMessageService.getInstance();
        if(cms != null) {
	        Object[] callbackInfo = {CLogUploadObserverHandler.class, callbackDispatcher,
	        		new Integer(UploadEvent.SUCCESS_TICKET.ordinal()),
	                observer,
	                new String(Exception),
	        };
	        cms.postCallback(callbackInfo);
        }
    }

    /**
     * Posts SUCCESS with the service handle as an Integer payload.
     */
    public static void success(LogUploadObserver observer, int service) {
    	CallbackMessageService cms =  CallbackMessageService.getInstance();
    	if(cms != null) {
	        Object[] callbackInfo = {CLogUploadObserverHandler.class, callbackDispatcher,
	        		new Integer(UploadEvent.SUCCESS.ordinal()),
	                observer,
	                new Integer(service)
	        };
	        cms.postCallback(callbackInfo);
    	}

    }

    public static void onSuccess(Object[] args) {
        LogUploadObserver pCb = (LogUploadObserver)args[3];

        // A String in slot 4 can only come from the string overload and is reported through
        // onUploadError; otherwise slot 4 is a service handle.
        if (args[4] instanceof String) {
             pCb.onUploadError((String) args[4]);
        } else {
             // A non-zero handle is wrapped in a new CService, while zero gives null.
             pCb.onUploadComplete((((Integer)args[4]) != 0) ? new CService((Integer)args[4], true, false, false) : null);
        }
    }

    public static void failure(LogUploadObserver observer,
                                   int service, int percent) {
    	CallbackMessageService cms =  CallbackMessageService.getInstance();
    	if(cms != null) {
	        Object[] callbackInfo = {CLogUploadObserverHandler.class, callbackDispatcher,
	        		new Integer(UploadEvent.FAILURE.ordinal()),
	                observer,
	                new Integer(service),
	                new Integer(percent)
	        };
	        cms.postCallback(callbackInfo);
    	}
    }

    /**
     * The service handle is in slot 4 and the percent in slot 5, and both reach onUploadProgress.
     */
    public static void onFailure(Object[] args) {
        ((LogUploadObserver)args[3]).onUploadProgress((((Integer)args[4]) != 0) ? new CService((Integer)args[4], true, false, false) : null, (Integer)args[5]);
    }
}
