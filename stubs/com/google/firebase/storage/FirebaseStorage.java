package com.google.firebase.storage;

import com.google.firebase.StubBackend;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in, not Firebase Storage: the URLs of the stored files, started from the "storage" part
 * of stubs/firebase-data.json.
 */
public class FirebaseStorage {

    final Set<String> files = new HashSet<>();

    @SuppressWarnings("unchecked")
    private FirebaseStorage() {
        files.addAll((List<String>) StubBackend.data("storage"));
    }

    public static FirebaseStorage getInstance() {
        return StubBackend.instance(FirebaseStorage.class, FirebaseStorage::new);
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        return new StorageReference(this, fullUrl);
    }
}
