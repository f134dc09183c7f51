/*
 * Plays one level. A disc turns in the middle of the screen, and each tap throws the next pin up
 * from the bottom into it: the pin sticks at the point of the disc that faces the thrower and
 * turns with the disc from then on. A pin that lands within MIN_ANGLE degrees of another one is a
 * clash and fails the level; a level whose pins are all placed is passed. The level is
 * replayLevel while "replay" is "YES", else currentLevel, as the menus' goToGame chose it.
 */
package com.th.generaladaptiveapps;

import java.util.ArrayList;
import java.util.List;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

public class GameScene extends Scene {

	/**
	 * Two pins closer than this, in degrees around the disc, clash.
	 */
	static final float MIN_ANGLE = 10;

	/**
	 * Where a thrown pin meets the disc: straight below its centre, as screen y grows downwards.
	 */
	static final float THROW_ANGLE = 90;

	BaseActivity activity = BaseActivity.getSharedInstance();

	final int level;
	private final String levelKey;

	/**
	 * Angles of the pins in the disc, measured on the disc, with one line each to show them.
	 */
	final List<Float> pinAngles = new ArrayList<Float>();
	private final List<Line> pinLines = new ArrayList<Line>();

	private int pinsLeft;
	float discAngle;
	private boolean over;

	private final float centreX, centreY, radius, pinLength;
	private final Rectangle disc;
	private final Text pinsLeftLabel;

	/**
	 * Pins already in the disc when the level starts.
	 */
	static int startPins(int level) {
		return level % 5 + level / 25;
	}

	/**
	 * Pins the player throws.
	 */
	static int pinsToThrow(int level) {
		return 5 + level / 10;
	}

	static float degreesPerSecond(int level) {
		return 60 + level;
	}

	/**
	 * Whether a pin at this angle lands within MIN_ANGLE of one already in the disc.
	 */
	static boolean clashes(List<Float> pinAngles, float angle) {
		for (float other : pinAngles) {
			float apart = Math.abs(other - angle) % 360;
			if (Math.min(apart, 360 - apart) < MIN_ANGLE) {
				return true;
			}
		}
		return false;
	}

	public GameScene() {
		setBackground(new Background(0.97541f, 0.967213f, 0.913934f));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
		levelKey = "YES".equals(prefs.getString("replay", null)) ? "replayLevel" : "currentLevel";
		level = prefs.getInt(levelKey, 0);
		pinsLeft = pinsToThrow(level);

		final float W = activity.CAMERA_WIDTH;
		final float H = activity.CAMERA_HEIGHT;
		centreX = W / 2;
		centreY = H * 0.4f;
		radius = W * 0.15f;
		pinLength = W * 0.2f;

		disc = new Rectangle(centreX - radius, centreY - radius, radius * 2, radius * 2, activity.getVertexBufferObjectManager());
		disc.setColor(0.2f, 0.25f, 0.3f);
		attachChild(disc);

		Text levelLabel = new Text(0, 0, activity.mFontPlayLevel, String.valueOf(level), new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		levelLabel.setPosition(centreX - levelLabel.getWidth() / 2, centreY - levelLabel.getHeight() / 2);
		attachChild(levelLabel);

		pinsLeftLabel = new Text(0, 0, activity.mFontCurrentLevel, String.valueOf(pinsLeft), new TextOptions(HorizontalAlign.CENTER), activity.getVertexBufferObjectManager());
		pinsLeftLabel.setPosition(centreX - pinsLeftLabel.getWidth() / 2, H * 0.85f);
		attachChild(pinsLeftLabel);

		int startPins = startPins(level);
		for (int i = 0; i < startPins; i++) {
			addPin(i * 360f / startPins);
		}
	}

	private void addPin(float angle) {
		Line line = new Line(0, 0, 0, 0, 3, activity.getVertexBufferObjectManager());
		line.setColor(0.2f, 0.25f, 0.3f);
		pinAngles.add(angle);
		pinLines.add(line);
		placePin(line, angle);
		attachChild(line);
	}

	private void placePin(Line line, float angle) {
		double onScreen = Math.toRadians(angle + discAngle);
		float cos = (float) Math.cos(onScreen);
		float sin = (float) Math.sin(onScreen);
		line.setPosition(centreX + cos * radius, centreY + sin * radius, centreX + cos * (radius + pinLength), centreY + sin * (radius + pinLength));
	}

	/**
	 * Turns the disc, with its pins, by the time that has passed.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		discAngle = (discAngle + degreesPerSecond(level) * pSecondsElapsed) % 360;
		disc.setRotation(discAngle);
		for (int i = 0; i < pinLines.size(); i++) {
			placePin(pinLines.get(i), pinAngles.get(i));
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown() && !over) {
			throwPin();
		}
		return true;
	}

	private void throwPin() {
		float angle = ((THROW_ANGLE - discAngle) % 360 + 360) % 360;
		boolean clash = clashes(pinAngles, angle);
		addPin(angle);
		pinsLeft--;
		pinsLeftLabel.setText(String.valueOf(pinsLeft));
		if (clash) {
			endLevel(false);
		} else if (pinsLeft == 0) {
			endLevel(true);
		}
	}

	/**
	 * A passed level raises the level it was played from by one, then the success menu shows; a
	 * failed one shows the fail menu. The switch is made on the update thread, as the menus make
	 * theirs.
	 */
	private void endLevel(final boolean passed) {
		over = true;
		if (passed) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			prefs.edit().putInt(levelKey, level + 1).commit();
		}
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				BaseActivity.sm.getCurrScene().detachChildren();
				BaseActivity.sm.getCurrScene().dispose();
				if (passed) {
					BaseActivity.sm.setSuccessScene();
				} else {
					BaseActivity.sm.setFailScene();
				}
			}
		});
	}
}
