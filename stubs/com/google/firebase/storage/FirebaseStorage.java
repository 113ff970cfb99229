// Stand-in for Firebase Storage's FirebaseStorage service: hands out references into the app's bucket.
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {
    private static final String BUCKET = "nsc-exam-prep.appspot.com";
    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    // The root of the app's bucket.
    public StorageReference getReference() {
        return new StorageReference(Uri.parse("gs://" + BUCKET), this);
    }
}
