/* Stand-in for Cloud Firestore's ListenerRegistration (not served here): the handle that
   addSnapshotListener returns, to stop the listener. */
package com.google.firebase.firestore;

public interface ListenerRegistration {

    void remove();
}
