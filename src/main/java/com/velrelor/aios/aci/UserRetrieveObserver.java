package com.velrelor.aios.aci;

/**
 * Implemented by the objects which want to get notified when the
 * user has been retrieved.
 */
public interface UserRetrieveObserver {

    /**
     * User retrieve operation started.
     */
    void onStarted();

    /**
     * User retrieve operation finished with success.
     *
     * @param user Retrieved user object.
     */
    void onRetrieved(final User user);

    /**
     * User retrieve operation finished with error.
     *
     * @param error Error code.
     */
    void onRetrieveError(int error);
}
