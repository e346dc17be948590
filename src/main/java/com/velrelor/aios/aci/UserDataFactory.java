package com.velrelor.aios.aci;

import com.velrelor.bridge.CUserData;

public class UserDataFactory {

    /**
     * Create empty user data.
     *
     * @return new user data that owns its native object.
     */
    public static UserData create() {
        return new CUserData(CUserData.factory(), true);
    }
}
