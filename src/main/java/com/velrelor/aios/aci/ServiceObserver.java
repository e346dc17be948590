/*
 * Reports content services being added, updated, removed or changing status; status and removal
 * reason arrive as plain ints.
 */
package com.velrelor.aios.aci;

public interface ServiceObserver {
    
    void onServiceAdded(com.velrelor.aios.aci.ContentService contentService);

    void onServiceStatusChanged(com.velrelor.aios.aci.ContentService contentService, int newStatus);

    void onServiceRemoved(com.velrelor.aios.aci.ContentService contentService);

    /**
     * A removal callback that also carries an int reason.
     */
    void onServiceRemovedWithReason(com.velrelor.aios.aci.ContentService contentService, int reason);

    void onServiceUpdated(com.velrelor.aios.aci.ContentService contentService);
}
