// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): a failed database
// operation or a value that does not map to the asked class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
