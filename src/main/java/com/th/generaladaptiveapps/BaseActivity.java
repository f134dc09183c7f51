/*
 * The game's activity. It starts the engine with a camera the size of the display, so that the
 * menus laid out in camera units and those laid out in display pixels agree with the touches,
 * which arrive in display pixels. It loads the fonts and the menu sound, holds the games client,
 * the interstitial ad and the store helper, and shows the main menu. Every scene reaches it
 * through getSharedInstance() and switches scenes through sm.
 */
package com.th.generaladaptiveapps;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.android.vending.billing.IabHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class BaseActivity extends SimpleBaseGameActivity {

	static final String SKU_REMOVE_ADS = "remove_ads";
	static final String SKU_UNLOCK_ALL_LEVELS = "unlock_all_levels";
	static final String SKU_SKIP_LEVEL = "skip_level";

	private static BaseActivity instance;
	static SceneManager sm;

	int CAMERA_WIDTH;
	int CAMERA_HEIGHT;
	Camera mCamera;

	Font mFontCurrentLevel;
	Font mFontLarge;
	Font mFontMedalAndLevelLabel;
	Font mFontPlayLevel;
	Font mFontRed;
	Font mFontRemoveAds;

	GoogleApiClient mGoogleApiClient;
	InterstitialAd interstitial;
	IabHelper billing;

	SoundPool soundPool;
	private int menuSound;

	public static BaseActivity getSharedInstance() {
		return instance;
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		instance = this;
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		CAMERA_WIDTH = size.x;
		CAMERA_HEIGHT = size.y;
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);
	}

	@Override
	protected void onCreateResources() {
		float density = getResources().getDisplayMetrics().density;
		mFontCurrentLevel = createFont(16 * density, Color.DKGRAY);
		mFontLarge = createFont(36 * density, Color.DKGRAY);
		mFontMedalAndLevelLabel = createFont(12 * density, Color.GRAY);
		mFontPlayLevel = createFont(12 * density, Color.WHITE);
		mFontRed = createFont(16 * density, Color.RED);
		mFontRemoveAds = createFont(18 * density, Color.DKGRAY);

		soundPool = new SoundPool.Builder().build();
		menuSound = soundPool.load(this, R.raw.menu_click, 1);

		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();

		interstitial = new InterstitialAd(this);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		billing = new IabHelper();
	}

	private Font createFont(float size, int color) {
		Font font = FontFactory.create(getFontManager(), getTextureManager(), 256, 256, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), size, color);
		font.load();
		return font;
	}

	private void requestNewInterstitial() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected Scene onCreateScene() {
		// The scenes call equals on "shouldShowAds", so a first start writes its default first.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if (prefs.getString("shouldShowAds", null) == null) {
			prefs.edit().putString("shouldShowAds", "YES").commit();
		}
		sm = new SceneManager(mEngine);
		sm.setIntroScene();
		return sm.getCurrScene();
	}

	/**
	 * Plays the short menu sound while "sound" is "ON".
	 */
	public void playMenuSound() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if ("ON".equals(prefs.getString("sound", null))) {
			soundPool.play(menuSound, 1, 1, 1, 0, 1);
		}
	}

	public void purchaseRemoveAds() {
		billing.launchPurchaseFlow(this, SKU_REMOVE_ADS, purchaseFinished);
	}

	public void purchaseUnlockAllLevels() {
		billing.launchPurchaseFlow(this, SKU_UNLOCK_ALL_LEVELS, purchaseFinished);
	}

	public void purchaseSkipLevel() {
		billing.launchPurchaseFlow(this, SKU_SKIP_LEVEL, purchaseFinished);
	}

	/**
	 * Unpaid, only a message shows. Paid, the product takes effect and the main menu is built
	 * again, the way the scenes switch, to show it.
	 */
	private final IabHelper.OnIabPurchaseFinishedListener purchaseFinished = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(String sku, boolean paid) {
			if (!paid) {
				SVProgressHUD.showInViewWithoutIndicator(BaseActivity.this, "PURCHASE NOT COMPLETED", 1.5f);
				return;
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = prefs.edit();
			int currentLevel = prefs.getInt("currentLevel", 0);
			if (sku.equals(SKU_REMOVE_ADS)) {
				editor.putString("shouldShowAds", "NO");
			} else if (sku.equals(SKU_UNLOCK_ALL_LEVELS)) {
				editor.putInt("currentLevel", Math.max(currentLevel, 100));
			} else if (sku.equals(SKU_SKIP_LEVEL)) {
				editor.putInt("currentLevel", currentLevel + 1);
			}
			editor.commit();

			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					sm.getCurrScene().detachChildren();
					sm.getCurrScene().dispose();
					sm.setIntroScene();
				}
			});
		}
	};
}
