// Stand-in for firebase-auth (com.google.firebase.auth, not served): a sign-in provider such as "apple.com".
package com.google.firebase.auth;

public class OAuthProvider {
    private OAuthProvider() {
    }

    public static Builder newBuilder(String providerId) {
        return new Builder();
    }

    public static class Builder {
        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }
}
