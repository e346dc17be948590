package com.velrelor.aios.aci;

/**
 * Implemented by the object which is interested in User requests
 * result.
 */
public interface UserRequestObserver {

    /**
     * User request has been processed successfully.
     *
     * @param user     User object containing fetched user.
     */
    void onSuccess(final User user);

    /**
     * User request processing finished with error.
     *
     * @param user     User object containing latest user data.
     * @param error    Error code
     */
    void onError(final User user, int error);
}
