package com.velrelor.aci.services;

import android.os.Handler;
import android.os.Looper;

/**
 * Background thread with its own Looper.
 *
 * Call Worker.startWorker() to start the thread. Runnables passed to post(runnable) from any
 * thread are then executed on this worker thread.
 */
public class Worker extends Thread {
    private static Worker instance;
    /**
     * Set on the worker thread only after Looper.prepare. Any post made before then is dropped.
     */
    private static Handler handler;

    public static void startWorker() {
        if (instance == null) {
            instance = new Worker();
            instance.start();
        }
    }

    public static void shutdown() {
        Handler unregister = handler;
        if (unregister != null) {
            // Ends the loop so run returns and the thread can finish.
            unregister.getLooper().quit();
        }
        instance = null;
        handler = null;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("DenonController:Worker");

        Looper.prepare();

        if (handler == null) {
            // new Handler() binds to the current thread's Looper, so it must follow prepare.
            handler = new Handler();
        }

        Looper.loop();
    }

    public static void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
