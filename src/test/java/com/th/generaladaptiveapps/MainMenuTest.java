/*
 * Checks the main menu from a fresh start: the defaults written at launch, how play picks the
 * current level or a pending replay, the intents of scores, rate, share and more apps, the sound
 * toggle, the checks on a replay entry, the interstitial count and the analytics screen names.
 * Most tests seed preferences before launch, tap items by name and read back preferences, started
 * intents, message boxes and logs.
 */
package com.th.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.games.Games;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MainMenuTest extends AppTest {

	@Test
	public void startShowsTheMainMenuAndWritesEveryDefault() {
		launch();
		// Prints the scene class and play label to the run's output; it asserts nothing.
		System.out.println("Showing " + scene().getClass().getSimpleName() + ": play " + playLabel());
		assertTrue(scene() instanceof IntroScene);
		// speaker_off rather than speaker, as sound starts "OFF".
		for (String item : new String[] { "main_logo", "scores_button", "rate_button", "share_button", "speaker_off", "REMOVE ADS", "CHOOSE LEVEL", "MORE APPS" }) {
			assertTrue(item, find(item) != null);
		}
		assertEquals("LEVEL 1", playLabel());
		assertEquals("YES", prefs().getString("shouldShowAds", null));
		assertEquals("OFF", prefs().getString("sound", null));
		assertEquals("NO", prefs().getString("replay", null));
		assertEquals(1, prefs().getInt("currentLevel", 0));
	}

	@Test
	public void playStartsTheCurrentLevelOrThePendingReplayAndStopsAbove100() {
		prefs().edit().putInt("currentLevel", 7).commit();
		launch();
		tap("play_button");
		assertEquals(7, ((GameScene) scene()).level);

		// A pending replay of 40 is played even though currentLevel is past 100.
		prefs().edit().putInt("currentLevel", 101).putString("replay", "YES").putInt("replayLevel", 40).commit();
		BaseActivity.sm.setIntroScene();
		tap("play_button");
		assertEquals(40, ((GameScene) scene()).level);

		prefs().edit().putString("replay", "NO").commit();
		BaseActivity.sm.setIntroScene();
		tap("play_button");
		// With no replay and currentLevel 101, play stays on the main menu and the message box
		// says why.
		assertTrue(scene() instanceof IntroScene);
		assertEquals("YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!", hud());
	}

	@Test
	public void scoresConnectsFirstThenOpensTheLeaderboards() {
		launch();
		tap("scores_button");
		assertTrue(activity.mGoogleApiClient.isConnected());
		// The first tap only connects; nothing is started until the client is connected.
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap("scores_button");
		assertEquals(Games.ACTION_VIEW_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void rateShareAndMoreAppsOpenTheStore() {
		launch();
		tap("rate_button");
		assertEquals("market://details?id=com.th.generaladaptiveapps", shadowOf(activity).getNextStartedActivity().getDataString());

		tap("share_button");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser that carries the share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.th.generaladaptiveapps"));

		tap("MORE APPS");
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void soundTogglesAndTheMenuSoundPlaysOnlyWhileOn() {
		launch();
		IAreaShape on = find("speaker");
		// find ignores visibility, so both speaker sprites are found although only one shows.
		IAreaShape off = find("speaker_off");
		tap("rate_button");
		assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.menu_click));

		tap("speaker_off");
		assertEquals("ON", prefs().getString("sound", null));
		assertTrue(on.isVisible() && !off.isVisible());
		// The click of the tap that turned sound on is already heard.
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.menu_click));

		// Forgets earlier plays so the checks below see only later ones.
		shadowOf(activity.soundPool).clearPlayed();
		tap("speaker");
		assertEquals("OFF", prefs().getString("sound", null));
		assertTrue(off.isVisible() && !on.isVisible());
		tap("rate_button");
		assertFalse(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.menu_click));
	}

	private String replay(String level) {
		chooseLevel(0);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(level);
		// The level typed into the dialog's EditText is submitted by its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		return hud();
	}

	@Test
	public void replayLevelChecksTheEntryThenStoresAPendingReplay() {
		prefs().edit().putInt("currentLevel", 12).commit();
		launch();
		// Empty text, non-digits, a value past int range and currentLevel itself are each refused,
		// and none sets replay.
		assertEquals("ENTER A LEVEL!", replay(""));
		assertEquals("NOT A LEVEL!", replay("5+"));
		assertEquals("NOT A LEVEL!", replay("99999999999"));
		assertEquals("THAT LEVEL HASN'T BEEN PASSED YET!", replay("12"));
		assertEquals("NO", prefs().getString("replay", null));

		// 11, one below currentLevel 12, is stored as a pending replay and shown on the play
		// button.
		assertEquals("READY TO REPLAY LEVEL 11", replay("11"));
		assertEquals("YES", prefs().getString("replay", null));
		assertEquals(11, prefs().getInt("replayLevel", 0));
		assertEquals("LEVEL 11", playLabel());

		BaseActivity.sm.setSuccessScene();
		// The same entry is reachable from the success menu, with the same checks.
		assertEquals("NOT A LEVEL!", replay("99999999999"));
	}

	@Test
	public void playCurrentLevelDropsThePendingReplay() {
		prefs().edit().putInt("currentLevel", 12).putString("replay", "YES").putInt("replayLevel", 3).commit();
		launch();
		assertEquals("LEVEL 3", playLabel());
		// PLAY CURRENT LEVEL clears the replay, so play shows currentLevel again.
		chooseLevel(1);
		assertEquals("NO", prefs().getString("replay", null));
		assertEquals("LEVEL 12", playLabel());
	}

	@Test
	public void everyTwentiethMenuShowsALoadedInterstitialWhileAdsAreOn() {
		// The counter is one short of 20: launch's main menu raises it to 20 without an ad.
		prefs().edit().putInt("showAd", 19).commit();
		launch();
		assertEquals(20, prefs().getInt("showAd", 0));
		assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

		BaseActivity.sm.setFailScene();
		// At 20 the next menu logs one ad and resets the count to 0, and a new ad is loaded for
		// later.
		assertEquals(0, prefs().getInt("showAd", 0));
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		assertTrue("the next ad is asked for", activity.interstitial.isLoaded());

		prefs().edit().putString("shouldShowAds", "NO").commit();
		BaseActivity.sm.setSuccessScene();
		// With ads off the count stays at 0 and REMOVE ADS is gone.
		assertEquals(0, prefs().getInt("showAd", 0));
		assertNull(find("REMOVE ADS"));
	}

	@Test
	public void eachMenuSendsOneScreenViewWithItsName() {
		launch();
		BaseActivity.sm.setFailScene();
		BaseActivity.sm.setSuccessScene();
		List<String> screens = new ArrayList<String>();
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GoogleAnalytics")) {
			// Keeps only the screen= word of each hit; one hit per menu, in the order the menus
			// were shown.
			screens.add(hit.msg.replaceAll(".*screen=(\\w+).*", "$1"));
		}
		assertEquals(Arrays.asList("thIntroDroid", "thFailDroid", "thSuccessDroid"), screens);
	}

	@Test
	public void imagesFollowTheScreenDensity() {
		// Each density qualifier with the image file and scale expected, such as hdpi with
		// large.png at 150; tvdpi shares mdpi's normal.png.
		String[][] densities = { { "ldpi", "small.png 75.0" }, { "mdpi", "normal.png 100.0" }, { "tvdpi", "normal.png 100.0" }, { "hdpi", "large.png 150.0" },
				{ "xhdpi", "extralarge.png 200.0" }, { "xxhdpi", "extraextralarge.png 300.0" } };
		launch();
		for (String[] density : densities) {
			RuntimeEnvironment.setQualifiers(density[0]);
			// The success menu is built anew so its images load under the new qualifier.
			BaseActivity.sm.setSuccessScene();
			assertTrue(density[0], ((Sprite) find("play_button")).getTextureRegion().toString().startsWith("gfx/play_button_" + density[1] + "x"));
		}
	}
}
