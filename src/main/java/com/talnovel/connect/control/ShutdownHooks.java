/*
 * Keeps a list of shutdown listeners; on shutdown it stops the inactivity watchdog and then calls
 * every listener on the main thread.
 */
package com.talnovel.connect.control;

import java.util.ArrayList;

public class ShutdownHooks {
    public interface ShutdownListener {
        void onShutdown();
    }

    private static final ArrayList<ShutdownListener> listeners = new ArrayList<>();

    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Duplicates, compared with equals, are ignored, and new listeners go to the front, so the
     * most recently registered one is notified first.
     */
    public static void addListener(ShutdownListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(0, listener);
            }
        }
    }

    public static void shutdown() {
        // Stop any watchdog activity first
        InactivityMonitor.cancelWatchdog();

        // Notify the listeners through the main handler
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyListeners();
            }
        });
    }

    /**
     * Iterates a copy taken under the lock, so listeners may add or clear listeners during
     * onShutdown without breaking the loop.
     */
    public static void notifyListeners() {
        ArrayList<ShutdownListener> listenersCopy;
        synchronized (listeners) {
            listenersCopy = new ArrayList<>(listeners);
        }
        for (ShutdownListener listener : listenersCopy) {
            listener.onShutdown();
        }
    }
}
