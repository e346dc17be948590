/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers once through the listeners,
 * computed from the request, after a plain sign-in page in which the user allows or cancels; no
 * sign-in service stands behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * A successful authorization: the code, the client id and the redirect URI.
 */
public class e {

    private final String code;
    private final String clientId;
    private final String redirectUri;

    e(String code, String clientId, String redirectUri) {
        this.code = code;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    public String a() {
        return code;
    }

    public String b() {
        return clientId;
    }

    public String c() {
        return redirectUri;
    }
}
