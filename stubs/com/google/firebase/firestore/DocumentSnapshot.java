/*
 * Every snapshot here comes with data; Cloud Firestore's may hold none.
 */
package com.google.firebase.firestore;

import com.google.firebase.StubBackend;

import java.util.Map;

/**
 * Stand-in, not Cloud Firestore: a document as read.
 */
public class DocumentSnapshot {

    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        return StubBackend.toObject(data, valueType);
    }
}
