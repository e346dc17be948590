package com.velrelor.aios.aci;

/**
 * The WirelessProfile represents a wireless network profile.
 */
public interface WirelessProfile {
}
