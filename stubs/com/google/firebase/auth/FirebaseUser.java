// Stand-in for firebase-auth (com.google.firebase.auth, not served): a signed-in Firebase user.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
