package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a path from the root, whose
 * value is delivered on the main looper after the call, as Firebase does.
 */
public class DatabaseReference {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<Delivery> pending = new ArrayList<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String segment) {
        // The segment is appended here without any check, unlike Firebase, whose child throws a
        // DatabaseException when the path holds '.', '#', '$', '[' or ']'.
        return new DatabaseReference(path + "/" + segment);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Delivery delivery = new Delivery(listener);
        pending.add(delivery);
        mainHandler.post(delivery);
    }

    public void removeEventListener(ValueEventListener listener) {
        for (Delivery delivery : new ArrayList<>(pending)) {
            if (delivery.listener == listener && delivery.path().equals(path)) {
                pending.remove(delivery);
            }
        }
    }

    private class Delivery implements Runnable {
        final ValueEventListener listener;

        Delivery(ValueEventListener listener) {
            this.listener = listener;
        }

        String path() {
            return path;
        }

        @Override
        public void run() {
            if (!pending.remove(this)) return;
            String file = System.getProperty("firebase.database", "stubs/database.json");
            Object value;
            try {
                value = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError(DatabaseError.UNAVAILABLE, "Cannot read " + file + ": " + e));
                return;
            }
            String key = null;
            for (String segment : path.substring(1).split("/")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(segment) : null;
                key = segment;
            }
            listener.onDataChange(new DataSnapshot(key, value));
        }
    }
}
