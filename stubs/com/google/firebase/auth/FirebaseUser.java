/*
 * Also holds the password, which FirebaseAuth compares on sign-in.
 */
package com.google.firebase.auth;

/**
 * Stand-in, not Firebase Auth: one account of the FirebaseAuth stand-in.
 */
public class FirebaseUser {

    private final String uid;
    private final String email;
    final String password;
    private final String displayName;

    FirebaseUser(String uid, String email, String password, String displayName) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
