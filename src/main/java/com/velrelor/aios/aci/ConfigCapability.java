package com.velrelor.aios.aci;

/**
 * A configuration capability of a device; {@link ConfigDevice#getCapability} hands it out.
 */
public interface ConfigCapability {

    /**
     * @return which capability this is.
     */
    ConfigDevice.Capabilities getCapabilityType();
}
