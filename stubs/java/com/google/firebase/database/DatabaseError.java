// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): why a listener was
// cancelled or a write failed. This in-memory database refuses nothing, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + mMessage);
    }
}
