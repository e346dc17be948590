package com.velrelor.aios.aci;

/**
 * A device on the network that an external device capability can control.
 */
public abstract class ExtNetworkDevice {

    public abstract String getID();

    public abstract String getIP();

    public abstract String getName();
}
