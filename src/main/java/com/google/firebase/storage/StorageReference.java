package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.common.internal.Preconditions;

public class StorageReference {
	private final Uri storageUri;
	private final FirebaseStorage storage;

	StorageReference(Uri uri, FirebaseStorage storage) {
		Preconditions.checkArgument(uri != null, "storageUri cannot be null");
		Preconditions.checkArgument(storage != null, "FirebaseApp cannot be null");
		this.storageUri = uri;
		this.storage = storage;
	}

	public boolean equals(Object obj) {
		return !(obj instanceof StorageReference) ? false : ((StorageReference) obj).toString().equals(this.toString());
	}

	public int hashCode() {
		return this.toString().hashCode();
	}

	public String toString() {
		String authority = this.storageUri.getAuthority();
		String encodedPath = this.storageUri.getEncodedPath();
		int length = String.valueOf(authority).length() + 5 + String.valueOf(encodedPath).length();
		StringBuilder builder = new StringBuilder(length);
		builder.append("gs://").append(authority).append(encodedPath);
		return builder.toString();
	}
}
