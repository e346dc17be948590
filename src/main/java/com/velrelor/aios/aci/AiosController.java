/*
 * Declares the control surface of the controller: lifecycle (start, stop, discard, refresh),
 * network, device and cache settings, logging and thread switching, callback running, observer
 * registration, and access to feedback and user services.
 */
package com.velrelor.aios.aci;

public interface AiosController {
    void start();
    void stop();
    void discard();
    void refresh();
    void setNetworkIdentifier(String identifier);

    void setDeviceId(String username, String deviceId);

    void enableLogging();
    void log(LogLevel level, String tag, String message);

    void setThreadSwitcher(ThreadSwitcher threadSwitcher);

    void setCacheLocation(String cachePath);

    void runCallbacks();

    void setServerObserver(ServerObserver observer);
    void setServiceObserver(ServiceObserver observer);
    void setAiosObserver(AiosObserver observer);
    void setPlayerObserver(PlayerObserver observer);
    void setConfigDeviceObserver(ConfigDeviceObserver observer);

    FeedbackService getFeedbackService();
    UserService getUserService();

    /**
     * Severities in rising order, each storing a code from 0 to 3 equal to its ordinal.
     */
    enum LogLevel {
        DEBUG(0),
        INFO(1),
        WARNING(2),
        ERROR(3);

        private int value;

        LogLevel(int value) {
            this.value = value;
        }
    }
}
