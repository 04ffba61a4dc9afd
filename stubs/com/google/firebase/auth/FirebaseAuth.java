// Stand-in for Firebase Authentication, a sign-in service (plain): it signs in at once, anonymously
// under a new id or with a Google credential under an id made from its token, and keeps the user
// for the life of the process. Listeners are called on the main thread after the registering call
// returns (on registration and on each sign-in change), never inside it.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        notifyLater(listener);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn(new FirebaseUser(UUID.randomUUID().toString(), null));
    }

    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        return signIn(new FirebaseUser("google-" + credential.idToken, null));
    }

    public void signOut() {
        currentUser = null;
        notifyAllLater();
    }

    private Task<AuthResult> signIn(final FirebaseUser user) {
        currentUser = user;
        notifyAllLater();
        return Tasks.forResult((AuthResult) () -> user);
    }

    private void notifyAllLater() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            notifyLater(listener);
        }
    }

    private void notifyLater(final AuthStateListener listener) {
        mainThread.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
