package com.google.firebase.auth;

/**
 * Stand-in, not Firebase Auth: a credential made by GoogleAuthProvider.
 */
public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
