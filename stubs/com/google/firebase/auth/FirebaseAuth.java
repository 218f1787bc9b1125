/* Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth, not served here):
   anonymous sign-in only, done on the device with no server. The first sign-in makes an
   anonymous user with a random uid; later sign-ins answer with the same user. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null before the first sign-in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
