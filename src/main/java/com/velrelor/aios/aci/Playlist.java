/*
 * Playlist type; adds no members beyond MediaContainer.
 */
package com.velrelor.aios.aci;

public interface Playlist
                extends MediaContainer {
}
