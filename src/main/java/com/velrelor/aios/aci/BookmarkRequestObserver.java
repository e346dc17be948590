/*
 * Callbacks delivering a requested Media bookmark, with or without a request id.
 */
package com.velrelor.aios.aci;

public interface BookmarkRequestObserver {
  void onBookmarkRequested(Media bookmark);

  void onBookmarkRequestedAt(Media bookmark, int requestId);
}
