/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers at once, computed from the
 * request, with no sign-in service behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

import org.json.JSONObject;

/**
 * A named scope with its data.
 */
public class g {

    final String name;
    final JSONObject data;

    g(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }
}
