/*
 * Stand-in for Google Play services (not served here in full, see README): what an ad tells its app.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
