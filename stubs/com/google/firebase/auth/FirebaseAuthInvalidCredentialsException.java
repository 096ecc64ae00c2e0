package com.google.firebase.auth;

/**
 * Stand-in, not Firebase Auth: a wrong password.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
