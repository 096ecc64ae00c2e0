package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, not Cloud Firestore: the documents of one collection, in stored order or ordered by a
 * field.
 */
public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final String orderField;

    Query(FirebaseFirestore firestore, String path, String orderField) {
        this.firestore = firestore;
        this.path = path;
        this.orderField = orderField;
    }

    public Query orderBy(String field) {
        return new Query(firestore, path, field);
    }

    public Task<QuerySnapshot> get() {
        if (!firestore.networkEnabled) {
            return Tasks.forException(new FirebaseFirestoreException("Failed to get documents from server."));
        }
        return Tasks.forResult(snapshot());
    }

    /** Tells the listener of the documents now, and again after each change to them. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Runnable update = () -> listener.onEvent(snapshot(), null);
        firestore.listeners.computeIfAbsent(path, key -> new ArrayList<>()).add(update);
        firestore.mainHandler.post(update);
        return () -> firestore.listeners.get(path).remove(update);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private QuerySnapshot snapshot() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.documents(path).entrySet()) {
            documents.add(new DocumentSnapshot(entry.getKey(), entry.getValue()));
        }
        if (orderField != null) {
            // The data file holds dates as numbers, and set() keeps a Date: both order by time.
            documents.sort(Comparator.comparing(document -> {
                Object value = document.data.get(orderField);
                return (Comparable) (value instanceof Date ? ((Date) value).getTime() : value);
            }, Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        return new QuerySnapshot(documents);
    }
}
