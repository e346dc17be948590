package com.velrelor.aios.aci;

/**
 * Implemented by the observer object that is interested in receiving various Zone events.
 */
public interface ZoneObserver {
    /**
     * Device is ready for requests.
     */
    void onReady();

    /**
     * Zone state has changed.
     *
     * @param id New id.
     */
    void onZoneStateChanged(int id);

    /**
     * The underlying Zone object has been added.
     *
     */
    void onZoneAdded();

    /**
     * The underlying Zone object has been removed.
     *
     */
    void onZoneRemoved();

    /**
     * The underlying Zone object has been updated.
     *
     */
    void onZoneUpdated();

    /**
     * Zone error occurred.
     *
     */
    void onZoneError();
}
