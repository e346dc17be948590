package com.velrelor.aios.aci;

/**
 * Account service: register, log in, reset a password and look up the user's location.
 */
public interface UserService extends Service {

    int register(String username, String password, UserData userdata, UserRetrieveObserver observer);

    int login(String username, String password, UserRetrieveObserver observer, boolean requestNotification);

    int resetPassword(String username, UserRequestObserver observer);

    /**
     * @return the token that login takes in place of the password.
     */
    String getAuthToken(String username, String password);

    int retrieveLocation(ContentObserver observer);

    void cancel(int id);
}
