/*
 * Stand-in for the Login-with-Amazon client library, which is not here: only the members that the
 * app calls, under the names it calls them. Authorization answers once through the listeners,
 * computed from the request, after a plain sign-in page in which the user allows or cancels; no
 * sign-in service stands behind it.
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * An authorization request, made by its builder {@link a_2}.
 */
public class d {

    public enum b {
        AUTHORIZATION_CODE
    }

    final com.amazon.identity.auth.device.api.a.b context;
    final g scope;
    final b grantType;
    final String codeChallenge;
    final String codeChallengeMethod;

    private d(a_2 builder) {
        this.context = builder.context;
        this.scope = builder.scope;
        this.grantType = builder.grantType;
        this.codeChallenge = builder.codeChallenge;
        this.codeChallengeMethod = builder.codeChallengeMethod;
    }

    public static class a_2 {

        private final com.amazon.identity.auth.device.api.a.b context;
        private g scope;
        private d.b grantType;
        private String codeChallenge;
        private String codeChallengeMethod;

        public a_2(com.amazon.identity.auth.device.api.a.b context) {
            this.context = context;
        }

        public a_2 a(g scope) {
            this.scope = scope;
            return this;
        }

        public a_2 a(d.b grantType) {
            this.grantType = grantType;
            return this;
        }

        public a_2 a(String codeChallenge, String codeChallengeMethod) {
            this.codeChallenge = codeChallenge;
            this.codeChallengeMethod = codeChallengeMethod;
            return this;
        }

        public d a() {
            return new d(this);
        }
    }
}
