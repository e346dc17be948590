/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers at once, computed from the
 * request, with no sign-in service behind it.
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
