/*
 * Stand-in for Google Play services (not served here in full, see README): the sign-in client. It connects
 * when asked; no account or server is reached.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private boolean mConnected;

	public boolean isConnected() {
		return mConnected;
	}

	public void connect() {
		mConnected = true;
	}

	public static final class Builder {
		public Builder(final Context context) {
		}

		public Builder addApi(final Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
