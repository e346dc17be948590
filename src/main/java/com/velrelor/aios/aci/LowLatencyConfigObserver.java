/*
 * Callbacks reporting a new latency in milliseconds or a changed enabled flag.
 */
package com.velrelor.aios.aci;

public interface LowLatencyConfigObserver {
    
    void onLatencyChanged(int latencyMs);

    void onEnabledChanged(boolean enabled);
}
