// Stand-in for the Firebase Realtime Database (not served here): a JSON tree loaded from a data
// file (the system property "stubs.data", by default stubs/data.json, under "database"), with
// value listeners that are told on the main thread about each change of their node.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final String file;
    private final Gson gson = new Gson();
    private JsonObject root;
    private DatabaseError error;
    private final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String file) {
        this.file = file;
        try (Reader reader = new FileReader(file)) {
            root = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("database");
        } catch (Exception e) {
            error = new DatabaseError("Cannot load " + file + ": " + e);
        }
        if (root == null) {
            root = new JsonObject();
        }
    }

    /** One database a data file: naming another file starts a new one. */
    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty("stubs.data", "stubs/data.json");
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The node at path, or null when it is missing. */
    JsonElement read(String path) {
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null || node.isJsonNull() ? null : node;
    }

    synchronized void write(String path, Object value) {
        String[] keys = path.split("/");
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement child = parent.get(keys[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(keys[i], child);
            }
            parent = child.getAsJsonObject();
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.add(keys[keys.length - 1], gson.toJsonTree(value));
        }
        // A write changes the node itself, the nodes above it and those below it.
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            String watched = entry.getValue().path + "/";
            if (watched.startsWith(path + "/") || (path + "/").startsWith(watched)) {
                deliver(entry.getValue(), entry.getKey());
            }
        }
    }

    synchronized void listen(DatabaseReference reference, ValueEventListener listener) {
        listeners.put(listener, reference);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    void deliver(final DatabaseReference reference, final ValueEventListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onCancelled(error);
                } else {
                    listener.onDataChange(new DataSnapshot(gson, read(reference.path)));
                }
            }
        });
    }
}
