/*
 * Set and delete change memory at once and return finished tasks, even offline; Cloud Firestore's
 * tasks wait for the server.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubBackend;

import java.util.Map;

/**
 * Stand-in, not Cloud Firestore: one document of a collection.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, this.collectionPath + "/" + id + "/" + collectionPath);
    }

    /** Writes the object's fields as the document. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        firestore.documents(collectionPath).put(id, (Map<String, Object>) StubBackend.toData(data));
        firestore.changed(collectionPath);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.documents(collectionPath).remove(id);
        firestore.changed(collectionPath);
        return Tasks.forResult(null);
    }
}
