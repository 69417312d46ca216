// Stand-in for the Firebase Realtime Database (not served here): a read that failed.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
