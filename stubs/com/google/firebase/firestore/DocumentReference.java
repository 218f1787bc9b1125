/* Stand-in for Cloud Firestore's DocumentReference (not served here): one document of a
   collection of the in-memory FirebaseFirestore stand-in. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /** Replaces the whole document with data, a map of field names to values. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        firestore.write(collectionPath, id, (Map<String, Object>) data);
        return Tasks.forResult(null);
    }
}
