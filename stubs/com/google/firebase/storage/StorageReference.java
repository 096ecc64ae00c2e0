package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in, not Firebase Storage: one stored file.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String url;

    StorageReference(FirebaseStorage storage, String url) {
        this.storage = storage;
        this.url = url;
    }

    /** Fails when no file is stored at this URL. */
    public Task<Void> delete() {
        if (!storage.files.remove(url)) {
            return Tasks.forException(new StorageException("Object does not exist at location: " + url));
        }
        return Tasks.forResult(null);
    }
}
