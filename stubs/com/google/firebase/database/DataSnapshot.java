// Stand-in for the Firebase realtime database's DataSnapshot: a node's value at the time of a read.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // Long, Double, String, Boolean, or a Map<String, Object> for a subtree.
    public Object getValue() {
        return value;
    }
}
