/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers once through the listeners,
 * computed from the request, after a plain sign-in page in which the user allows or cancels; no
 * sign-in service stands behind it.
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
