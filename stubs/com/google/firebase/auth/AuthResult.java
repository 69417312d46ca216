// Stand-in for Firebase Auth (not served here): the result of a sign-in, of which the app reads nothing.
package com.google.firebase.auth;

public interface AuthResult {
}
