// Stand-in for Firebase Auth (not served here): the signed-in user, of whom the app reads nothing.
package com.google.firebase.auth;

public class FirebaseUser {
}
