// Stand-in for the Firebase Realtime Database client, a server that no registry serves. It keeps the
// whole database as one JSON tree in memory for the life of the process, loaded at first use from the
// JSON file that the system property "windeye.database" names (empty without one). Callbacks run on
// the main thread after the call that asked for them has returned, as the real server's do.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Applies no security rules, so every read and write succeeds and no listener gets a
 * DatabaseError, unlike Firebase, where rules can deny them.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final JsonObject root;
    private final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private long lastPushKey;

    private FirebaseDatabase(JsonObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            JsonObject root = new JsonObject();
            String file = System.getProperty("windeye.database");
            if (file != null) {
                try (Reader reader = new FileReader(file)) {
                    root = JsonParser.parseReader(reader).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read the database file " + file, e);
                }
            }
            instance = new FirebaseDatabase(root);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * Keys are "-K" and 19 digits of a microsecond count, unlike Firebase's 20-character keys of
     * timestamp and random characters; both sort by creation.
     */
    synchronized String nextPushKey() {
        lastPushKey = Math.max(System.currentTimeMillis() * 1000, lastPushKey + 1);
        return String.format("-K%019d", lastPushKey);
    }

    void deliver(Query query, ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(node(query.path), query.orderBy);
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    void listen(Query query, ValueEventListener listener) {
        // Keyed by listener, so adding one listener to a second query drops the first, unlike
        // Firebase, where it hears both.
        listeners.put(listener, query);
        deliver(query, listener);
    }

    /** Replaces the node at path (null removes it) and tells the listeners at, above or below it. */
    synchronized void write(String path, JsonElement value) {
        String[] keys = path.split("/");
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = parent.get(keys[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                parent.add(keys[i], next);
            }
            parent = next.getAsJsonObject();
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            // Emptied parents stay, unlike Firebase, which drops childless nodes, so their
            // snapshots hold an empty object, not null.
            parent.remove(last);
        } else {
            parent.add(last, value);
        }
        for (Map.Entry<ValueEventListener, Query> listener : new ArrayList<>(listeners.entrySet())) {
            String listened = listener.getValue().path;
            if ((path + "/").startsWith(listened + "/") || (listened + "/").startsWith(path + "/")) {
                deliver(listener.getValue(), listener.getKey());
            }
        }
    }

    private synchronized JsonElement node(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    /** Children of a node: by key (whole numbers first, by value), or by one child's value. */
    static List<Map.Entry<String, JsonElement>> sortedChildren(JsonElement node, String orderBy) {
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            children.addAll(node.getAsJsonObject().entrySet());
        } else if (node != null && node.isJsonArray()) {
            for (int i = 0; i < node.getAsJsonArray().size(); i++) {
                children.add(Map.entry(String.valueOf(i), node.getAsJsonArray().get(i)));
            }
        }
        Comparator<Map.Entry<String, JsonElement>> byKey = (a, b) -> compareValues(key(a.getKey()), key(b.getKey()));
        if (orderBy == null) {
            children.sort(byKey);
        } else {
            Comparator<Map.Entry<String, JsonElement>> byChild =
                    (a, b) -> compareValues(childOf(a.getValue(), orderBy), childOf(b.getValue(), orderBy));
            children.sort(byChild.thenComparing(byKey));
        }
        return children;
    }

    private static JsonElement key(String key) {
        return key.matches("-?\\d{1,18}") ? new JsonPrimitive(Long.parseLong(key)) : new JsonPrimitive(key);
    }

    private static JsonElement childOf(JsonElement node, String key) {
        return node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
    }

    /** Missing values first, then false, true, numbers, strings, and objects last. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null || !a.isJsonPrimitive()) {
            return rank;
        }
        JsonPrimitive pa = a.getAsJsonPrimitive();
        JsonPrimitive pb = b.getAsJsonPrimitive();
        if (pa.isNumber()) {
            return Double.compare(pa.getAsDouble(), pb.getAsDouble());
        }
        return pa.getAsString().compareTo(pb.getAsString());
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 5;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 2 : 1;
        }
        return primitive.isNumber() ? 3 : 4;
    }
}
