/*
 * Stand-in for Google Play services (not served here in full, see README): a full-screen ad. loadAd has one ad
 * ready at once; show() logs it under the tag Ads, uses it up and reports it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private AdListener mAdListener = new AdListener() {
	};
	private boolean mLoaded;

	public InterstitialAd(final Context context) {
	}

	public void setAdListener(final AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(final AdRequest adRequest) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			Log.i("Ads", "interstitial shown");
			mAdListener.onAdClosed();
		}
	}
}
