package com.velrelor.aios.aci;

/**
 * Declares nothing of its own. All members come from MediaEntry.
 */
public interface Stream extends MediaEntry {
}
