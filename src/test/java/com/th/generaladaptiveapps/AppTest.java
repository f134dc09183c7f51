/*
 * Base for the Robolectric tests: launch starts BaseActivity, find locates an item on the current
 * scene by its text or image name, and tap touches the engine's view at that item's middle, then
 * runs the work posted to the main looper. Scene coordinates are passed as touch pixels, which
 * holds because the camera is the display's size. hud, chooseLevel and playLabel read back the
 * message box, the level list and the play button.
 */
package com.th.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way Android does and taps its content view where a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Null until launch runs, so touch and tap need launch first.
	 */
	BaseActivity activity;

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	void launch() {
		activity = Robolectric.setupActivity(BaseActivity.class);
	}

	static Scene scene() {
		return BaseActivity.sm.getCurrScene();
	}

	/**
	 * The item on the scene that shows this text or this image, itself or through its first child.
	 */
	static IAreaShape find(String name) {
		for (int i = 0; i < scene().getChildCount(); i++) {
			IEntity item = scene().getChildByIndex(i);
			// Only direct children are searched, each by itself or through its first child, and
			// the first match in child order wins.
			if (shows(item, name) || item.getChildCount() > 0 && shows(item.getChildByIndex(0), name)) {
				return (IAreaShape) item;
			}
		}
		// Null when nothing matches, which the tests use to prove an item is absent.
		return null;
	}

	private static boolean shows(IEntity entity, String name) {
		// Sprites match on their texture name: "play_button" matches "gfx/play_button_normal.png
		// 100.0…", but "speaker" misses "gfx/speaker_off_normal.png", because [a-z]+ takes no
		// underscore.
		return entity instanceof Text && ((Text) entity).getText().toString().equals(name)
				|| entity instanceof Sprite && ((Sprite) entity).getTextureRegion().toString().matches("gfx/" + name + "_[a-z]+\\.png .*");
	}

	void tap(String name) {
		IAreaShape item = find(name);
		assertNotNull(name, item);
		float[] middle = item.convertLocalToSceneCoordinates(item.getWidth() / 2, item.getHeight() / 2);
		touch(middle[0], middle[1]);
	}

	void touch(float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// idle(0) runs what is already due on the main looper without moving its clock.
		idle(0);
	}

	static void pressDown(IAreaShape item) {
		// Calls the item's own handler with a down event only, at local 0,0, so the scene's touch
		// routing and the item's position play no part.
		item.onAreaTouched(new TouchEvent(0, 0, MotionEvent.ACTION_DOWN), 0, 0);
		idle(0);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The text of the message box on show.
	 */
	static String hud() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the latest dialog, even one already dismissed, and takes the first view of its
		// content to be the TextView set in it.
		return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	void chooseLevel(int item) {
		tap("CHOOSE LEVEL");
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("REPLAY LEVEL", "PLAY CURRENT LEVEL", "UNLOCK ALL LEVELS", "Cancel"), Arrays.asList(list.getItems()));
		// Index 0 replays, 1 plays the current level, 2 unlocks all levels and 3 cancels.
		list.clickOnItem(item);
		idle(0);
	}

	static String playLabel() {
		IEntity play = find("play_button");
		// The play button's last child is its label, such as "LEVEL 1".
		return ((Text) play.getChildByIndex(play.getChildCount() - 1)).getText().toString();
	}
}
