/*
 * Stand-in for Google Play services (not served here in full, see README): the games service: its API and the
 * intent that opens the leaderboards screen.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
	public static final Api API = new Api();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	public static final class LeaderboardsApi {
		public Intent getAllLeaderboardsIntent(final GoogleApiClient apiClient) {
			return new Intent(ACTION_VIEW_LEADERBOARDS);
		}
	}
}
