/*
 * Collects interrupt listeners in a synchronized list and sends network and UI events to those
 * that report themselves active. UI pause and resume only record the wanted state and schedule a
 * check 500 ms later. The check dispatches an event only when that state differs from the last
 * dispatched one, so a pause quickly followed by a resume sends nothing. Network events arrive
 * through the nested NetworkChangeListener and are dispatched at once on the calling thread.
 */
package com.talnovel.connect.control;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Central dispatcher for interrupt messages.
 */
public class InterruptManager {

    // Interruption Types
    public enum InterruptEvent
    {
        NETWORK_DOWN,
        NETWORK_UP,
        NETWORK_IP,
        UI_PAUSE,
        UI_RESUME
    }

    public interface InterruptListener extends ActiveCheck
    {
        void attach(InterruptEvent event);
    }

    /**
     * Guarded by its own monitor; dispatch iterates a copy, so listeners can add or remove
     * themselves while being notified.
     */
    private final static ArrayList listeners = new ArrayList<>();

    // Interruption State
    private static boolean paused = false;
    /**
     * uiPaused is the requested state, set right away; paused is the last dispatched state,
     * changed only by interruptCheck.
     */
    private static boolean uiPaused = false;

    public static void clearListeners()
    {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public static void reset()
    {
        clearListeners();

        // With both flags cleared, the next check after a uiPause dispatches UI_PAUSE again.
        uiPaused = false;
        paused = false;
    }

    public static void addListener(InterruptListener listener)
    {
        if (listener != null) {
            synchronized (listeners) {
                // Duplicates are ignored, so each listener gets an event at most once per
                // dispatch.
                if ( ! listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public static void removeListener(InterruptListener listener)
    {
        if (listener != null) {
            synchronized (listeners) {
                if (listeners.contains(listener)) {
                    listeners.remove(listener);
                }

            }
        }
    }

    public static void uiPause()
    {
        AppLog.log("Interrupt", "uiPause");
        uiPaused = true;

        // Example: uiPause then uiResume within 500 ms leaves uiPaused false when both checks run,
        // so paused stays false and no event is sent.
        MainHandler.postDelayed(interruptCheck, 500);
    }

    public static void uiResume()
    {
        AppLog.log("Interrupt", "uiResume");
        uiPaused = false;

        MainHandler.postDelayed(interruptCheck, 500);
    }

    public static boolean isPaused()
    {
        return paused;
    }

    private static void dispatch(InterruptEvent event)
    {
        ArrayList tmp;

        synchronized (listeners) {
            tmp = new ArrayList(listeners);
        }

        Iterator it = tmp.iterator();
        while (it.hasNext()) {
            InterruptListener listener = (InterruptListener)it.next();
            // Inactive listeners stay registered and are skipped only for this event.
            if (listener.isActive()) {
                listener.attach(event);
            }
        }
    }

    // Internal
    private static final Runnable interruptCheck = new Runnable()
    {
        @Override
        public void run()
        {
            AppLog.log("Interrupt", String.format("pauseCheck Read %s Write %s",
                        uiPaused ? "true" : "false",
                        paused ? "true" : "false"));

            if (paused != uiPaused) {
                paused = uiPaused;

                dispatch(paused ? InterruptEvent.UI_PAUSE : InterruptEvent.UI_RESUME);

                AppLog.log("Interrupt", "Interruption: " + (paused ? "PAUSE" : "RESUME"));
            }
        }
    };

    public static class NetworkChangeListener implements NetworkMonitor.NetworkCallback
    {
        /**
         * The private constructor leaves networkMonitorListener as the instance for code outside
         * this class.
         */
        private NetworkChangeListener() {}

        @Override
        public void onConnectionChanged(boolean connected)
        {
            if (connected) {
                AppLog.log("Interrupt", "NetworkChangeMonitor.changed(): UP");
                dispatch(InterruptEvent.NETWORK_UP);
            } else {
                AppLog.log("Interrupt", "NetworkChangeMonitor.changed(): DOWN");
                dispatch(InterruptEvent.NETWORK_DOWN);
            }
        }

        @Override
        public void onIpChanged()
        {
            AppLog.log("Interrupt", "NetworkChangeMonitor.changed(): IP");
            dispatch(InterruptEvent.NETWORK_IP);
        }
    }

    public static NetworkChangeListener networkMonitorListener = new NetworkChangeListener();
}
