package com.google.firebase.firestore;

/**
 * Stand-in, not Cloud Firestore: a failed read, as while the network is disabled.
 */
public class FirebaseFirestoreException extends Exception {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
