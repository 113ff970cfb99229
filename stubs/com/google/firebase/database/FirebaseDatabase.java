// Stand-in for the Firebase realtime database: one in-memory tree for the whole process, no server.
// Nothing is seeded; a path that holds no value answers with a permission-denied error.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static Object root;
    private static final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static synchronized void addListener(List<String> path, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.add(new Object[]{path, listener});
        }
        answer(path, listener);
    }

    // Writes every (path, value) pair, then tells the listeners at or above each written path.
    static synchronized void write(List<List<String>> paths, List<Object> values) {
        List<Object[]> told = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            List<String> path = paths.get(i);
            root = put(root, path, 0, normalize(values.get(i)));
            for (Object[] entry : listeners) {
                List<?> listenerPath = (List<?>) entry[0];
                if (!told.contains(entry) && path.size() >= listenerPath.size()
                        && path.subList(0, listenerPath.size()).equals(listenerPath)) {
                    told.add(entry);
                }
            }
        }
        for (Object[] entry : told) {
            answer((List<?>) entry[0], (ValueEventListener) entry[1]);
        }
    }

    // Posts the value held now at path to the main looper, or a permission-denied error if none.
    private static void answer(List<?> path, final ValueEventListener listener) {
        Object node = root;
        for (Object key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        final Object value = normalize(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (value == null) {
                    listener.onCancelled(new DatabaseError("Permission denied"));
                } else {
                    listener.onDataChange(new DataSnapshot(value));
                }
            }
        });
    }

    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    // A copy as the service stores it: integral numbers as Long, other numbers as Double, maps
    // copied without null entries, an empty map as no value.
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    copy.put(String.valueOf(entry.getKey()), child);
                }
            }
            return copy.isEmpty() ? null : copy;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (value instanceof Double || value instanceof Float) {
                return number == Math.rint(number) && Math.abs(number) < 9.0E18 ? (Object) (long) number : (Object) number;
            }
            return ((Number) value).longValue();
        }
        return value;
    }
}
