/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers once through the listeners,
 * computed from the request, after a plain sign-in page in which the user allows or cancels; no
 * sign-in service stands behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

/**
 * Told the outcome of an authorization: success, error or cancel.
 */
public abstract class c {

    public abstract void a(e result);

    public abstract void a(AuthError error);

    public abstract void a(a_2 cancellation);
}
