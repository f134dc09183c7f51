/*
 * Stand-in for Google Play services (not served here in full, see README): an analytics tracker. Each hit is
 * logged under the tag GoogleAnalytics with its tracking id, screen name and fields.
 */
package com.google.android.gms.analytics;

import java.util.Map;

import android.util.Log;

public class Tracker {
	private final String mTrackingId;
	private String mScreenName;

	Tracker(final String trackingId) {
		mTrackingId = trackingId;
	}

	public void setScreenName(final String screenName) {
		mScreenName = screenName;
	}

	public void send(final Map<String, String> params) {
		Log.i("GoogleAnalytics", mTrackingId + " screen=" + mScreenName + " " + params);
	}
}
