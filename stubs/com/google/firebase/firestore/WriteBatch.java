/* Stand-in for Cloud Firestore's WriteBatch (not served here): document writes gathered and
   done together on commit. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class WriteBatch {

    private final List<DocumentReference> documents = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        documents.add(documentRef);
        values.add(data);
        return this;
    }

    public Task<Void> commit() {
        for (int i = 0; i < documents.size(); i++) {
            documents.get(i).set(values.get(i));
        }
        return Tasks.forResult(null);
    }
}
