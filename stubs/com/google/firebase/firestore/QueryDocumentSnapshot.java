/* Stand-in for Cloud Firestore's QueryDocumentSnapshot (not served here): one document's id and
   fields at one moment. */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class QueryDocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = new HashMap<>(data);
    }

    public String getId() {
        return id;
    }

    /** A copy of the fields. */
    public Map<String, Object> getData() {
        return new HashMap<>(data);
    }
}
