/*
 * Stand-in for Google Play services (not served here in full, see README): an ad request.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
