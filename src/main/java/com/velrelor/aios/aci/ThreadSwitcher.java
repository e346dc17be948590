package com.velrelor.aios.aci;

/**
 * Called by the native library when callbacks are pending: the implementation switches to its
 * own thread and runs {@link AiosController#runCallbacks()} there.
 */
public interface ThreadSwitcher {
    void switchThread();
}
