/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers at once, computed from the
 * request, with no sign-in service behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * An authorization the user cancelled.
 */
public class a_2 {

    private final String reason;

    a_2(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "Cancelled: " + reason;
    }
}
