// Stand-in for the Firebase realtime database's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPush;

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(join(path));
    }

    // A child with a new key, unique in this process and ordered by time.
    public DatabaseReference push() {
        long id;
        synchronized (DatabaseReference.class) {
            id = Math.max(System.currentTimeMillis() * 1000, lastPush + 1);
            lastPush = id;
        }
        char[] key = new char[10];
        for (int i = key.length - 1; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (id % 64));
            id /= 64;
        }
        return child(new String(key));
    }

    // The last path segment, null at the root.
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    // null removes the node.
    public void setValue(Object value) {
        FirebaseDatabase.write(Collections.singletonList(path), Collections.singletonList(value));
    }

    // Each key is a path under this reference, written like setValue.
    public void updateChildren(Map<String, Object> update) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            paths.add(join(entry.getKey()));
            values.add(entry.getValue());
        }
        FirebaseDatabase.write(paths, values);
    }

    private List<String> join(String relative) {
        List<String> joined = new ArrayList<>(path);
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) {
                joined.add(segment);
            }
        }
        return joined;
    }
}
