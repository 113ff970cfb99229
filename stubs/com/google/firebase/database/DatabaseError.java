// Stand-in for the Firebase realtime database's DatabaseError: a refused read.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    // getMessage
    public String b() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
