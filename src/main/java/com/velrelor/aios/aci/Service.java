/*
 * Marker type with no members; LogUploadObserver passes it to its callbacks.
 */
package com.velrelor.aios.aci;

public interface Service {
}
