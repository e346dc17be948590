package com.velrelor.aios.aci;

/**
 * Upgrade observer for FW download
 *
 */
public interface UpgradeDownloadObserver {
    /**
     * The FW download progress has been received 
     *
     * @param progress FW download progress
     */
    void onProgress(int progress);

    /**
     * FW metadata has been downloaded
     *
     * @param metadata FW download metadata
     */
    void onMetadataReceived(final Metadata metadata);

    /**
     * Metadata FW download progress has been received
     *
     * @param metadata FW download metadata
     * @param progress FW download progress
     */
    void onMetadataProgress(final Metadata metadata, int progress);
}
