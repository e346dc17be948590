/*
 * Wraps a native media player object, held as an int handle, behind the MediaPlayer interface.
 * Each public method checks that the handle is non-zero and then forwards to a matching private
 * native method. When there is no native object it returns a fixed fallback instead: false, 0, an
 * empty string, null or a default. Constructors either create the native object through
 * initializeObject or adopt a known handle, and the owner flag decides whether discard, also run
 * from finalize, deletes it. Results that are themselves native handles, such as the current
 * stream, play queue and devices, are wrapped in Java objects, and zero handles become null.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlaybackObserver;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;

/**
 * Common implementation of MediaPlayer backed by a native object.
 */
public class CMediaPlayer implements MediaPlayer, InternalObjectProvider {

    /**
     * Balance reported by getBalance when there is no native object; it is half of DEFAULT_RANGE,
     * so with no handle getBalance gives 50 on a range of 100, the middle position.
     */
    private static final int DEFAULT_BALANCE        = 50;
    /**
     * Balance range reported by getBalanceRange when there is no native object.
     */
    private static final int DEFAULT_RANGE          = 100;

    /**
     * This variable holds a reference to the internal C++ object.
     */
    private int internalObject;

    /**
     * This variable indicates whether this object owns the native object.
     */
    private boolean owner;
    
    // creates the native object
    private native static int initializeObject(int internalObject, boolean enableLogging);

    /**
     * Constructor storing a reference to an existing native object;
     * the given handle is returned by getInternalObject()
     *
     * @param       internalObject  handle of the internal C++ object to set
     * @param owner  indicates if this object owns the native object
     */
    public CMediaPlayer(int internalObject, boolean owner) {
        // A handle of 0 means there is no native object, and every public method below then skips
        // its native call and returns its fallback.
        this.internalObject = internalObject;
        // Only an owning instance deletes the native object in discard; a non-owner leaves the
        // handle untouched.
        this.owner = owner;
    }

    /**
     * Constructor which initializes the internal pointer
     * by calling the native initialization routine.
     *
     * @param owner  indicates if this object owns the native object
     * @param enableLogging flag passed to the native initialization
     */
    public CMediaPlayer(boolean owner, boolean enableLogging) {
        // Passes 0 as the existing handle so that initializeObject creates a fresh native object,
        // whose returned handle becomes this instance's handle.
        this(initializeObject(0, enableLogging), owner);
    }

    /**
     * Constructor which initializes the internal pointer
     * by calling the native initialization routine.
     */
    public CMediaPlayer() {
        // Defaults to owning the new native object with logging enabled, so the object is deleted
        // when this instance is discarded or finalized.
        this(true, true);
    }

    /**
     * Either initializes a new internal object or
     * simply copies the given reference to an existing one.
     */
    public CMediaPlayer(int internalObject, boolean owner, boolean existingObject, boolean enableLogging) {
        // The handle is chosen in a static helper because a delegating constructor call must be
        // the first statement, so no branch can come before it.
        this(getInternalObject(internalObject,owner,existingObject,enableLogging),owner);
    }

    /**
     * Wrapper method for testing if
     * an internal object has to be initialized or
     * simply a reference has to be copied
     */
    private static int getInternalObject(int internalObject, boolean owner, boolean existingObject, boolean enableLogging) {
        // When existingObject is false, the given handle goes to initializeObject and its result
        // is used; otherwise the handle is kept as is. For example, arguments (5, true, true,
        // false) yield handle 5 with no native call.
        if (!existingObject)
            return initializeObject(internalObject, enableLogging);
        else
            return internalObject;
    }

    /**
     * Method to return a link to the internal C++ object from
     * the Java object instance. This is a handle to the C++ object,
     * which was created in e.g. the constructor.
     *
     * @return  internal C++ object
     */
    @Override
    public int getInternalObject() {
        // Returns 0 once discard has released an owned native object.
        return internalObject;
    }

    public void setInternalObject(int internalObject) {
        // Replaces the handle without deleting the previous native object and without changing the
        // owner flag, so a later discard acts on the new handle.
        this.internalObject = internalObject;
    }

    public void discard() {
        // Zeroing the handle after deletion makes a second discard, including the one run by
        // finalize, do nothing, and turns all later calls into their fallback results.
        if (this.internalObject != 0 && owner) {
            deleteObject(this.internalObject);
            this.internalObject = 0;
        }
    }

    public MediaEntry getCurrentStream() {
        MediaEntry entry = null;
        if (internalObject != 0) {
            // The native call returns a handle to the current stream; 0 means there is none, and
            // the method then returns null.
            int o = getCurrentStream(internalObject);
            if (o != 0) {
                entry = MediaFactory2.createMediaEntry(o, true);
            }
        }
        return entry;
    }

    public int clearCurrentStream(PlaylistModifierObserver observer) {
        int result = 0;
        if (internalObject != 0) {
            // Without a native object the observer is never invoked and 0 is returned.
            result = clearCurrentStream(internalObject, observer);
        }
        return result;
    }

    public String getName(NameOption nameOption) {
        // Native code returns the name as bytes, which StringUtility converts; without a native
        // object the result is the empty string, never null.
        return internalObject != 0 ?
                StringUtility.byteArrayToString(getName(internalObject, nameOption.getValue())) : "";
    }

    public String getDeviceName() {
        // Same result as getName(NameOption.NAME_DEVICE).
        return internalObject != 0 ?
                StringUtility.byteArrayToString(getName(internalObject, NameOption.NAME_DEVICE.getValue())) :
                "";
    }

    public String getDeviceModelName() {
        return internalObject != 0 ? StringUtility.byteArrayToString(getDeviceModelName(internalObject)) : "";
    }

    public String getDeviceModelNumber() {
        return internalObject != 0 ? StringUtility.byteArrayToString(getDeviceModelNumber(internalObject)) : "";
    }

    public int getId() {
        return internalObject != 0 ? getId(internalObject) : 0;
    }

    public String getUUID() {
        return internalObject != 0 ? StringUtility.byteArrayToString(getUUID(internalObject)) : "";
    }

    public boolean isLocal() {
        return internalObject != 0 ? isLocal(internalObject) : false;
    }

    public void setPlaybackObserver(PlaybackObserver observer) {
        if (internalObject != 0) {
            setPlaybackObserver(internalObject, observer);
        }
    }

    public boolean setVolume(long level, int index) {
        return internalObject != 0 ? setVolume(internalObject, level, index) : false;
    }

    public int getVolume(int index) {
        return internalObject != 0 ? getVolume(internalObject, index) : 0;
    }

    public boolean volumeUp(long step, int index) {
        return internalObject != 0 ? volumeUp(internalObject, step, index) : false;
    }

    public boolean volumeDown(long step, int index) {
        return internalObject != 0 ? volumeDown(internalObject, step, index) : false;
    }

    public long getMaxVolume(int index) {
        return internalObject != 0 ? getMaxVolume(internalObject, index) : 0;
    }

    public boolean toggleMute(int index) {
        return internalObject != 0 ? toggleMute(internalObject, index) : false;
    }

    public boolean isMute(int index) {
        return internalObject != 0 ? isMute(internalObject, index) : false;
    }

    public long getBass() {
        return internalObject != 0 ? getBass(internalObject) : 0;
    }

    public long getTreble() {
        return internalObject != 0 ? getTreble(internalObject) : 0;
    }

    public long getSubwooferLevel() {
        return internalObject != 0 ? getSubwooferLevel(internalObject) : 0;
    }

    public void setBass(long bass) {
        if (internalObject != 0) {
            setBass(internalObject, bass);
        }
    }

    public void setTreble(long high) {
        if (internalObject != 0) {
            setTreble(internalObject, high);
        }
    }

    public void setSubwooferLevel(long subwooferLevel) {
        if (internalObject != 0) {
            setSubwooferLevel(internalObject, subwooferLevel);
        }
    }

    public long getMaxBass() {
        return internalObject != 0 ? getMaxBass(internalObject) : 0;
    }

    public long getMaxTreble() {
        return internalObject != 0 ? getMaxTreble(internalObject) : 0;
    }

    public long getMaxSubwooferLevel() {
        return internalObject != 0 ? getMaxSubwooferLevel(internalObject) : 0;
    }

    public void setPlaybackMode(PlaybackMode playbackMode) {
        if (internalObject != 0) {
            // The mode crosses to native code as the int from getValue(), while getPlaybackMode
            // maps the native result back by ordinal position.
            setPlaybackMode(internalObject, playbackMode.getValue());
        }
    }

    public PlaybackMode getPlaybackMode() {
        PlaybackMode playbackMode = PlaybackMode.INVALID;
        if (internalObject != 0) {
            // The native int is used as an index into PlaybackMode.values(), so it must be a valid
            // ordinal; a value outside the enum's range throws ArrayIndexOutOfBoundsException.
            // INVALID is returned only when there is no native object.
            playbackMode = PlaybackMode.values()[getPlaybackMode(internalObject)];
        }
        return playbackMode;
    }

    public void setRandom(boolean random) {
        if (internalObject != 0) {
            setRandom(internalObject, random);
        }
    }

    public boolean getRandom() {
        return internalObject != 0 ? getRandom(internalObject) : false;
    }

    public PlayerState getCurrentState() {
        PlayerState playerState = PlayerState.UNKNOWN;
        if (internalObject != 0) {
            // The native state is likewise an index into PlayerState.values() and must lie within
            // the enum's range; UNKNOWN is returned only without a native object.
            int k = getCurrentState(internalObject);
            playerState = PlayerState.values()[k];
        }
        return playerState;
    }

    public boolean play() {
        return internalObject != 0 ? play(internalObject) : false;
    }

    public boolean pause() {
        return internalObject != 0 ? pause(internalObject) : false;
    }

    public boolean resume() {
        return internalObject != 0 ? resume(internalObject) : false;
    }

    public boolean seek(long position) {
        return internalObject != 0 ? seek(internalObject, position) : false;
    }

    public boolean stop() {
        return internalObject != 0 ? stop(internalObject) : false;
    }

    public boolean next(int skipAmount) {
        return internalObject != 0 ? next(internalObject, skipAmount) : false;
    }

    public boolean prev() {
        return internalObject != 0 ? prev(internalObject) : false;
    }

    public int setPlaybackRate(int speed) {
        // Unlike the boolean methods, a missing native object is reported here as the
        // INVALID_NULL_ARG status code rather than as false or 0.
        int retResult = Status.Result.INVALID_NULL_ARG.getCode();
        if (internalObject != 0) {
            retResult = setPlaybackRate(internalObject, speed);
        }
        return retResult;
    }
    
    public int getPlaybackRate() {
        // With no native object the rate reads as 1, not 0.
        return internalObject != 0 ? getPlaybackRate(internalObject) : 1; 
    }

    public boolean isTimeSeekSupported() {
        return internalObject != 0 ? isTimeSeekSupported(internalObject) : false;
    }

    public boolean isNextSupported() {
        return internalObject != 0 ? isNextSupported(internalObject) : false;
    }

    public boolean isPrevSupported() {
        return internalObject != 0 ? isPrevSupported(internalObject) : false;
    }

    public int Play(Media media) {
        int result = 0;
        if (internalObject != 0) {
            // media must be non-null and implement InternalObjectProvider, or the cast or call
            // throws. This only happens when a native object exists, since the handle check comes
            // first. Native code receives only the media's handle.
            result = Play(internalObject, ((InternalObjectProvider)media).getInternalObject());
        }

        return result;
    }

    public int PlayNow(Media media) {
        int result = 0;
        if (internalObject != 0) {
            result = PlayNow(internalObject, ((InternalObjectProvider)media).getInternalObject());
        }
        return result;
    }

    public int PlayNext(Media media) {
        int result = 0;
        if (internalObject != 0) {
            result = PlayNext(internalObject, ((InternalObjectProvider)media).getInternalObject());
        }
        return result;
    }

    public int PlayLater(Media media) {
        int result = 0;
        if (internalObject != 0) {
            result = PlayLater(internalObject, ((InternalObjectProvider)media).getInternalObject());
        }
        return result;
    }

    public int Play(MediaList mediaList) {
        int result = 0;
        if (internalObject != 0) {
            // A media list needs its own native name, PlayMedialist, because a native Play taking
            // a list handle would have the same (int, int) signature as the single-media Play.
            result = PlayMedialist(internalObject, ((InternalObjectProvider)mediaList).getInternalObject());
        }
        return result;
    }

    // MediaList
    public int PlayNow(MediaList mediaList) {
        int result = 0;
        if (internalObject != 0) {
            // Separately named for the same signature reason as PlayMedialist; mediaList must
            // implement InternalObjectProvider.
            result = PlayNowMedialist(internalObject, ((InternalObjectProvider)mediaList).getInternalObject());
        }
        return result;
    }

    public int PlayNext(MediaList mediaList) {
        int result = 0;
        if (internalObject != 0) {
            result = PlayNextMedialist(internalObject, ((InternalObjectProvider)mediaList).getInternalObject());
        }
        return result;
    }

    public int PlayLater(MediaList mediaList) {
        int result = 0;
        if (internalObject != 0) {
            result = PlayLaterMedialist(internalObject, ((InternalObjectProvider)mediaList).getInternalObject());
        }
        return result;
    }

    // Cancel
    public boolean Cancel() {
        boolean result = false;
        if (internalObject != 0) {
            // Returns false when there is no native object to cancel on.
            result = Cancel(internalObject);
        }
        return result;
    }

    public PlayQueue getPlayQueue() {
        PlayQueue playQueue = null;
        if (internalObject != 0) {
            // A zero handle from native code means there is no play queue, and the method returns
            // null.
            int o = getPlayQueue(internalObject);
            if (o != 0) {
                playQueue = new CPlayQueue(o, true);
            }
        }
        return playQueue;
    }

    public boolean isAiosDevice() {
        return internalObject != 0 ? isAiosDevice(internalObject) : false;
    }

    public AiosDevice getAiosDevice() {
        AiosDevice aiosDevice = null;
        if (internalObject != 0) {
            // A zero handle gives null; otherwise the handle is wrapped in a new CAiosDevice on
            // each call.
            int o = getAiosDevice(internalObject);
            if (o != 0) {
                aiosDevice = new CAiosDevice(o, true);
            }
        }
        return aiosDevice;
    }

    public ConfigDevice getConfigDevice() {
        ConfigDevice configDevice = null;
        if (internalObject != 0) {
            int o = getConfigDevice(internalObject);
            if (o != 0) {
                configDevice = new CConfigDevice(o, true);
            }
        }
        return configDevice;
    }

    public boolean isVolumeSupported() {
        return internalObject != 0 ? isVolumeSupported(internalObject) : false;
    }

    public int getBalance() {
        // Falls back to DEFAULT_BALANCE, 50, without a native object.
        return internalObject != 0 ? getBalance(internalObject) : DEFAULT_BALANCE;
    }

    public int setBalance(int balance) {
        // As in setPlaybackRate, a missing native object yields the INVALID_NULL_ARG code.
        int result = Status.Result.INVALID_NULL_ARG.getCode();

        if (internalObject != 0) {
            result = setBalance(internalObject, balance);
        }

        return result;
    }

    public int getBalanceRange() {
        return internalObject != 0 ? getBalanceRange(internalObject) : DEFAULT_RANGE;
    }

    public boolean isGroupedPlayer() {
        return internalObject != 0 ? isGroupedPlayer(internalObject) : false;
    }

    public boolean togglePower() {
        return internalObject != 0 ? togglePower(internalObject) : false;
    }

    public boolean isPowerControlSupported() {
        return internalObject != 0 ? isPowerControlSupported(internalObject) : false;
    }

    public boolean isContinuousVolumeSupported() {
        return internalObject != 0 ? isContinuousVolumeSupported(internalObject) : false;
    }

    /**
     * Plays the given input of the given media server now.
     *
     * @param input the ServerInputs to play
     * @param server the server providing the input, may be null
     * @return result of the native call, or 0 without a native object
     */
    public int PlayNow(MediaServer.ServerInputs input, MediaServer server) {
        int result = 0;
        if (internalObject != 0) {
            // A null server is passed to native code as handle 0, while a non-null server must
            // implement InternalObjectProvider. input must be non-null because its getValue() is
            // read whenever a native object exists.
            result = PlayNowInput(internalObject, input.getValue(), (server != null) ? ((InternalObjectProvider)server).getInternalObject() : 0);
        }
        return result;
    }

    @Override
    public void finalize() {
        // Releases an owned native object when the garbage collector finalizes this instance; the
        // zero check in discard makes this a no-op after an explicit discard.
        discard();
    }

    /**
     * Frees the native object; it is called only from discard, and only for an owning instance
     * with a non-zero handle.
     */
    private native void deleteObject(int internalObject);

    private native byte[] getDeviceName(int internalObject);

    /**
     * String results come back from native code as byte arrays and are converted by the public
     * wrappers.
     */
    private native byte[] getName(int internalObject, int nameOption);

    private native byte[] getDeviceModelName(int internalObject);

    private native byte[] getDeviceModelNumber(int internalObject);

    private native int getId(int internalObject);

    private native boolean isLocal(int internalObject);

    private native byte[] getUUID(int internalObject);

    private native boolean getRandom(int internalObject);

    private native boolean next(int internalObject, int skipAmount);

    private native boolean prev(int internalObject);

    private native boolean stop(int internalObject);

    private native boolean seek(int internalObject, long pos);

    private native boolean resume(int internalObject);

    private native boolean pause(int internalObject);

    private native boolean play(int internalObject);

    private native int getCurrentState(int internalObject);

    private native void setRandom(int internalObject, boolean random);

    private native void setPlaybackMode(int internalObject, int playbackMode);

    private native int getPlaybackMode(int internalObject);

    private native void setSubwooferLevel(int internalObject, long subwooferLevel);

    private native void setTreble(int internalObject, long high);

    private native void setBass(int internalObject, long bass);

    private native long getMaxBass(int internalObject);

    private native long getMaxSubwooferLevel(int internalObject);

    private native long getMaxTreble(int internalObject);

    private native long getSubwooferLevel(int internalObject);

    private native long getTreble(int internalObject);

    private native long getBass(int internalObject);

    private native boolean isMute(int internalObject, int channelIndex);

    private native boolean toggleMute(int internalObject, int channelIndex);

    private native long getMaxVolume(int internalObject, int channelIndex);

    private native boolean volumeDown(int internalObject, long stepSize, int channelIndex);

    private native boolean volumeUp(int internalObject, long stepSize, int channelIndex);

    private native int getVolume(int internalObject, int channelIndex);

    private native boolean setVolume(int internalObject, long newVolume, int channelIndex);

    private native void setPlaybackObserver(int internalObject, PlaybackObserver playbackObserver);

    /**
     * Returns a native handle to the current stream, or 0 when there is none.
     */
    private native int getCurrentStream(int internalObject);

    private native int clearCurrentStream(int internalObject, PlaylistModifierObserver observer);

    private native int setPlaybackRate(int internalObject, int speed);

    private native int getPlaybackRate(int internalObject);

    private native boolean isTimeSeekSupported(int internalObject);

    private native boolean isNextSupported(int internalObject);

    private native boolean isPrevSupported(int internalObject);

    private native int Play(int internalObject, int media);

    private native int PlayNow(int internalObject, int media);

    private native int PlayNext(int internalObject, int media);

    private native int PlayLater(int internalObject, int media);

    private native int PlayMedialist(int internalObject, int mediaList);

    private native int PlayNowMedialist(int internalObject, int mediaList);

    private native int PlayNextMedialist(int internalObject, int mediaList);

    private native int PlayLaterMedialist(int internalObject, int mediaList);

    private native boolean Cancel(int internalObject);

    /**
     * These handle-returning methods yield 0 when the native side has no object to return; the
     * public wrappers map that to null.
     */
    private native int getPlayQueue(int internalObject);

    private native boolean isAiosDevice(int internalObject);

    private native int getAiosDevice(int internalObject);

    private native int getConfigDevice(int internalObject);

    private native boolean isVolumeSupported(int internalObject);

    private native int getBalance(int internalObject);

    private native int setBalance(int internalObject, int balance);

    private native int getBalanceRange(int internalObject);

    private native boolean isGroupedPlayer(int internalObject);

    private native boolean togglePower(int internalObject);

    private native boolean isPowerControlSupported(int internalObject);

    private native boolean isContinuousVolumeSupported(int internalObject);
    
    // the server input is passed as its integer value
    private native int PlayNowInput(int internalObject, int input, int server);
}
