package com.velrelor.aios.aci;

/**
 * The Zone interface represents a single AIOS device.
 * <ul>
 *     <li>Observable object: see {@link ZoneObserver}.
 * </ul>
 */
public interface Zone {

    String getName();
    String getId();
    int setName(String name);
    int addMember(AiosDevice device);
    int removeMember(AiosDevice device);
    int execute(ZoneObserver observer);
    void cancel();
    int disband(ZoneObserver observer);
    long getVolume();
    boolean setVolume(long volume);
    boolean volumeUp(long step);
    boolean volumeDown(long step);
    boolean setMute(boolean mute);
    boolean isMute();
    boolean isMember(AiosDevice device);
    int getNumMembers();
    AiosDevice getMember(int index);
    boolean startVolumeChange();
    boolean isMinimised();
    int minimise(boolean minimise);
}
