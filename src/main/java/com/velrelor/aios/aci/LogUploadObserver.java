/*
 * Callbacks reporting a log upload's progress, completion or error message.
 */
package com.velrelor.aios.aci;

public interface LogUploadObserver {
    
    void onUploadComplete(Service service);
    
    void onUploadProgress(Service service, int progress);

    void onUploadError(String s);
}
