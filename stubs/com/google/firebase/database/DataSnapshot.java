// Stand-in for the Firebase Realtime Database client (a server no registry serves): see FirebaseDatabase.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An immutable copy of one node of the tree, with its children in key order or query order. */
public class DataSnapshot {
    private static final Gson gson = new Gson();
    private final JsonElement value;
    private final String orderBy;

    DataSnapshot(JsonElement value, String orderBy) {
        this.value = value == null ? null : value.deepCopy();
        this.orderBy = orderBy;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, JsonElement> child : FirebaseDatabase.sortedChildren(value, orderBy)) {
            children.add(new DataSnapshot(child.getValue(), null));
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null || value.isJsonNull() ? null : gson.fromJson(value, valueType);
    }
}
