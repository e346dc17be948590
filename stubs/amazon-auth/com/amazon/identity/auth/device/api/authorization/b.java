/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers once through the listeners,
 * computed from the request, after a plain sign-in page in which the user allows or cancels; no
 * sign-in service stands behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.app.AlertDialog;

import com.amazon.identity.auth.device.AuthError;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Authorizes a request and tells each listener registered on its context once: an error for a
 * request without a scope, a product or a code challenge; else, on the sign-in page that asks the
 * user, a cancellation or an authorization code derived from the scope and the challenge.
 */
public class b {

    public static void a(final d request) throws Exception {
        final String productId = request.scope != null ? request.scope.data.optString("productID") : "";
        if (request.scope == null || productId.isEmpty() || request.codeChallenge == null
                || request.codeChallenge.isEmpty() || request.grantType != d.b.AUTHORIZATION_CODE) {
            for (c listener : request.context.getListeners()) {
                listener.a(new AuthError("The request has no scope, product or code challenge"));
            }
            return;
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest((request.scope.data.toString() + request.codeChallenge)
                .getBytes(StandardCharsets.UTF_8));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            code.append(String.format("%02x", hash[i]));
        }
        final e result = new e(code.toString(), "client." + productId,
                "app://" + request.context.getContext().getPackageName());
        new AlertDialog.Builder(request.context.getContext())
                .setTitle("Sign in")
                .setMessage("Allow " + productId + " to use your account?")
                .setPositiveButton("Allow", (dialog, which) -> {
                    for (c listener : request.context.getListeners()) {
                        listener.a(result);
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    for (c listener : request.context.getListeners()) {
                        listener.a(new a_2("the user left the sign-in page"));
                    }
                })
                .show();
    }
}
