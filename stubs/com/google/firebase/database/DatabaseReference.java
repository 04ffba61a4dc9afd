// Stand-in for the Firebase Realtime Database client (a server no registry serves): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.Map;

public class DatabaseReference extends Query {
    private static final Gson gson = new Gson();

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** Replaces this node with the object's non-null fields. */
    public void setValue(Object value) {
        database.write(path, value == null ? null : gson.toJsonTree(value));
    }

    /** Sets each given child, leaving the other children as they are. */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
    }

    public Query orderByChild(String childKey) {
        return new Query(database, path, childKey);
    }
}
