package com.velrelor.aios.aci;

/**
 * The Zone interface represents a single AIOS device.
 * <ul>
 *     <li>Observable object: see {@link ZoneObserver}.
 * </ul>
 */
public interface Zone {
}
