package com.velrelor.aios.aci;

/**
 *  Implemented by the objects who want to get details of WirelessProfile.
 */
public interface WirelessDetailsRequestObserver {

    /**
     * Details fetched for wireless profile object.
     *
     * @param profile  WirelessProfile object for which details were requested.
     */
    void onDetailsReceived(WirelessProfile profile);

    /**
     * Details not available for WirelessProfile. Or some error occurred during fetch operation.
     *
     * @param profile  WirelessProfile for which details were requested.
     * @param error    Error code.
     */
    void onDetailsError(WirelessProfile profile, int error);
}
