/*
 * Receives content results: typed callbacks each hand over one item such as an album, track or
 * stream, while onCountChanged and onRangeChanged report long totals and bounds.
 */
package com.velrelor.aios.aci;

public interface ContentObserver {
  /**
   * Takes no arguments, so it only signals that something changed.
   */
  void onUpdated();

  void onMetadataIndexed(int bookmarkId, Metadata metadata);

  void onCountChanged(long count);

  void onRangeChanged(long start, long end);

  void onAlbum(Album album);

  void onArtist(Artist artist);

  void onGenre(Genre genre);

  void onImage(Image image);

  void onContainer(MediaContainer mediaContainer);

  void onEntry(MediaEntry mediaEntry);

  void onMetadata(Metadata metadata);

  void onPlaylist(Playlist playlist);

  void onShow(Show show);

  void onStation(Station station);

  void onStream(Stream stream);

  void onTrack(Track track);

  void onMetadataUpdated(Metadata metadata);
}
