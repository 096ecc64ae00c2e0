package com.google.firebase.firestore;

/**
 * Stand-in, not Cloud Firestore: a document that a snapshot lists as added.
 */
public class DocumentChange {

    public enum Type { ADDED, MODIFIED, REMOVED }

    private final DocumentSnapshot document;

    DocumentChange(DocumentSnapshot document) {
        this.document = document;
    }

    public Type getType() {
        return Type.ADDED;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }
}
