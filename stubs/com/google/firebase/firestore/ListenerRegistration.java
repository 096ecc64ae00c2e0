package com.google.firebase.firestore;

/**
 * Stand-in, not Cloud Firestore: removes a live listener.
 */
public interface ListenerRegistration {
    void remove();
}
