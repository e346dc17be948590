/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers at once, computed from the
 * request, with no sign-in service behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Authorizes a request and tells each listener registered on its context: an error for a request
 * without a scope, a product or a code challenge, else an authorization code derived from the
 * scope and the challenge.
 */
public class b {

    public static void a(d request) throws Exception {
        String productId = request.scope != null ? request.scope.data.optString("productID") : "";
        for (c listener : request.context.getListeners()) {
            if (request.scope == null || productId.isEmpty() || request.codeChallenge == null
                    || request.codeChallenge.isEmpty()) {
                listener.a(new AuthError("The request has no scope, product or code challenge"));
            } else if (request.grantType != d.b.AUTHORIZATION_CODE) {
                listener.a(new a_2("no grant type"));
            } else {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] hash = digest.digest((request.scope.data.toString() + request.codeChallenge)
                        .getBytes(StandardCharsets.UTF_8));
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    code.append(String.format("%02x", hash[i]));
                }
                listener.a(new e(code.toString(), "client." + productId,
                        "app://" + request.context.getContext().getPackageName()));
            }
        }
    }
}
