package com.google.firebase.auth;

/**
 * Stand-in, not Firebase Auth: an auth failure.
 */
public class FirebaseAuthException extends Exception {

    public FirebaseAuthException(String message) {
        super(message);
    }
}
