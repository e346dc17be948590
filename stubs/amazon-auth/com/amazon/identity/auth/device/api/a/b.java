/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers once through the listeners,
 * computed from the request, after a plain sign-in page in which the user allows or cancels; no
 * sign-in service stands behind it.
 */
package com.amazon.identity.auth.device.api.a;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.c;

import java.util.ArrayList;
import java.util.List;

/**
 * The request context: the app's context and the authorize listeners registered on it.
 */
public class b {

    private final Context context;
    private final List<c> listeners = new ArrayList<>();

    public b(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void a(c listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void b(c listener) {
        listeners.remove(listener);
    }

    public synchronized List<c> getListeners() {
        return new ArrayList<>(listeners);
    }

    public void onResume() {
    }
}
