package com.google.firebase.database;

import com.google.firebase.StubBackend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in, not the Firebase Realtime Database: one in-memory tree of values under paths,
 * started from the "database" part of stubs/firebase-data.json. Offline, a get() fails, as with no
 * cached copy to fall back on.
 */
public class FirebaseDatabase {

    final Map<String, Object> root = new LinkedHashMap<>();
    boolean online = true;

    @SuppressWarnings("unchecked")
    private FirebaseDatabase() {
        Object data = StubBackend.data("database");
        if (data != null) {
            root.putAll((Map<String, Object>) data);
        }
    }

    public static FirebaseDatabase getInstance() {
        return StubBackend.instance(FirebaseDatabase.class, FirebaseDatabase::new);
    }

    public void goOffline() {
        online = false;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
