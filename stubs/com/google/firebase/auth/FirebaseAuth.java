// Stand-in for Firebase Authentication: anonymous sign-in that succeeds at once, no server.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser user;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        // The user lives only in this process's memory, whereas Firebase keeps the signed-in user
        // across app restarts.
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        for (AuthStateListener listener : listeners) {
            tell(listener);
        }
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return user;
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void tell(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}
