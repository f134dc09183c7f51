/*
 * Builds the menu scene shown between levels. It counts visits toward an interstitial ad, picks
 * button art matching the screen density, and lays out the logo, summary panel, buttons, level
 * number and medal, all sized from the screen width. Each element is placed using the scaled size
 * or position of one laid out before it, so the order of construction matters. Default shared
 * preferences carry state to and from the rest of the app, through the keys "currentLevel",
 * "replay", "replayLevel", "sound", "shouldShowAds" and "showAd". Touch handlers open external
 * activities, rewrite the replay state and relabel the play button, or release this scene's
 * textures and items and ask the scene manager for the game scene (play) or the intro scene
 * (double tap).
 */
package com.th.generaladaptiveapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class SuccessScene extends MenuScene {

	/**
	 * Shared activity instance that supplies the camera, fonts, asset manager, threads, ad and
	 * games clients, and the menu sound.
	 */
	BaseActivity activity;

	/**
	 * Times in milliseconds of the current and previous down-touch on the full-screen blank item,
	 * compared to detect a double tap.
	 */
	long last, now;

	/**
	 * Request code for the leaderboard activity; this class does not read a result for it.
	 */
	private static final int	RC_UNUSED			= 5001;

	// constants for the specific areas on the success scene
	final int START_BUTTON	= 0;

	final int	SCORES_BUTTON	= 1;
	final int	SHARE_BUTTON	= 2;
	final int	RATE_BUTTON		= 3;

	// Remove ads button
	final int REMOVE_ADS_BUTTON = 4;

	// main logo
	final int MAIN_LOGO = 5;

	// sound on/off
	final int SOUND_BUTTON = 6;

	/**
	 * One buildable atlas holding every region below. It is built and loaded once in the
	 * constructor and unloaded by goToGame or by the double-tap teardown, after which the regions
	 * are nulled.
	 */
	private BuildableBitmapTextureAtlas	menuBtnTex;

	// Main logo
	private ITextureRegion menuBtnMainLogoReg;

	// play button
	private ITextureRegion menuBtnPlayReg;

	// leaderboards button
	private ITextureRegion menuBtnScoresReg;

	// share button
	private ITextureRegion menuBtnShareReg;

	// rate button
	private ITextureRegion menuBtnRateReg;

	// sound button
	private ITextureRegion menuBtnSoundReg;
	/**
	 * Sound on and off icons back two stacked items, of which only one is visible at a time.
	 */
	private ITextureRegion menuBtnSoundOffReg;

	// scoreboard
	private ITextureRegion menuBtnScoreboardReg;

	// medal
	private ITextureRegion menuBtnBadgeReg;

	/**
	 * Kept as fields because later layout, the level-label swaps and the teardown all use them
	 * after the constructor returns.
	 */
	private Sprite	playButton;
	private Sprite	scoresButton;

	/**
	 * levelLabelInButton is a child of playButton and is replaced by replayALevel and
	 * playCurrentLevel. Each sound item's handler changes the visibility of both sound items.
	 */
	private IMenuItem levelLabelInButton, soundButtonOff, soundButton;

	/**
	 * Expects BaseActivity's shared instance to be set up already, since the camera, fonts,
	 * interstitial and API client are read from it here and in the handlers.
	 */
	public SuccessScene() {
		super(BaseActivity.getSharedInstance().mCamera);
		activity = BaseActivity.getSharedInstance();

		setBackground(new Background(0.97541f, 0.967213f, 0.913934f));

		// Sends one screen-view hit each time the scene is built. Exceptions from send are
		// swallowed, so analytics cannot abort scene creation.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GoogleAnalytics analytics = GoogleAnalytics
						.getInstance(activity.getApplicationContext());
				if (analytics != null) {
					Tracker tracker = analytics
							.newTracker("UA-XXXXXXXX-X");
					tracker.setScreenName("thSuccessDroid");
					if (tracker != null)
						try {
							tracker.send(new HitBuilders.AppViewBuilder()
									.build());
						} catch (Exception e) {
						}
				}
			}
		});

		// An absent "shouldShowAds" counts as "YES". The resolved value is reused further down to
		// decide whether the remove-ads button is shown.
		SharedPreferences adPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
		String shouldShowAds = adPrefs.getString("shouldShowAds", null);
		if (shouldShowAds == null) {
			shouldShowAds = "YES";
		}
		if (shouldShowAds.equals("YES")) {
			// The level is seeded to 1 only inside this ads branch. commit is synchronous, so the
			// reads of "currentLevel" further down already see it.
			int adPrefsLevel = adPrefs.getInt("currentLevel", 0);
			if (adPrefsLevel <= 0) {
				adPrefsEditor.putInt("currentLevel", 1);
				adPrefsEditor.commit();
			}

			// "showAd" counts scene visits. Starting from 0, visits 1 to 20 store 1 to 20, and
			// visit 21 reads 20 and tries to show the ad. The counter is reset only when the
			// interstitial is loaded; otherwise it stays at 20 or more and the check repeats on
			// the next visit.
			final int currentAdInt = adPrefs.getInt("showAd", 0);
			if (currentAdInt >= 20) {
				// The interstitial is checked and shown on the UI thread, and an exception from
				// show is swallowed.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (activity.interstitial.isLoaded()) {
							adPrefsEditor.putInt("showAd", 0);
							adPrefsEditor.commit();

							try {
								activity.interstitial.show();
							} catch (Exception e) {
							}
						}
					}
				});
			} else {
				adPrefsEditor.putInt("showAd", currentAdInt + 1);
				adPrefsEditor.commit();
			}
		}

		// Check device size
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
				|| (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL
				|| (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		}

		// Only exact matches pick low, medium, high or xhigh art, and anything above xhigh gets
		// the largest. Densities in between, such as 213 or 280 dpi, fall through to the normal
		// art.
		String whichTexture = "_normal.png";

		// Determine which texture is most suitable (normal mdpi as default)
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			whichTexture = "_small.png";
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			whichTexture = "_normal.png";
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			whichTexture = "_large.png";
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			whichTexture = "_extralarge.png";
		} else if (metrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
			whichTexture = "_extraextralarge.png";
		} else {
			whichTexture = "_normal.png";
		}

		// Determine phone dimensions for later use
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		// The factory's base path is static, so the asset names below resolve under gfx/ and later
		// callers of the factory inherit it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// A 2048 by 2048 atlas must fit every region created below for the chosen density.
		menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo_success" + whichTexture);

		menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button" + whichTexture);

		menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button" + whichTexture);

		menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "share_button" + whichTexture);

		menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "rate_button" + whichTexture);

		menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker" + whichTexture);
		menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker_off" + whichTexture);

		menuBtnScoreboardReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "summary_back" + whichTexture);

		// Medal bands by "currentLevel": below 50 blank, 50 to 74 bronze, 75 to 99 silver, 100 and
		// up gold. Every int falls in one band, so menuBtnBadgeReg is always set.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		int currentLevel = preferences.getInt("currentLevel", 0);
		if (currentLevel < 50) {
			menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_blank" + whichTexture);
		} else if (currentLevel >= 50 && currentLevel < 75) {
			menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_bronze" + whichTexture);
		} else if (currentLevel >= 75 && currentLevel < 100) {
			menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_silver" + whichTexture);
		} else {
			if (currentLevel >= 100) {
				menuBtnBadgeReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "medal_gold" + whichTexture);
			}
		}

		// Packs all regions with a one-pixel padding around each source. Packing must come after
		// every createFromAsset call and before load. If packing throws, load is skipped and the
		// exception is swallowed.
		try {
			menuBtnTex.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			menuBtnTex.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
		}

		// Main Logo
		// Logo will be 75% of the screen
		final Sprite mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
		// (w + (target - w)) / w reduces to target / w. For a 1080-pixel-wide screen and a
		// 600-pixel logo, target = 810 and scale = 1.35.
		float targetWidth = width * 0.75f;
		float sizeOff = targetWidth - menuBtnMainLogoReg.getWidth();
		float scaleToAdd = (menuBtnMainLogoReg.getWidth() + sizeOff) / menuBtnMainLogoReg.getWidth();
		mainLogo.setScale(scaleToAdd);
		// Centring uses the unscaled size, which works because the sprite still scales about its
		// middle. The logo's centre sits at 18.5 percent of the height on screens up to 320 pixels
		// tall and at 20 percent otherwise.
		if (height <= 320) {
			mainLogo.setPosition((width / 2) - (mainLogo.getWidth() / 2), (height * 0.185f) - (mainLogo.getHeight() / 2));
		} else {
			mainLogo.setPosition((width / 2) - (mainLogo.getWidth() / 2), (height * 0.2f) - (mainLogo.getHeight() / 2));
		}

		attachChild(mainLogo);

		// Scoreboard
		// Scoreboard will be 95% of the logo width
		float targetWidthS = mainLogo.getWidthScaled() * 0.95f;
		float sizeOffS = targetWidthS - menuBtnScoreboardReg.getWidth();
		float scaleToAddS = (menuBtnScoreboardReg.getWidth() + sizeOffS) / menuBtnScoreboardReg.getWidth();
		final Sprite summary = new Sprite(0, 0, menuBtnScoreboardReg, activity.getVertexBufferObjectManager());
		summary.setScale(scaleToAddS);

		float[] realPosition;
		float[] realDimens;

		// The panel's y is the logo's scene top plus a per-band fraction of realDimens[1], which
		// is itself a scene y, so the gap grows with the logo's position. Bands are inclusive up
		// to 1776, and the sixth band stops below 2368. For example, height 1920 uses half of
		// realDimens[1], and height 320 uses minus a quarter, moving the panel up.
		if (height <= 320) {
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			realDimens = mainLogo.convertLocalToSceneCoordinates(mainLogo.getWidthScaled(), mainLogo.getHeightScaled());
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] - (realDimens[1] * 0.25f));
		} else if (height <= 480) {
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			realDimens = mainLogo.convertLocalToSceneCoordinates(mainLogo.getWidthScaled(), mainLogo.getHeightScaled());
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] + (realDimens[1] * 0.05f));
		} else if (height <= 928) { // WVGA 800 x 480
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			realDimens = mainLogo.convertLocalToSceneCoordinates(mainLogo.getWidthScaled(), mainLogo.getHeightScaled());
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] + (realDimens[1] * 0.25f));
		} else if (height <= 1184) {
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			realDimens = mainLogo.convertLocalToSceneCoordinates(mainLogo.getWidthScaled(), mainLogo.getHeightScaled());
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] + (realDimens[1] * 0.1f));
		} else if (height <= 1280) { // 720p HD
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			realDimens = mainLogo.convertLocalToSceneCoordinates(mainLogo.getWidthScaled(), mainLogo.getHeightScaled());
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] + (realDimens[1] * 0.15f));
		} else if (height <= 1776) {
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			realDimens = mainLogo.convertLocalToSceneCoordinates(mainLogo.getWidthScaled(), mainLogo.getHeightScaled());
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] + (realDimens[1] * 0.15f));
		} else if (height < 2368) {
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			realDimens = mainLogo.convertLocalToSceneCoordinates(mainLogo.getWidthScaled(), mainLogo.getHeightScaled());
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] + (realDimens[1] / 2f));
		} else { // QuadHD & 4kUHD
			realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
			summary.setPosition((width / 2) - (summary.getWidth() / 2), realPosition[1] + (mainLogo.getTextureRegion().getHeight() * 1.5f));
		}
		attachChild(summary);

		// On a down event, plays the menu sound and tries to start the game. Every event on this
		// button returns true.
		playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					playMenuSound();
					goToGame();
				}
				return true;
			}
		};
		// Setscaling and position
		float targetWidth2 = mainLogo.getWidthScaled() * 0.4f;
		float sizeOff2 = targetWidth2 - menuBtnPlayReg.getWidth();
		float scaleToAdd2 = (menuBtnPlayReg.getWidth() + sizeOff2) / menuBtnPlayReg.getWidth();
		playButton.setScale(scaleToAdd2);
		playButton.setScaleCenter(0, 0);
		realPosition = summary.convertLocalToSceneCoordinates(0, 0);
		playButton.setPosition((width / 2) + playButton.getWidthScaled() * 0.05f, realPosition[1] + summary.getHeightScaled() + (height * 0.025f));

		attachChild(playButton);

		scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					playMenuSound();
					// A tap while the games client is disconnected only starts connecting, so the
					// leaderboard opens on a later tap once connected.
					if (!activity.mGoogleApiClient.isConnected()) {
						activity.mGoogleApiClient.connect();
					} else {
						// open google play leaderboards. this is a system
						// activity.

						activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.mGoogleApiClient), RC_UNUSED);
					}
				}

				return true;
			}
		};
		scoresButton.setScale(scaleToAdd2);
		// The scores button mirrors the play button to the left of centre at the same scale, gap
		// and y.
		scoresButton.setPosition((width / 2) - scoresButton.getWidthScaled() - (playButton.getWidthScaled() * 0.05f), playButton.getY());
		scoresButton.setScaleCenter(0, 0);
		attachChild(scoresButton);

		final Sprite rateButton = new Sprite(0, 0, menuBtnRateReg, activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Opens this package's store listing through a market URI, then plays the
					// sound.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + "com.th.generaladaptiveapps"));
					activity.startActivity(intent);

					playMenuSound();
				}
				return true;
			}
		};

		// The rate and share buttons are 80 percent of the play button's scaled width. Their row
		// sits 1.15 scaled play-button heights below the play row.
		float targetWidth3 = playButton.getWidthScaled() * 0.80f;
		float sizeOff3 = targetWidth3 - menuBtnRateReg.getWidth();
		float scaleToAdd3 = (menuBtnRateReg.getWidth() + sizeOff3) / menuBtnRateReg.getWidth();
		rateButton.setScale(scaleToAdd3);
		rateButton.setScaleCenter(0, 0);
		rateButton.setPosition((width / 2) + rateButton.getWidthScaled() * 0.05f, playButton.getY() + playButton.getHeightScaled() * 1.15f);
		attachChild(rateButton);

		// Share button
		final Sprite shareButton = new Sprite(0, 0, menuBtnShareReg, activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Sends plain text through the system chooser, which uses the share body as
					// its title.
					String shareBody = "th - the addictive iOS game, now on Android! https://play.google.com/store/apps/details?id=com.th.generaladaptiveapps";
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get aa!");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					activity.startActivity(Intent.createChooser(sharingIntent, shareBody));

					playMenuSound();
				}
				return true;
			}
		};
		shareButton.setScale(scaleToAdd3);
		shareButton.setScaleCenter(0, 0);
		// The share button mirrors the rate button left of centre on the same row.
		shareButton.setPosition((width / 2) - shareButton.getWidthScaled() - (rateButton.getWidthScaled() * 0.05f), rateButton.getY());
		attachChild(shareButton);

		// Sprites receive onAreaTouched only once they are registered as touch areas.
		registerTouchArea(playButton);
		registerTouchArea(scoresButton);
		registerTouchArea(rateButton);
		registerTouchArea(shareButton);

		// The area that gets the down event keeps receiving the rest of that gesture, even after
		// the finger leaves it.
		this.setTouchAreaBindingOnActionDownEnabled(true);

		// Get level for display
		SharedPreferences.Editor editorForReplay = preferences.edit();
		// Picks the level shown on the play button. With the replay flag "YES" and "currentLevel"
		// 12: replayLevel 5 shows 5 and keeps the flag, while replayLevel 12 shows 12 and resets
		// the flag to "NO". An absent flag is stored as "NO", so goToGame later finds a value.
		int currentL = preferences.getInt("currentLevel", 0);
		int replayL = preferences.getInt("replayLevel", 0);
		String replayCheck = preferences.getString("replay", null);
		if (replayCheck != null) {
			if (replayCheck.equals("YES")) {
				final SharedPreferences.Editor editor1 = preferences.edit();
				if (replayL < currentL) {
					currentL = replayL;
				} else {
					editor1.putString("replay", "NO");
					editor1.commit();
					currentL = replayL;
				}
			}
		} else {
			editorForReplay.putString("replay", "NO");
			editorForReplay.commit();
		}
		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
		// The label's position is in the play button's local unscaled units, because the button's
		// scale also applies to its child. The x offset shrinks for two-digit levels, and for
		// three-digit levels it is based on the button's height.
		if (currentL < 10) {
			levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getWidth() * 0.1f), playButton.getHeight() / 2 + (playButton.getHeightScaled() * 0.2f));
		} else if (currentL < 100) {
			levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getWidth() * 0.05f), playButton.getHeight() / 2 + (playButton.getHeightScaled() * 0.2f));
		} else {
			levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getHeight() * 0.1f), playButton.getHeight() / 2 + (playButton.getHeightScaled() * 0.2f));
		}
		playButton.attachChild(levelLabelInButton);

		// Sound on/off button(s)
		float scaleToAdd4;
		// The sound icons are 30 percent of the play button's scaled width. Their scale center is
		// at the top-left, so x = width minus scaled width puts their right edge on the screen
		// edge at the top.
		targetWidth3 = playButton.getWidthScaled() * 0.30f;
		sizeOff3 = targetWidth3 - menuBtnSoundOffReg.getWidth();
		scaleToAdd4 = (menuBtnSoundOffReg.getWidth() + sizeOff3) / menuBtnSoundOffReg.getWidth();
		// Both sound items share this logic. "ON" switches to "OFF"; any other stored value
		// switches to "ON" and plays the sound, so the confirmation sound is heard only when sound
		// is turned on.
		soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(), menuBtnSoundOffReg.getHeight(), menuBtnSoundOffReg,
				activity.getVertexBufferObjectManager()), 1f, 1f) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					SharedPreferences.Editor editor = preferences.edit();
					String currentSoundStatus = preferences.getString("sound", null);
					if (currentSoundStatus.equals("ON")) { // Turn off sounds
						editor.putString("sound", "OFF");
						editor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					} else { // turn on sounds
						editor.putString("sound", "ON");
						editor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);
						playMenuSound();
					}

				}
				return true;
			}
		};
		soundButtonOff.setScale(scaleToAdd4);
		soundButtonOff.setScaleCenter(0, 0);
		soundButtonOff.setPosition(width - soundButtonOff.getWidthScaled() * 1.f, 0);
		attachChild(soundButtonOff);
		this.registerTouchArea(soundButtonOff);

		soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(), menuBtnSoundReg.getHeight(), menuBtnSoundReg, activity.getVertexBufferObjectManager()),
				1f, 1f) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					SharedPreferences.Editor editor = preferences.edit();
					String currentSoundStatus = preferences.getString("sound", null);
					if (currentSoundStatus.equals("ON")) { // Turn off sounds
						editor.putString("sound", "OFF");
						editor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);
					} else { // Turn on sounds
						editor.putString("sound", "ON");
						editor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);
						playMenuSound();
					}

				}
				return true;
			}
		};
		soundButton.setScale(scaleToAdd4);
		soundButton.setScaleCenter(0, 0);
		soundButton.setPosition(width - soundButton.getWidthScaled() * 1.f, 0);
		soundButton.setVisible(false);
		attachChild(soundButton);
		this.registerTouchArea(soundButton);

		// An absent "sound" key defaults to "OFF". This runs before the visibility below and
		// before any toggle reads the key.
		final SharedPreferences.Editor editor1 = preferences.edit();
		String currentSoundStatus = preferences.getString("sound", null);
		if (currentSoundStatus == null) {
			editor1.putString("sound", "OFF");
			editor1.commit();
		}

		// Re-retrieve settings
		SharedPreferences preferencesAfter = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		String currentSoundStatusAfter = preferencesAfter.getString("sound", null);
		if (currentSoundStatusAfter.equals("ON")) {
			soundButton.setVisible(true);
			soundButtonOff.setVisible(false);
		} else {
			soundButton.setVisible(false);
			soundButtonOff.setVisible(true);
		}

		// Remove Ads button
		if (shouldShowAds.equals("YES")) {
			final IMenuItem removeAdsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontRemoveAds, activity.getString(R.string.remove_ads_button), activity.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						playMenuSound();
						activity.purchaseRemoveAds();
					}
					return true;
				}
			};
			removeAdsButton.setHeight(100);
			if (height <= 320) {
				removeAdsButton.setPosition((width / 2) - (removeAdsButton.getWidth() / 2), rateButton.getY() + rateButton.getHeightScaled() * 1.25f);
			} else {
				removeAdsButton.setPosition((width / 2) - (removeAdsButton.getWidth() / 2), rateButton.getY() + rateButton.getHeightScaled() * 1.5f);
			}
			attachChild(removeAdsButton);
			this.registerTouchArea(removeAdsButton);
		}

		// Change level / replay level
		final IMenuItem chooseLevelButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.choose_level), activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					playMenuSound();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder alert = new AlertDialog.Builder(activity);
							CharSequence[] items = { "REPLAY LEVEL", "PLAY CURRENT LEVEL", "UNLOCK ALL LEVELS", "Cancel" };
							alert.setItems(items, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int item) {
									switch (item) {
									case 0: //replay level
										replayALevel();
										break;
									case 1: //current level
										playCurrentLevel();
										break;
									case 2: //all levels unlocked
										unlockAllLevels();
										break;
									default: // cancel
									break;
									}
								}
							});
							alert.create().show();
						}
					});
				}
				return true;
			}
		};
		// Anchored in the top-left corner with a 5-pixel margin on screens up to 320 pixels tall,
		// and 15 pixels otherwise.
		chooseLevelButton.setHeight(60);
		if (height <= 320) {
			chooseLevelButton.setPosition(5, 5);
		} else {
			chooseLevelButton.setPosition(15, 15);
		}
		attachChild(chooseLevelButton);
		this.registerTouchArea(chooseLevelButton);

		// Current level
		Text levelLabel = new Text(0, 0, activity.mFontLarge, currentLevel + "", new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		float[] summaryPosition = summary.convertLocalToSceneCoordinates(0, 0);

		levelLabel.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (levelLabel.getLineAlignmentWidth() / 2), (summaryPosition[1] + (summary.getHeightScaled() / 2))
				- (levelLabel.getHeightScaled() / 2));

		attachChild(levelLabel);

		// The medal is 15 percent of the logo's scaled width. Its x subtracts the scale centre,
		// half the unscaled width, from the scores column centre, which centres it because it
		// scales about its middle. Its y is a quarter of its unscaled height above the level
		// number.
		Sprite medalImage = new Sprite(0, 0, menuBtnBadgeReg, activity.getVertexBufferObjectManager());
		float targetWidthMedal = mainLogo.getWidthScaled() * 0.15f;
		float sizeOffMedal = targetWidthMedal - menuBtnBadgeReg.getWidth();
		float scaleToAddMedal = (menuBtnBadgeReg.getWidth() + sizeOffMedal) / menuBtnBadgeReg.getWidth();
		medalImage.setScale(scaleToAddMedal);
		medalImage.setPosition((scoresButton.getX() + (scoresButton.getWidthScaled() / 2)) - medalImage.getScaleCenterX(), (levelLabel.getY() - (medalImage.getScaleCenterY() / 2)));
		attachChild(medalImage);

		// The "LEVEL" caption sits above the number by the number's scaled height divided or
		// multiplied by a factor tuned per height band. The bands match those used for the panel.
		Text level = new Text(0, 0, activity.mFontMedalAndLevelLabel, "LEVEL", new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		if (height <= 320) {
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() / 1.85f)));
		} else if (height <= 480) {
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() / 1.85f)));
		} else if (height <= 928) { // WVGA 800 x 480
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() / 1.25f)));
		} else if (height <= 1184) {
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() / 1.25f)));
		} else if (height <= 1280) { // 720p HD
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() / 1.85f)));
		} else if (height <= 1776) {
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() / 1.15f)));
		} else if (height < 2368) {
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() / 1.85f)));
		} else { // QuadHD & 4kUHD
			level.setPosition((playButton.getX() + (playButton.getWidthScaled() / 2)) - (level.getLineAlignmentWidth() / 2), (levelLabel.getY() - (levelLabel.getHeightScaled() * 1.25f)));
		}
		attachChild(level);

		// The "MEDAL" caption is centred over the scores column and shares the "LEVEL" caption's
		// y.
		Text medal = new Text(0, 0, activity.mFontMedalAndLevelLabel, "MEDAL", new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		medal.setPosition((scoresButton.getX() + (scoresButton.getWidthScaled() / 2)) - (medal.getLineAlignmentWidth() / 2), (level.getY()));
		attachChild(medal);

		// More apps button
		final IMenuItem moreAppsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.more_apps), activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					activity.playMenuSound();
					// The store search is opened from the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
							activity.startActivity(intent);
							activity.playMenuSound();
						}
					});

				}
				return true;
			}
		};
		// Placed right of the choose-level text, after a gap of one third of that text's width,
		// with the same top margin.
		moreAppsButton.setHeight(60);
		if (height <= 320) {
			moreAppsButton.setPosition(chooseLevelButton.getX() + chooseLevelButton.getWidth() + chooseLevelButton.getWidth() / 3, 5);
		} else {
			moreAppsButton.setPosition(chooseLevelButton.getX() + chooseLevelButton.getWidth() + chooseLevelButton.getWidth() / 3, 15);
		}
		attachChild(moreAppsButton);
		this.registerTouchArea(moreAppsButton);

		// A (invisible) button covering the whole scene area
		final IMenuItem blankTapView = new TextMenuItem(1, activity.mFontRemoveAds, " ", activity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					now = System.currentTimeMillis();
					// A double tap within 200 ms releases the resources and
					// returns to the intro scene
					if (now - last < 200) {
						// Runs on the update thread because it detaches and disposes entities the
						// engine draws there. It unloads the atlas, drops the regions, unregisters
						// and disposes the stored items, and only then disposes the current scene
						// and switches to the intro scene. Each item's cleanup is in its own try,
						// so one failure does not skip the rest.
						activity.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								if (menuBtnTex != null) {
									menuBtnTex.unload();
									if (menuBtnTex != null) {
										menuBtnTex = null;
									}
								}

								if (menuBtnMainLogoReg != null) {
									menuBtnMainLogoReg = null;
								}

								if (menuBtnPlayReg != null) {
									menuBtnPlayReg = null;
								}

								if (menuBtnScoresReg != null) {
									menuBtnScoresReg = null;
								}

								if (menuBtnShareReg != null) {
									menuBtnShareReg = null;
								}

								if (menuBtnRateReg != null) {
									menuBtnRateReg = null;
								}

								if (menuBtnSoundReg != null) {
									menuBtnSoundReg = null;
								}

								if (menuBtnSoundOffReg != null) {
									menuBtnSoundOffReg = null;
								}

								if (menuBtnScoreboardReg != null) {
									menuBtnScoreboardReg = null;
								}

								if (menuBtnBadgeReg != null) {
									menuBtnBadgeReg = null;
								}

								if (soundButton != null) {
									try {
										unregisterTouchArea(soundButton);
										soundButton.detachSelf();
										soundButton.dispose();
									} catch (Exception e) {
									}
								}

								if (soundButtonOff != null) {
									try {
										unregisterTouchArea(soundButtonOff);
										soundButtonOff.detachSelf();
										soundButtonOff.dispose();
									} catch (Exception e) {
									}
								}

								if (playButton != null) {

									try {
										unregisterTouchArea(playButton);
										playButton.detachSelf();
										playButton.dispose();
									} catch (Exception e) {
									}
								}

								if (scoresButton != null) {
									try {
										unregisterTouchArea(scoresButton);
										scoresButton.detachSelf();
										scoresButton.dispose();
									} catch (Exception e) {
									}
								}

								if (levelLabelInButton != null) {
									try {
										unregisterTouchArea(levelLabelInButton);
										levelLabelInButton.detachSelf();
										levelLabelInButton.dispose();
									} catch (Exception e) {
									}
								}

								try {
									BaseActivity.sm.getCurrScene().detachChildren();
									BaseActivity.sm.getCurrScene().dispose();
									BaseActivity.sm.setIntroScene();
								} catch (Exception e) {
								}
							}
						});
					}

					// The second assignment wins, so the next interval is measured between down
					// events.
					last = System.currentTimeMillis();
					last = now; // shift values

				}
				return true;

			}
		};
		blankTapView.setWidth(size.x);
		blankTapView.setHeight(size.y);
		attachChild(blankTapView);
		this.registerTouchArea(blankTapView);

		buildAnimations();

	}

	/**
	 * Delegates to the activity, which owns the sound.
	 */
	protected void playMenuSound() {

		activity.playMenuSound();

	}

	/**
	 * Only stores the chosen level and relabels the play button; goToGame reads the stored values
	 * when play is pressed.
	 */
	protected void replayALevel() {
		// Lets the user pick an already passed level to replay; the choice is
		// stored in the "replay" and "replayLevel" preferences.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
				final EditText input = new EditText(activity);
				// The phone input type brings up a numeric keypad, and focusing the field lets
				// typing start at once.
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				input.setFocusableInTouchMode(true);
				input.requestFocus();
				alertDialog.setView(input);

				alertDialog.setPositiveButton("REPLAY LEVEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Input is checked in order: empty, then a level from 1 in at most nine
						// digits (so that it parses), then below the current level. Each failure
						// shows its own short HUD message and stores nothing. The phone keypad can
						// produce non-digit characters, hence the pattern check.
						if (input.getText().length() > 0) {
							SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
							SharedPreferences.Editor editor = preferences.edit();
							int currentLevel = preferences.getInt("currentLevel", 0);
							// The pattern allows leading zeros and at most nine significant
							// digits, so parseInt cannot overflow. "007" parses to 7, while "0"
							// and "1234567890" are rejected.
							String decimalPattern = "0*[1-9][0-9]{0,8}";
							if (input.getText().toString().matches(decimalPattern)) {
								final int replayLevel = Integer.parseInt(input.getText().toString());
								// Only levels below the stored current level are accepted. With
								// "currentLevel" 12, 11 is stored and 12 gets the not-passed
								// message.
								if (replayLevel < currentLevel) {
									editor.putString("replay", "YES");
									editor.putInt("replayLevel", replayLevel);
									editor.commit();

									activity.runOnUpdateThread(new Runnable() {
										@Override
										public void run() {
											SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL " + replayLevel, 1.5f);
											// The old label is detached before the new one is
											// attached, so the play button never carries two level
											// labels. The update thread that walks the scene does it.
											playButton.detachChild(levelLabelInButton);
											levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + replayLevel, activity.getVertexBufferObjectManager());
											if (replayLevel < 10) {
												levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getWidth() * 0.1f), playButton.getHeight() / 2
														+ (playButton.getHeightScaled() * 0.2f));
											} else if (replayLevel < 100) {
												levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getWidth() * 0.05f), playButton.getHeight() / 2
														+ (playButton.getHeightScaled() * 0.2f));
											} else {
												levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getHeight() * 0.1f), playButton.getHeight() / 2
														+ (playButton.getHeightScaled() * 0.2f));
											}
											playButton.attachChild(levelLabelInButton);
										}
									});

								} else {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
										}
									});
								}
							} else {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
									}
								});
							}
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
								}
							});
						}
					}
				});

				// Cancel closes the dialog without changing anything.
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				alertDialog.create().show();
			}
		});
	}

	/**
	 * Clears the replay flag, then swaps the play button's label on the update thread to show the
	 * stored "currentLevel". The label is placed with the same digit-count rule the constructor
	 * uses.
	 */
	protected void playCurrentLevel() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("replay", "NO");
		editor.commit();

		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);

				// set it as the new level
				playButton.detachChild(levelLabelInButton);
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
				int currentL = preferences.getInt("currentLevel", 0);
				levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
				if (currentL < 10) {
					levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getWidth() * 0.1f), playButton.getHeight() / 2 + (playButton.getHeightScaled() * 0.2f));
				} else if (currentL < 100) {
					levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getWidth() * 0.05f), playButton.getHeight() / 2 + (playButton.getHeightScaled() * 0.2f));
				} else {
					levelLabelInButton.setPosition(playButton.getWidth() / 2 + (playButton.getHeight() * 0.1f), playButton.getHeight() / 2 + (playButton.getHeightScaled() * 0.2f));
				}
				playButton.attachChild(levelLabelInButton);
			}
		});
	}

	/**
	 * The unlock itself is left to the activity's purchase flow.
	 */
	protected void unlockAllLevels() {
		activity.purchaseUnlockAllLevels();
	}

	/**
	 * The level to play is "replayLevel" when the flag is "YES", otherwise "currentLevel". A value
	 * above 100, such as 101 after the final level is passed, only shows a message and leaves the
	 * scene intact. Otherwise the scene's textures and items are released, as in the double-tap
	 * teardown, and removeAllEntities switches to the game scene.
	 */
	protected void goToGame() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		int currentLevel = preferences.getInt("currentLevel", 0);
		int replayL = preferences.getInt("replayLevel", 0);
		String replayVal = preferences.getString("replay", null);
		if (replayVal.equals("YES")) {
			currentLevel = replayL;
		}
		if (currentLevel > 100) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SVProgressHUD.showInViewWithoutIndicator(activity, "YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!", 1.5f);
				}
			});
		} else {

			// The atlas is unloaded before its regions are dropped. After this, the scene cannot
			// be drawn again with these textures, which is why the scene switch follows.
			if (menuBtnTex != null) {
				menuBtnTex.unload();
				if (menuBtnTex != null) {
					menuBtnTex = null;
				}
			}

			if (menuBtnMainLogoReg != null) {
				menuBtnMainLogoReg = null;
			}

			if (menuBtnPlayReg != null) {
				menuBtnPlayReg = null;
			}

			if (menuBtnScoresReg != null) {
				menuBtnScoresReg = null;
			}

			if (menuBtnShareReg != null) {
				menuBtnShareReg = null;
			}

			if (menuBtnRateReg != null) {
				menuBtnRateReg = null;
			}

			if (menuBtnSoundReg != null) {
				menuBtnSoundReg = null;
			}

			if (menuBtnSoundOffReg != null) {
				menuBtnSoundOffReg = null;
			}

			if (menuBtnScoreboardReg != null) {
				menuBtnScoreboardReg = null;
			}

			if (menuBtnBadgeReg != null) {
				menuBtnBadgeReg = null;
			}

			if (soundButton != null) {
				try {
					unregisterTouchArea(soundButton);
					soundButton.detachSelf();
					soundButton.dispose();
				} catch (Exception e) {
				}
			}

			if (soundButtonOff != null) {
				try {
					unregisterTouchArea(soundButtonOff);
					soundButtonOff.detachSelf();
					soundButtonOff.dispose();
				} catch (Exception e) {
				}
			}

			if (playButton != null) {

				try {
					unregisterTouchArea(playButton);
					playButton.detachSelf();
					playButton.dispose();
				} catch (Exception e) {
				}
			}

			if (scoresButton != null) {
				try {
					unregisterTouchArea(scoresButton);
					scoresButton.detachSelf();
					scoresButton.dispose();
				} catch (Exception e) {
				}
			}

			if (levelLabelInButton != null) {
				try {
					unregisterTouchArea(levelLabelInButton);
					levelLabelInButton.detachSelf();
					levelLabelInButton.dispose();
				} catch (Exception e) {
				}
			}

			// The release steps above run directly in this call, while the scene swap is deferred
			// to the update thread.
			removeAllEntities();

		}
	}

	/**
	 * Detaches and disposes whatever scene the manager holds as current, then asks it for the game
	 * scene. Any exception from these steps is swallowed.
	 */
	private void removeAllEntities() {
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {

				try {
					BaseActivity.sm.getCurrScene().detachChildren();
					BaseActivity.sm.getCurrScene().dispose();
					BaseActivity.sm.setGameScene();
				} catch (Exception e) {
				}
			}
		});
	}
}
