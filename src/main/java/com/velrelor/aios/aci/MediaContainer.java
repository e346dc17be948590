package com.velrelor.aios.aci;

/**
 * Media that holds other media, such as an album or a playlist.
 */
public interface MediaContainer extends Media {
}
