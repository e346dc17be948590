/*
 * Collects the fields of one media object through its setters. Either createItem or
 * createContainer then builds the object from those fields. The builder holds state between calls,
 * so every field wanted must be set before the create call.
 */
package com.velrelor.aios.aci;

/**
 * Builds a media item or container from its fields.
 */
public abstract class MediaFactory {

    public abstract void discard();
    public abstract void setId(String id);
    public abstract void setParentId(String parentId);
    public abstract void setUriPath(String uriPath);
    public abstract void setUri(String uri);
    public abstract void setTitle(String title);
    public abstract void setArtist(String artist);
    public abstract void setAlbum(String album);
    public abstract void setGenre(String genre);
    public abstract void setFileType(String fileType);
    public abstract void setClassType(String classType);
    public abstract void setDuration(int duration);
    public abstract void setTrackNumber(int trackNumber);
    public abstract void setBitRate(int bitRate);
    public abstract void setSamplingRate(int samplingRate);
    public abstract void setFileSize(int fileSize);
    public abstract void setServer(MediaServer server);
    /**
     * The create call chosen decides the result type: a MediaEntry for a single item, a
     * MediaContainer for media that holds other media.
     */
    public abstract MediaEntry createItem();
    public abstract MediaContainer createContainer();
    public abstract void setTimeSeekable(boolean isTimeSeekable);
    public abstract void setByteSeekable(boolean isByteSeekable);
    public abstract void setConnectionStallable(boolean isConnectionStallable);
    public abstract void setRating(int rating);
    public abstract void setFeedbackAllowed(boolean isFeedbackAllowed);
    public abstract void setIsAdvertisement(boolean isAdvertisement);
    public abstract void setArtistId(String artistId);
    public abstract void setArtUri(String artUri);
}
