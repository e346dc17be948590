package com.velrelor.aios.aci;

import com.velrelor.bridge.CMediaList;

/**
 * Indices are long throughout, but shuffle takes an int. Append, delete, insert and move return an
 * int.
 */
public abstract class MediaList {

    /**
     * Create an empty list.
     *
     * @return an empty list
     */
    public static MediaList create() {
        // Each call builds a new list from CMediaList.createNative() instead of reusing one.
        return new CMediaList(CMediaList.createNative(), true);
    }

    /**
     * Add media to the list.
     *
     * @param media A media object.
     */
    public abstract int append(Media media);

    /**
     * Delete all items from the list.
     */
    public abstract void clear();

    /**
     * Delete a media item identified by an index.
     *
     * @param index The index position of the media that will be deleted.
     */
    public abstract int delete(long index);

    /**
     * Delete a media item identified by an object.
     *
     * @param media A media object.
     */
    public abstract int delete(Media media);

    /**
     * Get a media item based on its position.
     *
     * @param index position of the media item.
     * @return A media object.
     */
    public abstract Media getEntry(long index);

    /**
     * @return The maximum capacity that the media list can contain.
     */
    public abstract long getMaxCapacity();

    /**
     * @return the name of the list.
     */
    public abstract String getName();

    /**
     * Get the number of elements in the list.
     *
     * @return the number of elements.
     */
    public abstract long getNumEntries();

    /**
     * Insert media in the list.
     *
     * @param media the media to insert.
     * @param index the position where the media will be inserted.
     */
    public abstract int insert(Media media, long index);

    /**
     * Move a media item identified by index to new position.
     *
     * @param from the position of the media that will be moved.
     * @param to   the new position of the moved media entry.
     */
    public abstract int move(long from, long to);

    /**
     * Rename the list.
     *
     * @param name the new name of the list.
     */
    public abstract void setName(String name);

    /**
     * Shuffle the list.
     *
     * @param firstPlay the start element.
     */
    public abstract void shuffle(int firstPlay);
}
