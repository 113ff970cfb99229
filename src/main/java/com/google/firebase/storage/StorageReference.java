package com.google.firebase.b;

import android.net.Uri;

import com.google.android.gms.common.internal.Preconditions;

public class b_2 {
	private final Uri a;
	private final a_2 b;

	b_2(Uri uri, a_2 app) {
		Preconditions.checkArgument(uri != null, "storageUri cannot be null");
		Preconditions.checkArgument(app != null, "FirebaseApp cannot be null");
		this.a = uri;
		this.b = app;
	}

	public boolean equals(Object obj) {
		return !(obj instanceof b_2) ? false : ((b_2) obj).toString().equals(this.toString());
	}

	public int hashCode() {
		return this.toString().hashCode();
	}

	public String toString() {
		String authority = this.a.getAuthority();
		String encodedPath = this.a.getEncodedPath();
		int length = String.valueOf(authority).length() + 5 + String.valueOf(encodedPath).length();
		StringBuilder builder = new StringBuilder(length);
		builder.append("gs://").append(authority).append(encodedPath);
		return builder.toString();
	}
}
