/*
 * Callbacks delivering a fetched Image, optionally with its position.
 */
package com.velrelor.aios.aci;

public interface ImageFetchObserver {
  void onImageFetched(Image image);

  void onImageFetchedAt(Image image, int position);
}
