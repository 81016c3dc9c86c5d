// Stand-in for firebase-auth (com.google.firebase.auth, not served): a credential from an OAuth provider.
package com.google.firebase.auth;

public abstract class OAuthCredential extends AuthCredential {
    public abstract String getIdToken();
}
