package com.google.firebase.auth;

/**
 * Stand-in, not Firebase Auth: the result of a sign-in.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
