/*
 * Receives network share index-status, connection-status and error changes as
 * NetworkShareCapability enums.
 */
package com.velrelor.aios.aci;

public interface NetworkShareObserver {
    void onIndexStatusChanged(NetworkShareCapability.NSIndexStatus nsIndexStatus);

    void onStatusChanged(NetworkShareCapability.NSStatus nsStatus);

    void onError(NetworkShareCapability.NSError nsError);
}
