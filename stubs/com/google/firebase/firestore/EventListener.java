package com.google.firebase.firestore;

/**
 * Stand-in, not Cloud Firestore: hears a query's snapshots.
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
