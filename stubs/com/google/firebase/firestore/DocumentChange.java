/* Stand-in for Cloud Firestore's DocumentChange (not served here): a document that was written. */
package com.google.firebase.firestore;

public class DocumentChange {

    private final QueryDocumentSnapshot document;

    DocumentChange(QueryDocumentSnapshot document) {
        this.document = document;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
