/*
 * Runs a background watchdog while the UI is paused and calls ShutdownHooks.shutdown after an hour
 * without activity; UI_RESUME cancels it. The static watchdogThread reference, guarded by the
 * class lock, decides which thread is still watching, and clearing it makes the running loop exit
 * at its next check. Separately, a task-swipe flag ends the process one second later if it is
 * still set.
 */
package com.talnovel.connect.control;

import android.os.SystemClock;

import java.util.Locale;

public class InactivityMonitor {
    private static volatile Thread watchdogThread = null;
    private static long lastActivityTime = 0;
    private static boolean taskSwiped = false;

    private static final InterruptManager.InterruptListener lifecycleListener = new InterruptManager.InterruptListener() {
        @Override
        public void attach(InterruptManager.InterruptEvent event) {
            switch (event) {
                case UI_PAUSE: {
                    InactivityMonitor.startWatchdog();
                    break;
                }
                case UI_RESUME: {
                    InactivityMonitor.cancelWatchdog();
                    break;
                }
            }
        }

        @Override
        public boolean isActive() {
            return true;
        }
    };

    public static InterruptManager.InterruptListener getLifecycleListener() {
        return lifecycleListener;
    }

    /**
     * Starts at most one watchdog, and only while ControllerManager reports active; a second
     * UI_PAUSE while one is running does nothing.
     */
    private static synchronized void startWatchdog() {
        if (ControllerManager.isActive() && watchdogThread == null) {
            watchdogThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("DenonController:ShutdownWatch");
                    final long maxInactiveMillis = 1000 * 60 * 60;
                    lastActivityTime = SystemClock.elapsedRealtime();

                    // Checks once a minute and shuts down after an hour of inactivity
                    while (isWatching()) {
                        // Inactivity counts from the thread's start and is checked once a minute,
                        // so shutdown fires at the first check past 3,600,000 ms, within a minute
                        // after the hour.
                        long inactiveTime = SystemClock.elapsedRealtime() - lastActivityTime;
                        AppLog.log("Shutdown", String.format(Locale.US, "Inactive time tracking: %d ms", inactiveTime));
                        if (inactiveTime <= maxInactiveMillis) {
                            try {
                                Thread.sleep(1000 * 60);
                            } catch (Exception ex) {
                                // interrupted: re-check whether still watching
                            }
                            continue;
                        }
                        AppLog.log("Shutdown", "Inactive time reached SHUTDOWN");
                        // shutdown() cancels the watchdog, which clears the reference and
                        // interrupts this same thread; the break then ends the loop.
                        ShutdownHooks.shutdown();
                        break;
                    }
                }
            });
            AppLog.log("Shutdown", "Inactive time tracking: START");
            watchdogThread.start();
        }
    }

    /**
     * Only clears the reference and does not interrupt, so a sleeping watchdog notices up to a
     * minute later and then exits without shutting down.
     */
    public synchronized static void stopWatchdog() {
        watchdogThread = null;
    }

    /**
     * The interrupt wakes the thread from its minute-long sleep so it rechecks isWatching at once;
     * by then the reference is already null.
     */
    public synchronized static void cancelWatchdog() {
        if (watchdogThread != null) {
            watchdogThread.interrupt();
        }
        stopWatchdog();
    }

    private synchronized static boolean isWatching() {
        return watchdogThread == Thread.currentThread();
    }

    // Exits the app one second after a task swipe unless the flag has been cleared by then
    public static void setTaskSwiped(boolean isTaskSwiped) {
        InactivityMonitor.taskSwiped = isTaskSwiped;
        AppLog.log("Shutdown", String.format(Locale.US, "Task swipe flag set: %s", isTaskSwiped));
        if (isTaskSwiped) {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (InactivityMonitor.taskSwiped) {
                        AppLog.log("Shutdown", "Task swipe detected");
                        System.exit(0);
                    }
                }
            }, 1000);
        }
    }
}
