/*
 * Low-latency config capability type; declares no members beyond ConfigCapability.
 */
package com.velrelor.aios.aci;

public interface LowLatencyConfigCapability
                extends ConfigCapability {
}
