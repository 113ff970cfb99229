// Stand-in for the Firebase realtime database's Query: reads of one path of the in-memory tree.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;

    Query(List<String> path) {
        this.path = path;
    }

    // Answers now and again after every later write at or under this path.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.addListener(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.addListener(path, listener, false);
    }
}
