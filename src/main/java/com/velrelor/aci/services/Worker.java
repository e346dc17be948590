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

    public static synchronized void startWorker() {
        if (instance == null) {
            instance = new Worker();
            instance.start();
            // Wait until the worker has its Handler so that posts made after this call are kept.
            while (handler == null && instance != null) {
                try {
                    Worker.class.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    public static synchronized void shutdown() {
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

        synchronized (Worker.class) {
            if (instance != this) {
                // shutdown was called before the Handler existed; do not start looping.
                Worker.class.notifyAll();
                return;
            }
            if (handler == null) {
                // new Handler() binds to the current thread's Looper, so it must follow prepare.
                handler = new Handler();
            }
            Worker.class.notifyAll();
        }

        Looper.loop();
    }

    public static synchronized void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
