package com.google.firebase.database;

import com.google.firebase.StubBackend;

import java.util.Map;

/**
 * Stand-in, not the Firebase Realtime Database: a copy of the value read at a path.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public boolean exists() {
        return value != null;
    }

    public <T> T getValue(Class<T> valueType) {
        return StubBackend.toObject(value, valueType);
    }
}
