package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, not Cloud Firestore: collections of documents, with their sub-collections, kept in
 * memory by collection path ("categories/seyir/quizzes") and started from the "firestore" part of
 * stubs/firebase-data.json, where "_id" names a document and "_collections" holds its
 * sub-collections. Live listeners hear of every change on the main thread. While the network is
 * disabled, a get() fails, as with no cached copy to fall back on.
 */
public class FirebaseFirestore {

    final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    final Map<String, List<Runnable>> listeners = new HashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean networkEnabled = true;

    @SuppressWarnings("unchecked")
    private FirebaseFirestore() {
        Map<String, Object> data = (Map<String, Object>) StubBackend.data("firestore");
        for (Map.Entry<String, Object> collection : data.entrySet()) {
            load(collection.getKey(), (List<Object>) collection.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private void load(String path, List<Object> documents) {
        for (Object item : documents) {
            Map<String, Object> fields = new LinkedHashMap<>((Map<String, Object>) item);
            String id = (String) fields.remove("_id");
            Map<String, Object> subCollections = (Map<String, Object>) fields.remove("_collections");
            documents(path).put(id, fields);
            if (subCollections != null) {
                for (Map.Entry<String, Object> sub : subCollections.entrySet()) {
                    load(path + "/" + id + "/" + sub.getKey(), (List<Object>) sub.getValue());
                }
            }
        }
    }

    public static FirebaseFirestore getInstance() {
        return StubBackend.instance(FirebaseFirestore.class, FirebaseFirestore::new);
    }

    public Task<Void> disableNetwork() {
        networkEnabled = false;
        return Tasks.forResult(null);
    }

    public Task<Void> enableNetwork() {
        networkEnabled = true;
        return Tasks.forResult(null);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    Map<String, Map<String, Object>> documents(String path) {
        return collections.computeIfAbsent(path, key -> new LinkedHashMap<>());
    }

    void changed(String path) {
        for (Runnable listener : new ArrayList<>(listeners.getOrDefault(path, new ArrayList<>()))) {
            mainHandler.post(listener);
        }
    }
}
