// Stand-in for Firebase Storage's FirebaseStorage service: hands out references into the app's bucket.
package com.google.firebase.b;

import android.net.Uri;

public class a_2 {
    private static final String BUCKET = "nsc-exam-prep.appspot.com";
    private static final a_2 instance = new a_2();

    private a_2() {
    }

    // getInstance
    public static a_2 a() {
        return instance;
    }

    // getReference: the root of the app's bucket.
    public b_2 b() {
        return new b_2(Uri.parse("gs://" + BUCKET), this);
    }
}
