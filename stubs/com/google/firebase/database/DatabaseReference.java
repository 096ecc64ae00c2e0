/*
 * child() copies the path, so references share none; get and setValue walk the root map key by
 * key.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubBackend;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in, not the Firebase Realtime Database: a path in the FirebaseDatabase stand-in's tree.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /**
     * A slash-separated string becomes one key here, where Firebase splits it into nested
     * children.
     */
    public DatabaseReference child(String pathString) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = pathString;
        return new DatabaseReference(database, childPath);
    }

    public Task<DataSnapshot> get() {
        if (!database.online) {
            return Tasks.forException(new Exception("Client is offline"));
        }
        Object value = database.root;
        for (String key : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return Tasks.forResult(new DataSnapshot(StubBackend.toData(value)));
    }

    /** Writes a value, a map or an object here; null, or a map of nulls, removes the path. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Map<String, Object> parent = database.root;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = parent.get(path[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                parent.put(path[i], next);
            }
            parent = (Map<String, Object>) next;
        }
        Object data = StubBackend.toData(value);
        if (data == null || (data instanceof Map && ((Map<?, ?>) data).isEmpty())) {
            parent.remove(path[path.length - 1]);
        } else {
            parent.put(path[path.length - 1], data);
        }
        return Tasks.forResult(null);
    }
}
