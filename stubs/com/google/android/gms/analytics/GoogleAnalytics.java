/*
 * Stand-in for Google Play services (not served here in full, see README): analytics. Hits go to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	public static synchronized GoogleAnalytics getInstance(final Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Tracker newTracker(final String trackingId) {
		return new Tracker(trackingId);
	}
}
