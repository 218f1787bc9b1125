/* Stand-in for Firebase Auth's AuthResult (not served here): the result of a sign-in; the app
   only waits for it, so it carries nothing. */
package com.google.firebase.auth;

public interface AuthResult {
}
