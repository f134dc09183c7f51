/*
 * Builds and runs the game's main menu scene. The constructor logs an analytics screen view and
 * advances or fires the interstitial-ad counter. It then loads density-specific button images into
 * one texture atlas and lays out the logo, play, scores, rate, share, sound, remove-ads,
 * choose-level and more-apps items, each placed relative to the camera size and to the others.
 * Default shared preferences are the shared state: keys such as currentLevel, replay, replayLevel,
 * sound, shouldShowAds and showAd are read at build time and rewritten by the touch handlers and
 * level dialogs. Pressing play works out the level from those keys and, for levels up to 100,
 * releases this scene's textures and sprites before the game scene is swapped in on the update
 * thread.
 */
package com.th.generaladaptiveapps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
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
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A MenuScene whose items react by overriding onAreaTouched on each entity and registering it as a
 * touch area; no menu item click listener is set in this class.
 */
public class IntroScene extends MenuScene {
	/**
	 * Captured when the instance's fields are initialised, which only happens after the super
	 * constructor has returned.
	 */
	BaseActivity activity = BaseActivity.getSharedInstance();
	/**
	 * Item IDs handed to the menu item constructors below.
	 */
	final int START_BUTTON = 0;
	final int SCORES_BUTTON = 1;
	final int SHARE_BUTTON = 2;
	final int RATE_BUTTON = 3;
	final int REMOVE_ADS_BUTTON = 4;
	final int MAIN_LOGO = 5;
	final int SOUND_BUTTON = 6;
	/**
	 * One atlas holds every menu image; goToGame unloads it and nulls it and the regions below
	 * before the game scene is built.
	 */
	private BuildableBitmapTextureAtlas menuBtnTex;
	private ITextureRegion menuBtnMainLogoReg;
	private ITextureRegion menuBtnPlayReg;
	private ITextureRegion menuBtnScoresReg;
	private ITextureRegion menuBtnShareReg;
	private ITextureRegion menuBtnRateReg;
	private ITextureRegion menuBtnSoundReg;
	private ITextureRegion menuBtnSoundOffReg;
	private Sprite playButton;
	private Sprite scoresButton;
	/**
	 * Text child of playButton that shows the level number; it is replaced, not edited, whenever
	 * the level to play changes.
	 */
	private IMenuItem levelLabelInButton;
	/**
	 * The sound toggle is two items stacked at the same spot, the off icon and the on icon, with
	 * only one of them visible at a time.
	 */
	private IMenuItem soundButtonOff;
	private IMenuItem soundButton;
	
	public IntroScene() {
		// The field activity is still null while super runs, because field initialisers execute
		// after the super call, so the camera is read from the shared instance directly.
		super(BaseActivity.getSharedInstance().mCamera);

		setBackground(new Background(0.97541f, 0.967213f, 0.913934f));

		// Analytics work is posted to the UI thread, and an exception thrown while sending the
		// app-view hit is caught there so it cannot stop the menu from being built.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
						if (analytics!=null){
				    		Tracker t = analytics.newTracker("UA-XXXXXXXX-X"); 
				    		t.setScreenName("thIntroDroid"); 
				    		if (t!=null){
				    			try{
				    				t.send(new HitBuilders.AppViewBuilder().build());
				    			}catch(Exception e){
				    				
				    			}
				    		}
				    	}
			}

		});

		// MENU IMAGES
		final float W = activity.CAMERA_WIDTH;
		final float H = activity.CAMERA_HEIGHT;
		String mainMenuImageDensity;
		Sprite mainLogo;
		Sprite shareButton;
		Sprite rateButton;
		IMenuItem removeAdsButton;
		IMenuItem chooseLevelButton;
		IMenuItem moreAppsButton;

		//ADS
		final SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		// One editor is shared by the ad counter, the level default and the ad runnable posted
		// below, which is why it is final.
		final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
		// The ad logic runs only when this key holds exactly YES, and the same value later decides
		// whether the remove-ads item is added.
		String shouldShowAds = adPrefs.getString("shouldShowAds", null);

		if(shouldShowAds.equals("YES"))
		{
			int adPrefsLevel = adPrefs.getInt("currentLevel", 0);
			// A stored level of zero or below, including the 0 default for a missing key, is
			// raised to 1 so levels start at 1; this happens only in the ads branch.
			if(adPrefsLevel <= 0 )
			{
				adPrefsEditor.putInt("currentLevel", 1);
				adPrefsEditor.commit();
			}
			// showAd counts menu builds since the last interstitial: below 20 it is incremented,
			// and from 20 an ad is attempted instead. Example: a stored 19 becomes 20 on this
			// build, and the next build sees 20 and tries to show the ad.
			int currentAdInt = adPrefs.getInt("showAd", 0);
			if(currentAdInt >= 20)
			{
				// Show the ad and reset the counter.
				activity.runOnUiThread(new Runnable() {
					public void run() {                    
						// The counter goes back to 0 only when an ad is loaded; otherwise it stays
						// at 20 or more, so every following build tries again rather than counting
						// up.
						if ( activity.interstitial.isLoaded() ) {
							adPrefsEditor.putInt("showAd", 0);
							adPrefsEditor.commit();
							try{
								activity.interstitial.show();
							}catch (Exception e){

							}
						} 
					}
				});
			}else{
				adPrefsEditor.putInt("showAd", currentAdInt+1);
				adPrefsEditor.commit();
			}
		}

		// CHECK HOW BIG THE SCREEN IS..
		if ((activity.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
		} else if ((activity.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
		} else if ((activity.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
		} else if ((activity.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
		} if ((activity.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
		}

		// Screen density, not layout size, chooses the image set: densityDpi selects a filename
		// suffix that is appended to every asset name below.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int density = metrics.densityDpi;
		String imageExt;

		// Only exact matches for the low, medium, high and extra-high buckets get their own
		// suffix, and anything above extra-high takes the largest set. Values in between, such as
		// the 213 dpi TV bucket, fall through to the normal images.
		if (density == DisplayMetrics.DENSITY_LOW)
		{
			imageExt = "_small.png"; // ldpi
		}
		else if (density == DisplayMetrics.DENSITY_MEDIUM)
		{
			imageExt = "_normal.png"; // mdpi
		}
		else if (density ==  DisplayMetrics.DENSITY_HIGH)
		{
			imageExt = "_large.png"; // hdpi
		}
		else if (density == DisplayMetrics.DENSITY_XHIGH)
		{
			imageExt = "_extralarge.png"; // xhdpi
		}
		else if (density > DisplayMetrics.DENSITY_XHIGH) 
		{
			imageExt = "_extraextralarge.png"; // xxhdpi and above
		}
		else
		{
			// Any other density uses the normal images as defaults
			imageExt = "_normal.png";
		}

		// Asset names below are resolved under gfx/, for example play_button_large.png on an hdpi
		// device.
		BitmapTextureAtlasTextureRegionFactory
		.setAssetBasePath("gfx/");

		// MAIN MENU BUTTON TEXTURES.
		menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// These calls only reserve regions in the atlas; the images are usable after the build and
		// load below.
		menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "main_logo"+imageExt);
		menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "play_button"+imageExt);
		menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "scores_button"+imageExt);
		menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "share_button"+imageExt);
		menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "rate_button"+imageExt);
		menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker"+imageExt);
		menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBtnTex, activity.getAssets(), "speaker_off"+imageExt);

		try {
			// Packs all regions into the 2048 by 2048 atlas with one pixel of padding around each
			// source; build has to run before load.
			menuBtnTex.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
			menuBtnTex.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
		}

		// Set Main Logo       
		mainLogo = new Sprite(0,0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
		// sizeOff plus the region width equals 0.75 * W, so the scale makes the logo three
		// quarters of the camera width. Example: W 720 and a region 480 wide give (540 - 480 +
		// 480) / 480 = 1.125.
		float sizeOff = (0.75f*W) - menuBtnMainLogoReg.getWidth();
		float scaleToAdd = (sizeOff + menuBtnMainLogoReg.getWidth()) /menuBtnMainLogoReg.getWidth();
		mainLogo.setScale(scaleToAdd);

		// Cameras 320 units tall or less centre the logo at 25% of the height, and taller ones at
		// 30%.
		if(H <= 320)
		{
			mainLogo.setPosition(W / 2 - mainLogo.getWidth() / 2, 0.25f*H - mainLogo.getHeight() / 2 );
		}else{
			mainLogo.setPosition(W / 2 - mainLogo.getWidth() / 2, 0.3f*H - mainLogo.getHeight() / 2 );
		}

		attachChild(mainLogo);

		// Set Play Button  
		playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the down event acts, and returning true marks every touch as handled; the
				// buttons below follow the same pattern.
				if (pSceneTouchEvent.isActionDown()) {
					activity.playMenuSound();
					goToGame();
				}
				return true;
			}
		};

		// Play is sized to 40% of the logo's scaled width, using the same cancelling sum as the
		// logo. Example: a 540-wide logo and a 200-wide region give 216 / 200 = 1.08. Scores
		// reuses this scale.
		float sizeOff2 = (0.4f * mainLogo.getWidthScaled()) - menuBtnPlayReg.getWidth();
		float scaleToAdd2 = (sizeOff2 + menuBtnPlayReg.getWidth()) /menuBtnPlayReg.getWidth();
		playButton.setScale(scaleToAdd2);
		// Scaling from the top-left corner keeps the position equal to the visible top-left, which
		// the side-by-side placement relies on.
		playButton.setScaleCenter(0, 0);

		// Play sits just right of centre, with its left edge 5% of its own scaled width past W/2.
		// Its y adds the logo's scaled height to the logo's top on screen, taking off 30 on short
		// cameras and adding 5% on taller ones.
		if(H <= 320)
		{
			playButton.setPosition(W / 2 +(playButton.getWidthScaled() * 0.05f), mainLogo.convertLocalToSceneCoordinates(0, 0)[1] + mainLogo.getHeightScaled()-30);
		}else{
			playButton.setPosition(W / 2 +(playButton.getWidthScaled() * 0.05f), mainLogo.convertLocalToSceneCoordinates(0, 0)[1] + mainLogo.getHeightScaled()*1.05f);
		}

		attachChild(playButton);

		// Set Scores Button
		scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Leaderboards need a connected Games API client: a press while disconnected only
				// starts connecting, and a later press opens the all-leaderboards screen.
				if (pSceneTouchEvent.isActionDown())
				{
					activity.playMenuSound();
					//open leaderboards
					if ( !activity.mGoogleApiClient.isConnected() ) {
						activity.mGoogleApiClient.connect();
					}else{
						activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.mGoogleApiClient), RC_UNUSED);	
					}
				}
				return true;
			}
		};
		scoresButton.setScale(scaleToAdd2);

		// Mirrors play across the centre line: the right edge ends 5% of play's scaled width left
		// of W/2, which leaves a gap of 10% of play's width between the two.
		scoresButton.setPosition(W / 2 -scoresButton.getWidthScaled() - playButton.getWidthScaled()*0.05f, playButton.getY());
		scoresButton.setScaleCenter(0, 0);
		attachChild(scoresButton);

		// Set Rate Button
		rateButton = new Sprite(0, 0, menuBtnRateReg, activity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					Intent intent = new Intent(Intent.ACTION_VIEW); 
					// Opens this package's store listing through a market details URI.
					intent.setData(Uri.parse("market://details?id=com.th.generaladaptiveapps"));
					activity.startActivity(intent);
					activity.playMenuSound();
				}
				return true;
			}
		};
		// Rate and share are 80% of play's scaled width. Example: play at 216 and a region 180
		// wide give 172.8 / 180 = 0.96.
		float sizeOff3 = (0.8f*playButton.getWidthScaled()) - menuBtnRateReg.getWidth();
		float scaleToAdd3 = (sizeOff3 + menuBtnRateReg.getWidth()) /menuBtnRateReg.getWidth();
		rateButton.setScale(scaleToAdd3);
		rateButton.setScaleCenter(0, 0);
		// Rate sits on the next row, with its top 1.15 play heights below play's top, and uses the
		// same right-of-centre rule.
		rateButton.setPosition(W / 2 +(rateButton.getWidthScaled()*0.05f), playButton.getY() + playButton.getHeightScaled()*1.15f);
		attachChild(rateButton);

		// Set Share Button
		shareButton = new Sprite(0, 0, menuBtnShareReg, activity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionDown()) {
					String shareBody = "th - the addictive iOS game, now on Android! https://play.google.com/store/apps/details?id=com.th.generaladaptiveapps";
					// Shares a plain-text message through the system chooser, and the same text is
					// used as the chooser title.
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get aa!");
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					activity.startActivity(Intent.createChooser(sharingIntent, shareBody));	
					activity.playMenuSound();
				}
				return true;
			}
		};
		shareButton.setScale(scaleToAdd3);
		shareButton.setScaleCenter(0, 0);
		// Share mirrors rate to the left of centre on the same row.
		shareButton.setPosition(W / 2 - shareButton.getWidthScaled() - rateButton.getWidthScaled()*0.05f, rateButton.getY());
		attachChild(shareButton);

		// Register menu.
		registerTouchArea(playButton);  
		registerTouchArea(scoresButton);  
		registerTouchArea(rateButton);  
		registerTouchArea(shareButton); 
		// With binding enabled, the move and up events that follow a down go to the area that
		// received the down, even after the finger leaves it.
		setTouchAreaBindingOnActionDownEnabled(true);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		final SharedPreferences.Editor editorForReplay = prefs.edit();
		// The label shows currentLevel unless a replay is pending, in which case it shows
		// replayLevel.
		int currentL = prefs.getInt("currentLevel", 0);
		int replayL = prefs.getInt("replayLevel", 0);
		String replayCheck = prefs.getString("replay", null);

		if(replayCheck != null)
		{
			// A pending replay that is not below the current level is cleared, but this build
			// still shows replayLevel. Example: currentLevel 7 and replayLevel 7 write replay NO
			// and label LEVEL 7, while replayLevel 3 keeps replay YES and labels LEVEL 3.
			if(replayCheck.equals("YES"))
			{
				SharedPreferences.Editor editor = prefs.edit();
				if(replayL >= currentL)
				{
					editor.putString("replay", "NO");
					editor.commit();
				}
				currentL = replayL;
			}
		}else{
			// On first run the replay key is created as NO, so later reads find a value.
			editorForReplay.putString("replay", "NO");
			editorForReplay.commit();
		}

		// Add text on play button
		levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL "+currentL , activity.getVertexBufferObjectManager());

		// The label's x offset inside the button shrinks as the number gains digits. For a play
		// region 200 wide and 100 high, levels 1-9 start at 120 and 10-99 at 110, and 100 and up
		// also start at 110 through 0.1 of the height. These are local coordinates, because the
		// label is a child of the button.
		if(currentL < 10)
		{
			levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
		}else if(currentL < 100){

			levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.05f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));

		}else{
			levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getHeight()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
		}

		playButton.attachChild(levelLabelInButton);

		//SOUND BUTTON OFF
		soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(), menuBtnSoundOffReg.getHeight(), menuBtnSoundOffReg , activity.getVertexBufferObjectManager()), 1, 1){  
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					SharedPreferences.Editor editor = prefs.edit();

					// The handler reads the stored state rather than which icon was tapped. ON
					// flips to OFF and shows the off icon; any other value flips to ON, shows the
					// on icon and plays the menu sound.
					String currentSoundStatus = prefs.getString("sound", null);

					if(currentSoundStatus.equals("ON"))
					{
						editor.putString("sound", "OFF");
						editor.commit();
						// soundButton is still unassigned when this handler is created, but it is
						// set further down in the constructor, before the scene can take touches.
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);

					}else{
						editor.putString("sound", "ON");
						editor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);

						activity.playMenuSound();
					}
				}
				return true;
			}
		};

		// Sound icons are 30% of play's scaled width; for example, a play width of 216 gives 64.8
		// units.
		float sizeOffPlay = (0.3f * playButton.getWidthScaled()) - menuBtnSoundOffReg.getWidth();
		float scaleToAddPlay = (sizeOffPlay + menuBtnSoundOffReg.getWidth()) /menuBtnSoundOffReg.getWidth();
		soundButtonOff.setScale(scaleToAddPlay);
		soundButtonOff.setScaleCenter(0, 0);
		// Pinned to the top-right corner: x is W minus the scaled width, and the 0,0 scale centre
		// makes that the visible edge.
		soundButtonOff.setPosition(W-(soundButtonOff.getWidthScaled()*1), 0);
		attachChild(soundButtonOff);
		registerTouchArea(soundButtonOff);

		//SOUND BUTTON ON
		soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(), menuBtnSoundReg.getHeight(), menuBtnSoundReg , activity.getVertexBufferObjectManager()), 1, 1){  
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
					SharedPreferences.Editor editor = prefs.edit();

					String currentSoundStatus = prefs.getString("sound", null);

					// This is the same toggle as the off icon's handler, so either icon flips the
					// shared state.
					if(currentSoundStatus.equals("ON"))
					{
						editor.putString("sound", "OFF");
						editor.commit();
						soundButton.setVisible(false);
						soundButtonOff.setVisible(true);

					}else{
						editor.putString("sound", "ON");
						editor.commit();
						soundButton.setVisible(true);
						soundButtonOff.setVisible(false);

						activity.playMenuSound();
					}
				}
				return true;
			}
		};

		soundButton.setScale(scaleToAddPlay);
		soundButton.setScaleCenter(0, 0);
		soundButton.setPosition(W-(soundButton.getWidthScaled()*1), 0);
		// Hidden at first; the stored state below decides which icon is shown.
		soundButton.setVisible(false);
		attachChild(soundButton);
		registerTouchArea(soundButton);

		// DETERMINE IF WE'RE GOING TO DRAW THE ON OR OFF BUTTON
		SharedPreferences.Editor editor = prefs.edit();
		// Sound defaults to OFF when it has never been set, and the default is written before the
		// read below so that read finds a value.
		if(prefs.getString("sound", null) == null)
		{
			editor.putString("sound", "OFF");
			editor.commit();
		}

		SharedPreferences currentPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		String currentSoundStatus = currentPrefs.getString("sound", null);

		// Chooses the visible icon from the stored value, matching what the toggle handlers write.
		if(currentSoundStatus.equals("ON"))
		{
			soundButton.setVisible(true);
			soundButtonOff.setVisible(false);
		}else{
			soundButton.setVisible(false);
			soundButtonOff.setVisible(true);
		}

		// Remove ads button
		if(shouldShowAds.equals("YES"))
		{
			// The remove-ads item exists only while ads are on, and a press starts the remove-ads
			// purchase in the activity.
			removeAdsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontRemoveAds, activity.getString(R.string.remove_ads_button), activity.getVertexBufferObjectManager())
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {

						activity.playMenuSound();
						activity.purchaseRemoveAds();

					}
					return true;
				}
			};
			removeAdsButton.setHeight(100);
			// Centred horizontally using its text width, with its top 1.5 rate heights below
			// rate's top.
			removeAdsButton.setPosition((W/2)-(removeAdsButton.getWidth()/2), rateButton.getY() + rateButton.getHeightScaled()*1.5f);
			attachChild(removeAdsButton);
			registerTouchArea(removeAdsButton);  
		}

		// Choose Level
		chooseLevelButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.choose_level), activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The dialog has to be built on the UI thread, so the press posts it there.
				// Choices 0 to 2 map to replay, current level and unlock-all, and 3 only closes
				// the dialog.
				if (pSceneTouchEvent.isActionDown()) {

					activity.playMenuSound();
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{					
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);

							builder.setItems(new CharSequence[]
									{"REPLAY LEVEL", "PLAY CURRENT LEVEL", "UNLOCK ALL LEVELS", "Cancel"}, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// The 'which' argument contains the index position
											// of the selected item
											switch(which)
											{
											case 0:
												replayALevel();
												break;
											case 1:
												playCurrentLevel();
												break;
											case 2:
												unlockAllLevels();
												break;
											case 3:
												break;
											}

										}
									});
							AlertDialog alert = builder.create();
							alert.show();	
						}
					});
				}
				return true;
			}
		};

		chooseLevelButton.setHeight(60);
		// Short cameras get a 5-unit margin from the corner, and taller ones get 15.
		if(H <= 320)
		{
			chooseLevelButton.setPosition(5, 5);
		}else{
			chooseLevelButton.setPosition(15, 15);
		}
		attachChild(chooseLevelButton);
		registerTouchArea(chooseLevelButton);  

		// More Apps
		moreAppsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.more_apps), activity.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {

					activity.playMenuSound();
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{	
							Intent intent = new Intent(Intent.ACTION_VIEW); 
							// Opens a store search for the publisher's apps.
							intent.setData(Uri.parse("market://search?q=pub:Sample Games Studio"));
							activity.startActivity(intent);
							activity.playMenuSound();
						}
					});
				}

				return true;
			}
		};

		moreAppsButton.setHeight(60);
		if(H <= 320)
		{
			// More apps follows choose level on the same row, after a gap of one third of choose
			// level's width.
			moreAppsButton.setPosition(chooseLevelButton.getX()+chooseLevelButton.getWidth()+(chooseLevelButton.getWidth()/3), 5);
		}else{

			moreAppsButton.setPosition(chooseLevelButton.getX()+chooseLevelButton.getWidth()+(chooseLevelButton.getWidth()/3), 15);
		}

		attachChild(moreAppsButton);
		registerTouchArea(moreAppsButton); 

		// Called last, once every item above has been attached and placed.
		buildAnimations();

	}

	/**
	 * Asks for a level number and, if it passes the checks, stores it as a pending replay and
	 * relabels the play button. Nothing starts the level here; pressing play does that through
	 * goToGame.
	 */
	protected void replayALevel() {

		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

				final EditText input = new EditText(activity);
				// The phone keypad offers digits but also lets symbols through, so the text is
				// still checked below: a level from 1, in at most nine digits so that it parses.
				input.setInputType(InputType.TYPE_CLASS_PHONE);
				input.setFocusableInTouchMode(true);
				input.requestFocus();

				alertDialog.setView(input);

				alertDialog.setPositiveButton("REPLAY LEVEL",
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Checks run in this order: empty text, text that is no level, then a level
						// not yet passed. Each failure shows a short message and stores nothing.
						if(input.getText().length() > 0)
						{
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
							SharedPreferences.Editor editor = prefs.edit();
							int currentLevel = prefs.getInt("currentLevel", 0);
							if(input.getText().toString().matches("0*[1-9][0-9]{0,8}")){

								final int replayLevel = Integer.parseInt(input.getText().toString());	

								// Only levels below currentLevel count as passed. Example: with
								// currentLevel 12, levels 1 to 11 are accepted and 12 is refused.
								if(replayLevel < currentLevel)
								{
									editor.putString("replay", "YES");
									editor.putInt("replayLevel", replayLevel);
									editor.commit();

									// The label is swapped on the engine's update thread, which
									// also walks the scene's entities.
									activity.runOnUpdateThread(new Runnable()
									{
										@Override
										public void run()
										{
											SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL "+replayLevel , 1.5f);

											// The old label is detached and a new TextMenuItem is
											// built in its place, because the label text is fixed
											// at construction.
											playButton.detachChild(levelLabelInButton);
											levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL "+replayLevel , activity.getVertexBufferObjectManager());
											if(replayLevel < 10)
											{
												levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
											}else if(replayLevel < 100){

												levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.05f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));

											}else{
												levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getHeight()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
											}
											playButton.attachChild(levelLabelInButton);
										}
									});
								}else{

									activity.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
										}
									});
								}
							}else{

								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
									}
								});
							}
						}else{

							activity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
								}
							});
						}
					}
				});

				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});


				alertDialog.create().show();	
			}
		});
	}

	/**
	 * Cancels any pending replay so that goToGame and the next menu build use currentLevel, then
	 * relabels the play button with that level.
	 */
	protected void playCurrentLevel() {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("replay", "NO");
		editor.commit();	

		activity.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);
				playButton.detachChild(levelLabelInButton);
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
				int currentL = prefs.getInt("currentLevel", 0);
				levelLabelInButton = new TextMenuItem(1, activity.mFontPlayLevel, "LEVEL "+currentL , activity.getVertexBufferObjectManager());
				if(currentL < 10)
				{
					levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
				}else if(currentL < 100){

					levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.05f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));

				}else{
					levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getHeight()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
				}
				playButton.attachChild(levelLabelInButton);
			}
		});

	};

	/**
	 * The whole purchase flow is handed to the activity.
	 */
	protected void unlockAllLevels() {
		activity.purchaseUnlockAllLevels();
	}

	/**
	 * Works out the level to run. At 100 or less it tears this scene down and hands over to the
	 * game scene; above 100 it only shows a message pointing to replay.
	 */
	protected void goToGame() {

		// fetch the level to play from prefs.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		int currentLevel = prefs.getInt("currentLevel", 0);
		int replayL = prefs.getInt("replayLevel", 0);
		String replayCheck = prefs.getString("replay", null);

		// A pending replay overrides currentLevel. Example: currentLevel 101 with replay YES and
		// replayLevel 40 plays level 40; without the replay the limit message is shown.
		if(replayCheck.equals("YES"))
		{
			currentLevel = replayL;
		}

		if(currentLevel <=100)
		{
			// load game.
			if(menuBtnTex != null)
			{
				// The atlas is unloaded from the texture manager before its reference is dropped,
				// and the regions that point into it are nulled with it.
				menuBtnTex.unload();
				menuBtnTex = null;
			}
			if(menuBtnMainLogoReg != null)
				menuBtnMainLogoReg = null;

			if(menuBtnPlayReg != null)
				menuBtnPlayReg = null;

			if(menuBtnScoresReg != null)
				menuBtnScoresReg = null;

			if(menuBtnShareReg != null)
				menuBtnShareReg = null;

			if(menuBtnRateReg != null)
				menuBtnRateReg = null;

			if(menuBtnSoundReg != null)
				menuBtnSoundReg = null;

			if(menuBtnSoundOffReg != null)
				menuBtnSoundOffReg = null;

			// Each item is unregistered before disposal so no touch reaches it afterwards, and
			// each teardown has its own catch so one failure does not skip the rest.
			if(soundButton != null)
			{
				try{
					unregisterTouchArea(soundButton);
					soundButton.detachSelf();
					soundButton.dispose();
				}catch(Exception e){
				}
			}

			if(soundButtonOff != null)
			{
				try{
					unregisterTouchArea(soundButtonOff);
					soundButtonOff.detachSelf();
					soundButtonOff.dispose();
				}catch(Exception e){
				}
			}

			if(playButton != null)
			{
				try{
					unregisterTouchArea(playButton);
					playButton.detachSelf();
					playButton.dispose();
				}catch(Exception e){

				}
			}

			if(scoresButton != null)
			{
				try{
					unregisterTouchArea(scoresButton);	
					scoresButton.detachSelf();
					scoresButton.dispose();
				}catch(Exception e)
				{
				}
			}

			if(levelLabelInButton != null)
			{
				try{
					unregisterTouchArea(levelLabelInButton);	
					levelLabelInButton.detachSelf();
					levelLabelInButton.dispose();
				}catch(Exception e){

				}
			}

			// The scene swap is queued last, after all the teardown above.
			removeAllEntities();

		}else{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					SVProgressHUD.showInViewWithoutIndicator(activity, "YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!", 1.5f);
				}
			});
		}
	}

	private void removeAllEntities() {
		// Scene graph changes are made on the update thread, between frames, so children are not
		// removed while the engine iterates them. Whatever getCurrScene returns is emptied and
		// disposed before setGameScene is called.
		activity.runOnUpdateThread(new Runnable(){
			public void run(){
				try{
					//clear the scene of all entities
					BaseActivity.sm.getCurrScene().detachChildren();
					//dispose them
					BaseActivity.sm.getCurrScene().dispose();
					//creates new game scene
					BaseActivity.sm.setGameScene();
				}catch(Exception e){
				}
			}
		});
	}

	/**
	 * Request code sent with the leaderboards intent; this class reads no result for it.
	 */
	private static final int RC_UNUSED = 5001;

}
