/*
 * No error code here.
 */
package com.google.firebase.auth;

/**
 * Stand-in, not Firebase Auth.
 */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
