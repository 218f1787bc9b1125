/* Stand-in for Cloud Firestore's FirebaseFirestoreException (not served here): the in-memory
   stand-in never fails, so listeners always get null for it. */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    FirebaseFirestoreException(String message) {
        super(message);
    }
}
