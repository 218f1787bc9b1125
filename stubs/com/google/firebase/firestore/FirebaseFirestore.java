/* Stand-in for Cloud Firestore's FirebaseFirestore (com.google.firebase:firebase-firestore, not
   served here): a small store kept in memory for the life of the process, with no server. It holds
   top-level collections of documents (maps of fields), answers reads and writes with completed
   Tasks, and tells snapshot listeners of changes on the main thread. */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<EventListener<QuerySnapshot>>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    /** The store is in memory whatever the settings say, so they change nothing. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    /** Replaces the document's fields and tells the collection's listeners. */
    synchronized void write(String collectionPath, String documentId, Map<String, Object> data) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        documents.put(documentId, new HashMap<>(data));
        List<EventListener<QuerySnapshot>> collectionListeners = listeners.get(collectionPath);
        if (collectionListeners != null) {
            List<QueryDocumentSnapshot> changed = Collections.singletonList(new QueryDocumentSnapshot(documentId, data));
            for (EventListener<QuerySnapshot> listener : collectionListeners) {
                deliver(listener, new QuerySnapshot(read(collectionPath), changed));
            }
        }
    }

    /** The collection's documents in the order they were first written. */
    synchronized List<QueryDocumentSnapshot> read(String collectionPath) {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
                result.add(new QueryDocumentSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return result;
    }

    /** Adds a listener; its first snapshot, as with Firestore, holds every document as a change. */
    synchronized ListenerRegistration listen(final String collectionPath, final EventListener<QuerySnapshot> listener) {
        List<EventListener<QuerySnapshot>> collectionListeners = listeners.get(collectionPath);
        if (collectionListeners == null) {
            collectionListeners = new ArrayList<>();
            listeners.put(collectionPath, collectionListeners);
        }
        collectionListeners.add(listener);
        List<QueryDocumentSnapshot> documents = read(collectionPath);
        deliver(listener, new QuerySnapshot(documents, documents));
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    listeners.get(collectionPath).remove(listener);
                }
            }
        };
    }

    private void deliver(final EventListener<QuerySnapshot> listener, final QuerySnapshot snapshot) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(snapshot, null);
            }
        });
    }
}
