/*
 * Builds the menu shown after a failed level. It picks density-specific button images and packs
 * them into one texture atlas. It lays out the logo and buttons relative to the display size and
 * wires touch handlers for play, leaderboards, rating, sharing, the sound toggle, purchases and
 * level choice. Default SharedPreferences keys ("currentLevel", "replay", "replayLevel", "sound",
 * "showAd", "shouldShowAds") are shared by the constructor, goToGame, replayALevel and
 * playCurrentLevel, and together decide which level the play button starts. Dialogs and ads run
 * through runOnUiThread. Leaving the scene unloads the atlas, disposes the tracked items and swaps
 * scenes on the update thread.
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
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Every item is attached as a plain child with its own registered touch area rather than added
 * through addMenuItem, so each item's onAreaTouched override does its own work.
 */
public class FailScene extends MenuScene {
	
	/**
	 * Request code for the leaderboard activity; this class never reads the result back.
	 */
	private static final int RC_UNUSED = 5001;
	
	/**
	 * Captured when the instance is created, before the constructor body runs. Every preference
	 * read, texture load and thread hop in this class goes through it.
	 */
	BaseActivity activity = BaseActivity.getSharedInstance();

	/**
	 * Millisecond timestamps of the current and previous action-down on the blank background,
	 * compared against a 200 ms window. last starts at 0, so the first tap can never count as a
	 * double tap.
	 */
	long last, now;
	
	/**
	 * IDs handed to the TextMenuItem and SpriteMenuItem constructors. Several items share an ID
	 * (REMOVE_ADS_BUTTON, SCORES_BUTTON), and nothing in this class branches on these IDs.
	 */
	final int START_BUTTON = 0;
	final int SCORES_BUTTON = 1;
	final int SHARE_BUTTON = 2;
	final int RATE_BUTTON = 3;
	final int REMOVE_ADS_BUTTON = 4;
	final int MAIN_LOGO = 5;
	final int SOUND_BUTTON = 6;
	
    /**
     * One 2048x2048 atlas holds every image on this screen. The regions below only point into it,
     * so they are usable only after build() and load() succeed. goToGame and the double-tap
     * handler unload it and null every region.
     */
    private BuildableBitmapTextureAtlas menuBtnTex;
    
	private ITextureRegion menuBtnMainLogoReg;
	
    private ITextureRegion menuBtnPlayReg;
    private ITextureRegion menuBtnScoresReg;
    private ITextureRegion menuBtnShareReg;
    private ITextureRegion menuBtnRateReg;
    private ITextureRegion menuBtnSoundReg;
    private ITextureRegion menuBtnSoundOffReg;
	
	/**
	 * Held as fields so that goToGame and the double-tap teardown can dispose them, and so the
	 * level label can be swapped on playButton later.
	 */
	private Sprite playButton;
	private Sprite scoresButton;
	
	/**
	 * "LEVEL n" text attached as a child of playButton. replayALevel and playCurrentLevel detach
	 * it and replace it with a new item whenever the level to play changes.
	 */
	private IMenuItem levelLabelInButton;
	
	/**
	 * Two items at the same top-right spot. Only one is visible at a time, and which one follows
	 * the stored "sound" value.
	 */
	private IMenuItem soundButtonOff;
	private IMenuItem soundButton;
	
	boolean firstTap = false;

	/**
	 * All setup happens here, and the order matters: the play button is sized from the logo's
	 * scaled width, while rate, share and the sound icons are sized from the play button. Moving a
	 * block can therefore read sizes that are not set yet.
	 */
	public FailScene() {
		super(BaseActivity.getSharedInstance().mCamera);
			
		
		// background
		setBackground(new Background(0.97541f, 0.967213f, 0.913934f));
		
		// called to enable Google Analytics
	    activity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// Sends one screen-view hit on the UI thread. Exceptions from send are swallowed,
	        	// so an analytics failure does not reach the scene.
	        	GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity.getApplicationContext());
	        	if (analytics != null) {
			        Tracker tracker = analytics.newTracker("UA-00000000-0"); // replace with valid ID
			        tracker.setScreenName("thFailDroid");
			        if (tracker != null) {
			            try {
				        	tracker.send(new HitBuilders.AppViewBuilder().build());
			            } catch (Exception e) {}
			        }
	        	}
	        }//run
	    });
	    //runOnUiThread - Google Analytics
		
		// advertising shit
		final SharedPreferences adPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		// This one editor is used both here and inside the UI-thread runnable below, so every
		// write in this block goes through the same editor.
		final SharedPreferences.Editor adPrefsEditor = adPrefs.edit();
		
		// Expects "shouldShowAds" to have been stored before this scene is built. Only the exact
		// string "YES" turns on the ad counter here and the remove-ads item later.
		String shouldShowAds = adPrefs.getString("shouldShowAds", null);
				
		if(shouldShowAds.equals("YES")){
			// Raises a stored level of 0 or less to 1 before the label reads "currentLevel"
			// further down. For example, a stored 0 becomes 1, so the button shows LEVEL 1 rather
			// than LEVEL 0. This happens only while ads are enabled.
			int adPrefsLevel = adPrefs.getInt("currentLevel", 0);
			if(adPrefsLevel <= 0){
				adPrefsEditor.putInt("currentLevel", 1);
				adPrefsEditor.commit();
			}
			
			// Counts fail screens between interstitials. Values 0 to 19 are incremented by one per
			// visit, so after 20 visits the stored value is 20 and the next visit tries to show
			// the ad. The counter resets to 0 only when an ad is actually loaded; otherwise it
			// stays at 20 or more and every later visit retries.
			int currentAdInt = adPrefs.getInt("showAd", 0);
			
			if(currentAdInt >= 20){
			    activity.runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			    		// The interstitial is only touched inside this UI-thread runnable. The
			    		// counter is cleared before show() is called, and any exception from
			    		// show() is ignored.
			    		if(activity.interstitial.isLoaded()){
			        		adPrefsEditor.putInt("showAd", 0);
			        		adPrefsEditor.commit();
			        		try {
			        			activity.interstitial.show();
			            	} catch (Exception e) {}				
			    		}
			        }//run
			    });
				//runOnUiThread
			}
			else{
				adPrefsEditor.putInt("showAd", currentAdInt+1);
				adPrefsEditor.commit();
			}
		}
		//puzzle ad showing
		
		//resolution and sprite size management
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Pixel size of the default display. width and height drive every position and scale
		// below.
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		

		int screenSize = activity.getResources().getConfiguration().screenLayout &
		            Configuration.SCREENLAYOUT_SIZE_MASK;    

		switch(screenSize) {
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:
	            // on a large screen device ... 
	        	break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	            // on a normal screen device ...
	        	break;
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	            // on a small screen device ...
	        	break;
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	            // on a Extra Large screen device ...
    	}
		
		String densityName = null;
		
	    // The density bucket picks the asset suffix. For example, densityDpi 240 (DENSITY_HIGH)
	    // gives "_large.png", so the play image loads from "gfx/play_button_large.png". Values
	    // above 320 (DENSITY_XHIGH) use "_extraextralarge.png". In-between values such as 213 are
	    // not listed and fall to "_normal.png", so every density needs these suffixed files.
	    DisplayMetrics metrics = new DisplayMetrics(); 
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);  
	    int density = metrics.densityDpi;  
	    
	    
	    if(density == DisplayMetrics.DENSITY_LOW){
	    	densityName = "_small.png";  
	    }
	    else if(density == DisplayMetrics.DENSITY_MEDIUM){
	    	densityName = "_normal.png";  
	    }
	    else if(density == DisplayMetrics.DENSITY_HIGH){
	    	densityName = "_large.png";  
	    }
	    else if(density == DisplayMetrics.DENSITY_XHIGH){
	    	densityName = "_extralarge.png";  
	    }
	    else if(density > DisplayMetrics.DENSITY_XHIGH){
	    	densityName = "_extraextralarge.png"; 
	    }
	    else{
	    	densityName = "_normal.png";  
	    }

		// The asset base path is a static setting on the factory, so it is set before the
		// createFromAsset calls that depend on it.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        this.menuBtnTex = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
		this.menuBtnMainLogoReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "main_logo_fail" + densityName);

        this.menuBtnPlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "play_button" + densityName);
        this.menuBtnScoresReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "scores_button" + densityName);
        this.menuBtnShareReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "share_button" + densityName);
        this.menuBtnRateReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "rate_button" + densityName);
        this.menuBtnSoundReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "speaker" + densityName);
        this.menuBtnSoundOffReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.menuBtnTex, activity.getAssets(), "speaker_off" + densityName);
        
        try {
            // Packs all regions into the atlas with zero border, spacing and padding, and only
            // then uploads it. If packing throws, the exception is ignored and load() is never
            // reached, so the regions stay without a loaded texture.
            this.menuBtnTex.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 0));
            this.menuBtnTex.load();

        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException e){
        }
        
        final Sprite mainLogo = new Sprite(0, 0, menuBtnMainLogoReg, activity.getVertexBufferObjectManager());
        // The sizeOff terms cancel out, so the scale is just targetWidth / regionWidth, which
        // makes the logo 75% of screen width. Example: width 1080 and a 600 px region give a
        // target of 810 and a scale of 1.35. The logo keeps the default centre scale center, so
        // subtracting half its unscaled size still centres it.
        float logoTargetWidth = (width * 0.75f);
        float logoSizeOff = logoTargetWidth - menuBtnMainLogoReg.getWidth();
        float logoScaleToAdd = (logoSizeOff + menuBtnMainLogoReg.getWidth())/menuBtnMainLogoReg.getWidth();
        mainLogo.setScale(logoScaleToAdd);
        // On displays 320 px high or less, the logo's centre sits at 25% of the height; on taller
        // ones it sits at 30%.
        if(height <= 320){
	        mainLogo.setPosition((width/2)-(mainLogo.getWidth()/2), (height*0.25f)-(mainLogo.getHeight()/2));
        }
        else{
	        mainLogo.setPosition((width/2)-(mainLogo.getWidth()/2), (height*0.3f)-(mainLogo.getHeight()/2));
        }
        this.attachChild(mainLogo);
        

        
        playButton = new Sprite(0, 0, menuBtnPlayReg, activity.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if (pSceneTouchEvent.isActionDown()) {
        			// Plays the sound first, then goToGame either starts the game scene or, above
        			// level 100, only shows a message and stays here.
        			playMenuSound();
					goToGame();
        		}
        		return true;
        	}
        };
        // The play button is 40% of the logo's scaled width. Example: a logo scaled to 810 px
        // gives a 324 px target; with a 200 px region the scale is 1.62. The scores button reuses
        // this same factor.
        float targetWidth = (mainLogo.getWidthScaled() * 0.4f);
        float sizeOff = targetWidth - menuBtnPlayReg.getWidth();
        float scaledToAdd = (sizeOff + menuBtnPlayReg.getWidth())/menuBtnPlayReg.getWidth();
        playButton.setScale(scaledToAdd);
        // With the scale center at the top-left, the scaled sprite grows right and down from its
        // position. Every placement below that adds getWidthScaled or getHeightScaled relies on
        // this.
        playButton.setScaleCenter(0, 0);
        float[] realPosition = mainLogo.convertLocalToSceneCoordinates(0, 0);
        // The play button starts just right of centre, with a gap of 5% of its scaled width. Its
        // top is the logo's top (realPosition[1]) plus the logo's scaled height plus 5% of the
        // display height.
        playButton.setPosition((width/2)+(playButton.getWidthScaled()*0.05f), realPosition[1]+mainLogo.getHeightScaled()+(height*0.05f));
        this.attachChild(playButton);
        
        
        scoresButton = new Sprite(0, 0, menuBtnScoresReg, activity.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if (pSceneTouchEvent.isActionDown()) {
        			playMenuSound();

        			// If the Games client is not connected, the first tap only starts connecting.
        			// The leaderboard list opens on a later tap, once isConnected() is true.
        			if (!activity.mGoogleApiClient.isConnected()) {
        				activity.mGoogleApiClient.connect();
			        } else {
			        	activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(activity.mGoogleApiClient), RC_UNUSED);
			        }
        		}
        		return true;
        	}
        };
        scoresButton.setScale(scaledToAdd);
        // Mirrors the play button to the left of centre with the same 5% gap and the same top
        // edge, so the two form one row.
        scoresButton.setPosition((width/2)-scoresButton.getWidthScaled()-(playButton.getWidthScaled()*0.05f), playButton.getY());
        scoresButton.setScaleCenter(0, 0);
        this.attachChild(scoresButton);
        
       
        
        //RATE BUTTON
        Sprite rateButton = new Sprite(0, 0, menuBtnRateReg, activity.getVertexBufferObjectManager()){
        	@Override	
           	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if (pSceneTouchEvent.isActionDown()) {
    				// Opens this app's store page through the market scheme. The sound plays after
    				// the activity is started.
    				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.th.generaladaptiveapps"));
    				activity.startActivity(goToMarket);
    				playMenuSound();
        		}
        		return true;
        	}
        };
        // Rate and share are both 80% of the play button's scaled width. Share reuses this factor,
        // so the two match only while their source images are equally wide. The rate button's top
        // sits 1.15 play heights below the play button's top.
        targetWidth = (playButton.getWidthScaled() * 0.8f);
        sizeOff = targetWidth - menuBtnRateReg.getWidth();
        scaledToAdd = (sizeOff + menuBtnRateReg.getWidth())/menuBtnRateReg.getWidth();
        rateButton.setScale(scaledToAdd);
        rateButton.setScaleCenter(0, 0);
        rateButton.setPosition((width/2)+(rateButton.getWidthScaled()*0.05f), playButton.getY()+(playButton.getHeightScaled()*1.15f));
        this.attachChild(rateButton);
        
        
        //SHARE BUTTON
        Sprite shareButton = new Sprite(0, 0, menuBtnShareReg, activity.getVertexBufferObjectManager()){
        	@Override	
           	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if (pSceneTouchEvent.isActionDown()) {
        			String shareBody = "th - the addictive iOS game, now on Android! https://play.google.com/store/apps/details?id=com.th.generaladaptiveapps";
        			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        			sharingIntent.setType("text/plain");
        			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Get aa!");
        			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        			// The share text goes both into EXTRA_TEXT and into the chooser title.
        			activity.startActivity(Intent.createChooser(sharingIntent, shareBody));
    				playMenuSound();
        		}
        		return true;
        	}
        };
        shareButton.setScale(scaledToAdd);
        shareButton.setScaleCenter(0, 0);
        // Share mirrors rate to the left of centre, on the same row.
        shareButton.setPosition((width/2)-(shareButton.getWidthScaled())-(rateButton.getWidthScaled()*0.05f), rateButton.getY());
        this.attachChild(shareButton);
                

        
        // Registers the four buttons. Binding on action down keeps the move and up events of a
        // touch on the area where it started.
        this.registerTouchArea(playButton);
        this.registerTouchArea(scoresButton);
        this.registerTouchArea(rateButton);
        this.registerTouchArea(shareButton);
        this.setTouchAreaBindingOnActionDownEnabled(true);
        
        // When "replay" is "YES", the next game uses "replayLevel" instead of "currentLevel". Here
        // this decides which number the play button shows.
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	final SharedPreferences.Editor replaySetting = settings.edit();	
    	
        int currentL = settings.getInt("currentLevel", 0);
    	final int replayL = settings.getInt("replayLevel", 0);
    	final String replayCheck = settings.getString("replay", null);
    	
    	// There are three cases. A null value (first run) is stored as "NO". "YES" switches the
    	// label to the replay level. Anything else adds the skip-level item. Example: currentLevel
    	// 12, replay "YES", replayLevel 5 shows LEVEL 5. If replayLevel is 12 or more, the flag is
    	// reset to "NO", but this visit still shows replayLevel.
    	if(replayCheck != null){
    		if(replayCheck.equals("YES")){
    	        SharedPreferences.Editor editor = settings.edit();
    			if(replayL >= currentL){
    				// OMG why am I here?
    				editor.putString("replay", "NO");
    				editor.commit();
    			}
    			currentL = replayL;
    		}
    		else{
                //Button to skip level for iAP purchse
                IMenuItem skipLevelButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontRed, "", activity.getVertexBufferObjectManager()){
                	@Override
                	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                		if (pSceneTouchEvent.isActionDown()) {
                			
                			playMenuSound();
                			skipLevel();
                			
                		}
                		return true;
                	}
                };
                // Centred horizontally and stacked above the logo, using the logo's scaled height
                // measured from the 25% line.
                skipLevelButton.setPosition((width/2)-(skipLevelButton.getWidth()/2), (height*0.25f)-(mainLogo.getHeightScaled()/2)-(skipLevelButton.getHeightScaled()));
   	            this.attachChild(skipLevelButton);
   	            this.registerTouchArea(skipLevelButton);
                //iAP - Button to skip level end
    		}
    	}
    	else{
    		replaySetting.putString("replay", "NO");
    		replaySetting.commit();
    	}

    	// The label is a child of playButton, so its position is in the button's local, unscaled
    	// coordinates. The x offset shrinks as the number gets longer. Example: level 7 puts x at
    	// half the width plus 10% of the width, and level 42 at half plus 5%. From 100 up, the
    	// offset uses 10% of the height.
    	levelLabelInButton = new TextMenuItem(SCORES_BUTTON, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());

        if(currentL < 10){
        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
        }
        else if(currentL < 100){
        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.05f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
        }
        else{
        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getHeight()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
        }
     
        playButton.attachChild(levelLabelInButton);
        
        //SOUND BUTTON
        soundButtonOff = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundOffReg.getWidth(), menuBtnSoundOffReg.getHeight(), menuBtnSoundOffReg, activity.getVertexBufferObjectManager()), 1.0f, 1.0f) 
        { 
        	@Override
              public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                      if (pSceneTouchEvent.isActionDown()) {
                              //Do the action
	                    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
	                    	SharedPreferences.Editor soundSetting = settings.edit();	

                    		// Reads "sound" fresh on every tap. "ON" becomes "OFF" and shows the
                    		// off icon; any other value becomes "ON", shows the on icon and plays
                    		// the menu sound after the write. The click is therefore heard only
                    		// when turning sound on.
                    		if(settings.getString("sound", null).equals("ON")){
                                soundSetting.putString("sound", "OFF");
                                soundSetting.commit();
                        		soundButton.setVisible(false);
                        		soundButtonOff.setVisible(true);
                    		}
                    		else{
                                soundSetting.putString("sound", "ON");
                                soundSetting.commit();
                        		soundButton.setVisible(true);
                        		soundButtonOff.setVisible(false);
                                playMenuSound();
                    		}
                      }
                      return true;
              }
        };
        // The sound icons are 30% of the play button's scaled width and pinned to the top-right
        // corner (x = width minus scaled width, y = 0). soundButton reuses this factor.
        targetWidth = (playButton.getWidthScaled() * 0.3f);
        sizeOff = targetWidth - menuBtnSoundOffReg.getWidth();
        scaledToAdd = (sizeOff + menuBtnSoundOffReg.getWidth())/menuBtnSoundOffReg.getWidth();
        soundButtonOff.setScale(scaledToAdd);
        soundButtonOff.setScaleCenter(0, 0);
        soundButtonOff.setPosition(width-(soundButtonOff.getWidthScaled()*1), 0);
        this.attachChild(soundButtonOff);
        this.registerTouchArea(soundButtonOff);

        soundButton = new ScaleMenuItemDecorator(new SpriteMenuItem(SOUND_BUTTON, menuBtnSoundReg.getWidth(), menuBtnSoundReg.getHeight(), menuBtnSoundReg, activity.getVertexBufferObjectManager()), 1.0f, 1.0f) 
        { 
        	@Override
              public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                      if (pSceneTouchEvent.isActionDown()) {
                              //Do the action
	                    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
	                    	SharedPreferences.Editor soundSetting = settings.edit();	

                    		// Same toggle as the off icon, so whichever of the two is visible
                    		// handles the tap the same way and keeps the pair in step.
                    		if(settings.getString("sound", null).equals("ON")){
                                soundSetting.putString("sound", "OFF");
                                soundSetting.commit();
                        		soundButton.setVisible(false);
                        		soundButtonOff.setVisible(true);
                    		}
                    		else{
                                soundSetting.putString("sound", "ON");
                                soundSetting.commit();
                        		soundButton.setVisible(true);
                        		soundButtonOff.setVisible(false);
                                playMenuSound();
                    		}
                      }
                      return true;
              }
        };
        soundButton.setScale(scaledToAdd);
        soundButton.setScaleCenter(0, 0);
        soundButton.setPosition(width-(soundButton.getWidthScaled()*1), 0);
        // Starts hidden; the real visibility is set below, once the stored "sound" value has been
        // read.
        soundButton.setVisible(false);
        this.attachChild(soundButton);
        this.registerTouchArea(soundButton);
        
        SharedPreferences.Editor editor = settings.edit();
        // On first run "sound" defaults to "OFF" and is committed before the read below, so that
        // read always finds a value.
        if(settings.getString("sound", null) == null){
	        editor.putString("sound", "OFF");
	        editor.commit();	
        }
        
    	SharedPreferences settingsAfter = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	String currentSoundStatusAfter = settingsAfter.getString("sound", null);
        
        if(currentSoundStatusAfter.equals("ON")){
        	soundButton.setVisible(true);
        	soundButtonOff.setVisible(false);
        }
        else{
        	soundButton.setVisible(false);
        	soundButtonOff.setVisible(true);
        }

	    // The same "shouldShowAds" value read at the top also gates this purchase item. Its top
	    // sits 1.5 rate-button heights below the rate button's top.
	    if(shouldShowAds.equals("YES")){
	        //Button to remove ads for iAP purchse
	        IMenuItem removeAdsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontRemoveAds, activity.getString(R.string.remove_ads_button), activity.getVertexBufferObjectManager()){
	        	@Override
	        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	        		if (pSceneTouchEvent.isActionDown()) {
	        			playMenuSound();
	        			activity.purchaseRemoveAds();
	        		}
	        		return true;
	        	}
	        };
	        removeAdsButton.setHeight(100);
	        removeAdsButton.setPosition((width/2)-(removeAdsButton.getWidth()/2), rateButton.getY()+(rateButton.getHeightScaled()*1.5f));
	        this.attachChild(removeAdsButton);
	        this.registerTouchArea(removeAdsButton);
	        //iAP - Button to remove ads end
	    }
        
        //Choose Level button - replay levels via alert
        IMenuItem chooseLevelButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.choose_level), activity.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if (pSceneTouchEvent.isActionDown()) {
        			playMenuSound();
        			activity.runOnUiThread(new Runnable() {
        	            @Override
        	            public void run() {
    	            		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
    	            		CharSequence chars[] = {"REPLAY LEVEL", "PLAY CURRENT LEVEL", "UNLOCK ALL LEVELS", "Cancel"};
    	            		alert.setItems(chars, new DialogInterface.OnClickListener() {
    	            			@Override
    	            			public void onClick(DialogInterface dialog,int which) {
    	            				switch (which) {
    	                            case 0:
    			            			replayALevel();
    	                            	break;
    	                            case 1:
    	                            	playCurrentLevel();
    	                            	break;
    	                            case 2:
    	                            	unlockAllLevels();
    	                            	break;
    	                            }
    	            			}//onclick
    	            		});
    	            		alert.create().show();
        	            }//run
        			});
        		}//if action down
        		return true;
        	}//ontouch
        };
        // Top-left corner, inset 5 px on displays 320 px high or less and 15 px otherwise. The
        // more-apps item copies the same inset.
        chooseLevelButton.setHeight(60);
        if(height <= 320){
            chooseLevelButton.setPosition(5, 5);
        }
        else{
            chooseLevelButton.setPosition(15, 15);
        }
        this.attachChild(chooseLevelButton);
        this.registerTouchArea(chooseLevelButton);
        
        //More apps button - Play store
        IMenuItem moreAppsButton = new TextMenuItem(REMOVE_ADS_BUTTON, activity.mFontCurrentLevel, activity.getString(R.string.more_apps), activity.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if (pSceneTouchEvent.isActionDown()) {
        			activity.playMenuSound();
        			// The sound plays on touch and again after the store search opens. The intent
        			// is built on the UI thread.
        			activity.runOnUiThread(new Runnable() {
        	            @Override
        	            public void run() {
        	            	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:Example Publisher"));
    						activity.startActivity(goToMarket);
    						activity.playMenuSound();
        	            }//run
        			});
        		}//if action down
        		return true;
        	}//ontouch
        };
        moreAppsButton.setHeight(60);
        if(height <= 320){
        	// Placed right of the choose-level item, with a gap of one third of that item's width,
        	// at the same top inset.
        	moreAppsButton.setPosition(chooseLevelButton.getX()+chooseLevelButton.getWidth()+(chooseLevelButton.getWidth()/3), 5);
        }
        else{
        	moreAppsButton.setPosition(chooseLevelButton.getX()+chooseLevelButton.getWidth()+(chooseLevelButton.getWidth()/3), 15);
        }
        this.attachChild(moreAppsButton);
        this.registerTouchArea(moreAppsButton);
        //More apps button - play store END
        
        //Double-tapping blank space goes back to the intro scene
        IMenuItem blankTapView = new TextMenuItem(SCORES_BUTTON, activity.mFontRemoveAds, " ", activity.getVertexBufferObjectManager()){
        	@Override
        	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        		if (pSceneTouchEvent.isActionDown()) {
        			
        			now = System.currentTimeMillis();

        			if (now - last < 200) {
 		                    // The teardown is queued on the engine's update thread. It matches
 		                    // goToGame's cleanup, except that the last step calls setIntroScene
 		                    // instead of setGameScene.
 		                    activity.runOnUpdateThread(new Runnable() {
 		                        @Override
 		                        public void run() {
 			                    	// The atlas is unloaded before the regions are nulled. Each
 			                    	// item then gets its own try block, so one failing dispose
 			                    	// does not stop the rest.
 			                    	if(menuBtnTex != null){
                                        menuBtnTex.unload();
                                        if(menuBtnTex != null){
                                        	menuBtnTex = null;
                                        }
 			                    	}
 		                			// Textures
 		                			if(menuBtnMainLogoReg != null) {
 		                				menuBtnMainLogoReg = null;
 		                			}
 		                			
 		                			
 		                			if(menuBtnPlayReg != null) {
 		                				menuBtnPlayReg = null;
 		                			}
 		                			if(menuBtnScoresReg != null) {
 		                				menuBtnScoresReg = null;
 		                			}
 		                			if(menuBtnShareReg != null) {
 		                				menuBtnShareReg = null;
 		                			}
 		                			if(menuBtnRateReg != null) {
 		                				menuBtnRateReg = null;
 		                			}
 		                			
 		                			if(menuBtnSoundReg != null) {
 		                				menuBtnSoundReg = null;
 		                			}
 		                			if(menuBtnSoundOffReg != null) {
 		                				menuBtnSoundOffReg = null;
 		                			}
 		                			
 		                			if(soundButton != null) {
	            	                    try {

		            	                    unregisterTouchArea(soundButton);
		            	                    soundButton.detachSelf();
	            	                    	soundButton.dispose();
	            	                    } catch (Exception e) {}
 		                			}
 		                			if(soundButtonOff != null) {
	            	                    try {
	            	                    	unregisterTouchArea(soundButtonOff);
	            	                    	soundButtonOff.detachSelf();
	            	                    	soundButtonOff.dispose();
	            	                    } catch (Exception e) {}
 		                			}
 		                	
 		                			if (playButton != null){
		            	                    try {
		            	                    	unregisterTouchArea(playButton);
		            	                    	playButton.detachSelf();
		            	                    	playButton.dispose();
		            	                    } catch (Exception e) {}
 		                			}	
 		                			
 		                			if (scoresButton != null){
		            	                    try {
		            	                    	unregisterTouchArea(scoresButton);
		            	                    	scoresButton.detachSelf();
		            	                    	scoresButton.dispose();
		            	                    } catch (Exception e) {}
 		                			}
 		                			
 		                			if(levelLabelInButton != null) {
	            	                    try {
	            	                    	unregisterTouchArea(levelLabelInButton);
	            	                    	levelLabelInButton.detachSelf();
	            	                    	levelLabelInButton.dispose();
	            	                    } catch (Exception e) {}
 		                			}	
		                			
 		                        	try {
	 		                    		// Clears and disposes the current scene returned through
	 		                    		// BaseActivity.sm before the scene switch. Any exception
	 		                    		// is swallowed, so a failure leaves the user where they
	 		                    		// are.
	 		                    		BaseActivity.sm.getCurrScene().detachChildren();				
	 		                    		BaseActivity.sm.getCurrScene().dispose();
	 		                    		BaseActivity.sm.setIntroScene();	
 		                        	}
 		                        	catch(Exception e){}
 		                        }//RUN
	 		               });//RUN ON UPDATE THREAD
        			}//check if time btw taps is too small

        			// last ends up equal to now, so the window always measures the gap between two
        			// consecutive action-downs.
        			last = System.currentTimeMillis();
        			last = now;
        		}//ACTION DOWN
        		return true;
        	}//ontouch
        };
        // Uses the same display size read at the start, so the tap area covers the full screen.
        blankTapView.setWidth(size.x);
        blankTapView.setHeight(size.y);
        this.attachChild(blankTapView);
        this.registerTouchArea(blankTapView);
        //Double-tap on blank space END
       
        buildAnimations();
        
	}//constructor
	
    /**
     * Forwards to the activity so every button here plays the same menu sound.
     */
    protected void playMenuSound() {
    	activity.playMenuSound();
	}
    
	/**
	 * Asks for a level number in a dialog on the UI thread. Empty input shows "ENTER A LEVEL!",
	 * non-digits show "NOT A LEVEL!", and a level not below "currentLevel" is refused. Example:
	 * with currentLevel 12, "5" stores replay "YES" and replayLevel 5 and relabels the play
	 * button, while "12" is rejected. Cancel does nothing.
	 */
	protected void replayALevel(){
		
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        		final EditText input = new EditText(activity);
        		// The phone-class keyboard can still type symbols such as + or *, which is why the
        		// text is also checked to be a level from 1, in at most nine digits, before parsing.
        		input.setInputType(InputType.TYPE_CLASS_PHONE);
        		input.setFocusableInTouchMode(true);
        		input.requestFocus();
        		alertDialog.setView(input);
        		alertDialog.setPositiveButton("REPLAY LEVEL",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {
        						if(input.getText().length() > 0){
        					    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        							SharedPreferences.Editor replaySetting = settings.edit();
        							
        				        	int currentLevel = settings.getInt("currentLevel", 0);
        				        	
        				        	if(input.getText().toString().matches("0*[1-9][0-9]{0,8}")){
	        				        	final int replayLevel = Integer.parseInt(input.getText().toString());
	        							// Only levels strictly below "currentLevel" count as
	        							// passed.
	        							if(replayLevel < currentLevel){
	        								replaySetting.putString("replay", "YES");
	        								replaySetting.putInt("replayLevel", replayLevel);
	        								replaySetting.commit();
	        								activity.runOnUpdateThread(new Runnable() {
	        	        			            @Override
	        	        			            public void run() {
	        				                		SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO REPLAY LEVEL " + replayLevel, 1.5f);
	        				                		// The old label is detached and replaced rather than
	        				                		// having its text changed, on the update thread that
	        				                		// walks the scene. Its x offset follows the digits
	        				                		// of replayLevel, which it shows.
	        				                		playButton.detachChild(levelLabelInButton);
	        				        				levelLabelInButton = new TextMenuItem(SCORES_BUTTON, activity.mFontPlayLevel, "LEVEL " + replayLevel, activity.getVertexBufferObjectManager());
	        				        		        if(replayLevel < 10){
	        				        		        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
	        				        		        }
	        				        		        else if(replayLevel < 100){
	        				        		        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.05f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
	        				        		        }
	        				        		        else{
	        				        		        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getHeight()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
	        				        		        }
	        				        		     
	        				        		        playButton.attachChild(levelLabelInButton);	        	        			            }
	        								});
	        							}
	        							else{
	        								activity.runOnUiThread(new Runnable() {
	        	        			            @Override
	        	        			            public void run() {
	        				                    		SVProgressHUD.showInViewWithoutIndicator(activity, "THAT LEVEL HASN'T BEEN PASSED YET!", 1.5f);
	        	        			            }
	        								});
	        							}
        				        	}
	        						else{
        								activity.runOnUiThread(new Runnable() {
        	        			            @Override
        	        			            public void run() {
        				                    	SVProgressHUD.showInViewWithoutIndicator(activity, "NOT A LEVEL!", 1.5f);
        	        			            }
        								});
        							}
        						}
        						else{
    								activity.runOnUiThread(new Runnable() {
    	        			            @Override
    	        			            public void run() {
    				                		SVProgressHUD.showInViewWithoutIndicator(activity, "ENTER A LEVEL!", 1.5f);
    	        			            }
    								});
    							}
        					}});

        		alertDialog.setNegativeButton("Cancel",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {
        					}
        				});
        		
        		alertDialog.create().show();
        		
            }//run
		});
		
	}//replay a level END
	
	/**
	 * Clears the replay flag so goToGame uses "currentLevel" again, then rebuilds the play-button
	 * label on the engine's update thread with that level. The same digit-count offsets as the
	 * constructor apply.
	 */
	protected void playCurrentLevel(){
    	SharedPreferences settingsAfter = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        SharedPreferences.Editor replaySetting = settingsAfter.edit();
        replaySetting.putString("replay", "NO");
        replaySetting.commit();
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
        		SVProgressHUD.showInViewWithoutIndicator(activity, "READY TO PLAY CURRENT LEVEL!", 1.5f);
        		// Only the detach is guarded for null; the lines after it still call playButton
        		// directly.
        		if(playButton != null){
            		playButton.detachChild(levelLabelInButton);
        		}
            	SharedPreferences settingsLevel = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
				int currentL = settingsLevel.getInt("currentLevel", 0);
				levelLabelInButton = new TextMenuItem(SCORES_BUTTON, activity.mFontPlayLevel, "LEVEL " + currentL, activity.getVertexBufferObjectManager());
		        if(currentL < 10){
		        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
		        }
		        else if(currentL < 100){
		        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getWidth()*0.05f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
		        }
		        else{
		        	levelLabelInButton.setPosition((playButton.getWidth()/2)+(playButton.getHeight()*0.1f), (playButton.getHeight()/2)+(playButton.getHeightScaled()*0.2f));
		        }

		        playButton.attachChild(levelLabelInButton);	
            }
        });    

	}//playCurrentLevel END
	
	/**
	 * Hands the purchase flow to the activity; nothing on this scene changes here.
	 */
	protected void unlockAllLevels(){
		activity.purchaseUnlockAllLevels();
	}//unlockAllLevels END
	
	/**
	 * Triggered only by the skip-level item, which exists only when not replaying.
	 */
	protected void skipLevel(){
		activity.purchaseSkipLevel();
	}//skip level END
	
	/**
	 * The level to start is "replayLevel" when "replay" is "YES", otherwise "currentLevel". It
	 * calls equals on "replay" directly, so it needs that key stored first; the constructor writes
	 * "NO" when it is missing. Example: currentLevel 101 with replay "NO" shows the last-level
	 * message and stays; replay "YES" with replayLevel 50 starts the game.
	 */
	protected void goToGame(){
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    	int currentLevel = settings.getInt("currentLevel", 0);
    	final int replayL = settings.getInt("replayLevel", 0);
    	String replayCheck = settings.getString("replay", null);
    	if(replayCheck.equals("YES")){
    		currentLevel = replayL;
    	}
    	
    	if(currentLevel > 100){
    		activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
            		SVProgressHUD.showInViewWithoutIndicator(activity, "YOU'VE REACHED THE LAST LEVEL, CHOOSE LEVEL > REPLAY!", 1.5f);
	            }
    		});
    	}
    	else{
        	// Frees this screen's texture before leaving: the atlas is unloaded, every region is
        	// nulled, and each tracked item is unregistered, detached and disposed inside its own
        	// try block.
        	if(menuBtnTex != null){
                menuBtnTex.unload();
                if(menuBtnTex != null){
                	menuBtnTex = null;
                }
        	}
			// Textures
			if(menuBtnMainLogoReg != null) {
				menuBtnMainLogoReg = null;
			}
			
			
			if(menuBtnPlayReg != null) {
				menuBtnPlayReg = null;
			}
			if(menuBtnScoresReg != null) {
				menuBtnScoresReg = null;
			}
			if(menuBtnShareReg != null) {
				menuBtnShareReg = null;
			}
			if(menuBtnRateReg != null) {
				menuBtnRateReg = null;
			}
			
			if(menuBtnSoundReg != null) {
				menuBtnSoundReg = null;
			}
			if(menuBtnSoundOffReg != null) {
				menuBtnSoundOffReg = null;
			}
			
			if(soundButton != null) {
        	    try {

            	    unregisterTouchArea(soundButton);
            	    soundButton.detachSelf();
            	    soundButton.dispose();
            	} catch (Exception e) {}
			}
			if(soundButtonOff != null) {
	    	    try {
	    	    	unregisterTouchArea(soundButtonOff);
	    	    	soundButtonOff.detachSelf();
	    	    	soundButtonOff.dispose();
	    	    } catch (Exception e) {}
			}

			if (playButton != null){
	    	    try {
	    	    	unregisterTouchArea(playButton);
	    	    	playButton.detachSelf();
	    	    	playButton.dispose();
	    	    } catch (Exception e) {}
			}
			
			if (scoresButton != null){
	    	    try {
	    	    	unregisterTouchArea(scoresButton);
	    	    	scoresButton.detachSelf();
	    	    	scoresButton.dispose();
	    	    } catch (Exception e) {}
			}
			
			if(levelLabelInButton != null) {
	    	    try {
	    	    	unregisterTouchArea(levelLabelInButton);
	    	    	levelLabelInButton.detachSelf();
	    	    	levelLabelInButton.dispose();
	    	    } catch (Exception e) {}
			}
			
			// The scene switch itself is deferred to the update thread, after the cleanup above
			// has run on the calling thread.
			removeAllEntities();
				
    	}

	}
	
  /**
   * Queued on the engine's update thread: the current scene returned through BaseActivity.sm has
   * its children detached and is disposed, then setGameScene is called. Any exception is
   * swallowed, so a failure leaves the switch undone.
   */
  private void removeAllEntities(){
	 
	  activity.runOnUpdateThread(new Runnable() {
         @Override
         public void run() {
        	 try {
	        	BaseActivity.sm.getCurrScene().detachChildren();				
	    		BaseActivity.sm.getCurrScene().dispose();
	    		BaseActivity.sm.setGameScene();
        	 }
        	 catch(Exception e){}
         }
	   });
  }
  
}
