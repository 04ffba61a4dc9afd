// Stand-in for the Firebase Realtime Database client (a server no registry serves): see FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
