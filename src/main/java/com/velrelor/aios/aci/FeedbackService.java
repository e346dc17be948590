/*
 * Declares log upload, which reports through a LogUploadObserver and returns an int, and
 * generation of a log id string.
 */
package com.velrelor.aios.aci;

public interface FeedbackService extends Service {

    int uploadLogs(LogUploadObserver logUploadObserver, String ticketNumber);
    String generateLogId();
}
