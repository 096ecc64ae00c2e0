/*
 * No error code here.
 */
package com.google.firebase.auth;

/**
 * Stand-in, not Firebase Auth.
 */
public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
