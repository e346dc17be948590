package com.velrelor.aios.aci;

/**
 * Builds a zone from its members.
 */
public abstract class ZoneFactory {

    public abstract void createZone(String names, ZoneObserver observer);

    public abstract int addMember(AiosDevice device);

    public abstract void removeMember(AiosDevice device);
}
