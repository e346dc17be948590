package com.velrelor.aios.aci;

/**
 * Metadata of an account that is to be registered.
 */
public interface UserData {
    boolean setMetadata(User.UserAttrs attr, String value);
}
