package com.velrelor.aios.aci;

/**
 * The Track interface represents a music track.
 */
public interface Track extends MediaEntry {
}
