/*
 * Defers a ThreadSwitcher's switchThread call. switchThread posts an array naming this class,
 * dispatchCallbacks and the SWITCH ordinal, with the target in slot 3. dispatchCallbacks calls the
 * target's switchThread when it receives that array.
 */
package com.velrelor.bridge;

import com.velrelor.aci.services.CallbackMessageService;
import com.velrelor.aios.aci.ThreadSwitcher;

public class CThreadSwitcherHandler {

    private static enum ThreadSwitchEvent {
        SWITCH
    }

    private static final String callbackDispatcher = "dispatchCallbacks";

    /**
     * Codes other than SWITCH are ignored.
     */
    public static void dispatchCallbacks(Object [] args) {

        int event = ((Integer)args[2]).intValue();
        if (event == ThreadSwitchEvent.SWITCH.ordinal()) {
            onSwitchThread(args);
        }
    }

    /**
     * Nothing is posted when no CallbackMessageService instance exists, so the switch never
     * happens.
     */
    public static void switchThread(ThreadSwitcher pthis) {
        CallbackMessageService service = CallbackMessageService.getInstance();
        if (service != null) {
            Object [] callbackArguments = new Object[] {
                CThreadSwitcherHandler.class,
                callbackDispatcher,
                new Integer(ThreadSwitchEvent.SWITCH.ordinal()),
                (Object)pthis};
            service.postCallback(callbackArguments);
        }
    }

    public static void onSwitchThread(Object [] args) {
        ThreadSwitcher pthis = (ThreadSwitcher)args[3];
        pthis.switchThread();
    }
}
