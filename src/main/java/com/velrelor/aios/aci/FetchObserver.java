/*
 * Callbacks delivering a fetched Media bookmark, optionally with its position.
 */
package com.velrelor.aios.aci;

public interface FetchObserver {
  void onFetched(Media bookmark);

  void onFetchedAt(Media bookmark, int position);
}
