package com.google.firebase.firestore;

/**
 * Stand-in, not Cloud Firestore: a failed read. The stand-in never fails a read.
 */
public class FirebaseFirestoreException extends Exception {
}
