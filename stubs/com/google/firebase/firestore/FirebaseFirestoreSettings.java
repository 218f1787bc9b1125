/* Stand-in for Cloud Firestore's FirebaseFirestoreSettings (not served here): the settings the
   app builds; the in-memory stand-in store keeps everything in memory whatever they say. */
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {

    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {

        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
