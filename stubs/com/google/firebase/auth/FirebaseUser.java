// Stand-in for Firebase Authentication's FirebaseUser: the anonymous user and its generated uid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }
}
