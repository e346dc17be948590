/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers once through the listeners,
 * computed from the request, after a plain sign-in page in which the user allows or cancels; no
 * sign-in service stands behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

public class h {

    public static g a(String name, JSONObject data) {
        return new g(name, data);
    }
}
