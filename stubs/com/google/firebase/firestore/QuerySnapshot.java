/* Stand-in for Cloud Firestore's QuerySnapshot (not served here): the documents of a collection
   at one moment, and which of them changed since the listener's last snapshot. */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {

    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes = new ArrayList<>();

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<QueryDocumentSnapshot> changed) {
        this.documents = documents;
        for (QueryDocumentSnapshot document : changed) {
            changes.add(new DocumentChange(document));
        }
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
