/*
 * Callbacks for content service requests; only onServiceRequested carries an int result alongside
 * the metadata.
 */
package com.velrelor.aios.aci;

public interface ServiceRequestObserver {

    void onServiceRequested(ContentService contentService,int result,
                              Metadata metadata);

    void onServiceRequestResult(ContentService contentService,
                              Metadata metadata);
}
