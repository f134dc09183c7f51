/*
 * Plays levels by touch and checks the rules of play: throwAt waits for the disc to turn until a
 * pin thrown now lands at a chosen angle, then taps, and the tests check the scene that follows
 * and the stored level. Other tests call GameScene's static rules directly or open the fail and
 * success menus through sm.
 */
package com.th.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

public class GameTest extends AppTest {

	/**
	 * Lets the disc turn until a pin thrown now lands at this angle of the disc, then throws it.
	 */
	private void throwAt(float... angles) {
		for (float angle : angles) {
			GameScene game = (GameScene) scene();
			// The landing angle is THROW_ANGLE - discAngle; its gap from angle is folded into
			// -180..180 by adding 540, taking mod 360 and subtracting 180, and 16 ms frames pass
			// while it is over 2 degrees, at most 1000 of them. With discAngle 30 and angle 60: 90
			// - 30 - 60 = 0, (0 + 540) % 360 - 180 = 0, so it throws at once.
			for (int frame = 0; frame < 1000 && Math.abs(((GameScene.THROW_ANGLE - game.discAngle - angle) % 360 + 540) % 360 - 180) > 2; frame++) {
				idle(16);
			}
			// Any down event on the scene throws, so the point is arbitrary.
			touch(160, 400);
		}
	}

	@Test
	public void aLevelWithAllPinsPlacedIsPassedAndTheNextIsPlayedFromTheSuccessMenu() {
		launch();
		tap("play_button");
		// Level 1 starts with 1 % 5 + 1 / 25 = 1 pin, at 0 degrees, and has 5 + 1 / 10 = 5 to
		// throw.
		assertEquals(Arrays.asList(0f), ((GameScene) scene()).pinAngles);
		// With the starting pin, six pins 60 degrees apart, far beyond MIN_ANGLE even with the 2
		// degree tolerance.
		throwAt(60, 120, 180, 240, 300);
		assertTrue(scene() instanceof SuccessScene);
		assertEquals(2, prefs().getInt("currentLevel", 0));

		tap("play_button");
		assertEquals(2, ((GameScene) scene()).level);
	}

	@Test
	public void aClashFailsTheLevelAndTheFailMenuPlaysItAgain() {
		launch();
		tap("play_button");
		// 185 lands 5 degrees from 180, under MIN_ANGLE, so the second pin fails the level.
		throwAt(180, 185);
		assertTrue(scene() instanceof FailScene);
		assertEquals(1, prefs().getInt("currentLevel", 0));

		tap("play_button");
		assertEquals(1, ((GameScene) scene()).level);
	}

	@Test
	public void aPassedReplayRaisesOnlyTheReplayLevel() {
		prefs().edit().putInt("currentLevel", 2).putString("replay", "YES").putInt("replayLevel", 1).commit();
		launch();
		tap("play_button");
		throwAt(60, 120, 180, 240, 300);
		assertTrue(scene() instanceof SuccessScene);
		assertEquals(2, prefs().getInt("replayLevel", 0));
		assertEquals(2, prefs().getInt("currentLevel", 0));
		assertEquals("caught up", "NO", prefs().getString("replay", null));
	}

	@Test
	public void pinsClashWithinTheMinimumAngleAroundTheWholeDisc() {
		// 100 and 109 are 9 apart; 355 and 4 are 351 apart, read as 360 - 351 = 9 across zero; 100
		// and 90 are exactly MIN_ANGLE apart and pass; an empty disc never clashes.
		assertTrue(GameScene.clashes(Arrays.asList(100f), 100 + GameScene.MIN_ANGLE - 1));
		assertTrue(GameScene.clashes(Arrays.asList(355f), 355 + GameScene.MIN_ANGLE - 361));
		assertFalse(GameScene.clashes(Arrays.asList(100f), 100 - GameScene.MIN_ANGLE));
		assertFalse(GameScene.clashes(Arrays.<Float>asList(), 0));
	}

	@Test
	public void everyLevelFitsItsPinsAndLaterLevelsAreHarder() {
		for (int level = 1; level <= 100; level++) {
			// The pins times MIN_ANGLE must stay under 360; level 99 has 99 % 5 + 99 / 25 = 7 at
			// the start and 5 + 9 = 14 to throw, 21 in all.
			assertTrue("level " + level, (GameScene.startPins(level) + GameScene.pinsToThrow(level)) * GameScene.MIN_ANGLE < 360);
		}
		assertTrue(GameScene.pinsToThrow(100) > GameScene.pinsToThrow(1));
		assertTrue(GameScene.degreesPerSecond(100) > GameScene.degreesPerSecond(1));
	}

	@Test
	public void theFailMenuOffersSkipLevelOnlyWhenNotReplaying() {
		prefs().edit().putInt("currentLevel", 4).commit();
		launch();
		BaseActivity.sm.setFailScene();
		// With level 4 played from currentLevel, pressing the item with empty text ends in the
		// unpaid purchase message.
		pressDown(find(""));
		assertEquals("PURCHASE NOT COMPLETED", hud());

		prefs().edit().putString("replay", "YES").putInt("replayLevel", 2).commit();
		BaseActivity.sm.setFailScene();
		assertNull(find(""));
	}

	@Test
	public void aDoubleTapOnBlankSpaceOfTheFailOrSuccessMenuReturnsToTheMainMenu() {
		launch();
		BaseActivity.sm.setFailScene();
		// No clock advance separates the two touches, so they count as a double tap on a point
		// expected to be blank.
		touch(5, 460);
		assertTrue(scene() instanceof FailScene);
		touch(5, 460);
		assertTrue(scene() instanceof IntroScene);

		BaseActivity.sm.setSuccessScene();
		touch(5, 460);
		touch(5, 460);
		assertTrue(scene() instanceof IntroScene);
	}

	@Test
	public void moreAppsOnTheFailAndSuccessMenusOpensTheStoreSearch() {
		launch();
		BaseActivity.sm.setFailScene();
		tap("MORE APPS");
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
		BaseActivity.sm.setSuccessScene();
		tap("MORE APPS");
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void theSuccessMenuShowsTheLevelReachedAndItsMedal() {
		launch();
		// Each level with the medal image expected for it: just under 50, then the 50, 75 and 100
		// boundaries.
		Object[][] medals = { { 49, "medal_blank" }, { 50, "medal_bronze" }, { 75, "medal_silver" }, { 100, "medal_gold" } };
		for (Object[] medal : medals) {
			prefs().edit().putInt("currentLevel", (Integer) medal[0]).commit();
			BaseActivity.sm.setSuccessScene();
			assertNotNull(String.valueOf(medal[0]), find(String.valueOf(medal[0])));
			assertNotNull((String) medal[1], find((String) medal[1]));
		}
	}
}
