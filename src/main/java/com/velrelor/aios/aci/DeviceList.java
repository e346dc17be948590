/*
 * Abstract list of AiosDevice entries. Entries are read by index with getNumEntries and getDevice,
 * and changed with append, remove or clear.
 */
package com.velrelor.aios.aci;

/**
 * A list of devices.
 */
public abstract class DeviceList {

    public abstract int getNumEntries();

    public abstract AiosDevice getDevice(int i);

    public abstract int append(AiosDevice device);

    public abstract int remove(AiosDevice device);

    public abstract int remove(int i);

    public abstract void clear();
}
