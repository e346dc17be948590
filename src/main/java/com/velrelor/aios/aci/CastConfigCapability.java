/*
 * Marker capability type that adds nothing to ConfigCapability.
 */
package com.velrelor.aios.aci;

public interface CastConfigCapability extends ConfigCapability {
}
