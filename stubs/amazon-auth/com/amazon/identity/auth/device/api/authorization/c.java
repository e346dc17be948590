/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers at once, computed from the
 * request, with no sign-in service behind it.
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
