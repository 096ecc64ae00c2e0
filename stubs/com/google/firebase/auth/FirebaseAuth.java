/*
 * Every sign-in ends in signIn(), replacing the current user; mail matches ignore case, and no
 * accounts are loaded from the data file.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubBackend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in, not Firebase Auth: keeps accounts in memory (mail, password, uid, display name) and
 * one signed-in user. Its tasks are completed Tasks, whose listeners run on the main thread.
 */
public class FirebaseAuth {

    private final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return StubBackend.instance(FirebaseAuth.class, FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (find(email) != null) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        // Takes any password, where Firebase rejects ones under six characters.
        return signIn(create(email, password, null));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = find(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        if (!password.equals(user.password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid."));
        }
        return signIn(user);
    }

    public Task<AuthResult> signInAnonymously() {
        // Makes a new account on every call, where Firebase returns the anonymous user already
        // signed in.
        return signIn(create(null, null, null));
    }

    /** The Google stand-in's id token carries the account's "email" and "name". */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject(credential.idToken);
            FirebaseUser user = find(claims.getString("email"));
            return signIn(user != null ? user
                    : create(claims.getString("email"), null, claims.optString("name", null)));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (find(email) == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    private FirebaseUser find(String email) {
        for (FirebaseUser user : accounts) {
            if (email != null && email.equalsIgnoreCase(user.getEmail())) {
                return user;
            }
        }
        return null;
    }

    private FirebaseUser create(String email, String password, String displayName) {
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email, password, displayName);
        accounts.add(user);
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
