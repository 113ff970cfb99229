/*
 * Holds one token string. equals and hashCode depend only on the token, so two instances with
 * equal tokens, or both null, are equal. toString shows the token by name.
 */
package com.google.firebase.a;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class d {
	private String token;

	public d(String token) {
		this.token = token;
	}

	public final String getToken() {
		return this.token;
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof d)) {
			return false;
		} else {
			d other = (d) obj;
			return Objects.equal(this.token, other.token);

		}
	}

	public final int hashCode() {
		return Arrays.hashCode(new Object[]{this.token});
	}

	public final String toString() {
		return Objects.toStringHelper(this).add("token", this.token).toString();
	}
}
