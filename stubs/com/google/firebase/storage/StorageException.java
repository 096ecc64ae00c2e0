package com.google.firebase.storage;

/**
 * Stand-in, not Firebase Storage: a failed storage call.
 */
public class StorageException extends Exception {

    StorageException(String message) {
        super(message);
    }
}
