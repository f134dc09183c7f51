/*
 * Checks the three purchases: with IabHelper as built, which answers each one unpaid, preferences
 * and scene stay as they were and a message shows; with a helper that answers paid, each product
 * takes effect on a rebuilt main menu.
 */
package com.th.generaladaptiveapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.android.vending.billing.IabHelper;

import org.andengine.entity.scene.Scene;
import org.junit.Test;

public class PurchaseTest extends AppTest {

	@Test
	public void unpaidPurchasesChangeNothingAndSaySo() {
		prefs().edit().putInt("currentLevel", 4).commit();
		launch();
		// Copied, so the later comparison sees the values from before the taps.
		Map<String, ?> before = new HashMap<String, Object>(prefs().getAll());
		Scene menu = scene();
		tap("REMOVE ADS");
		assertEquals("PURCHASE NOT COMPLETED", hud());
		chooseLevel(2);
		assertEquals("PURCHASE NOT COMPLETED", hud());
		assertEquals(before, prefs().getAll());
		assertSame(menu, scene());
	}

	@Test
	public void paidPurchasesTakeEffectOnARebuiltMainMenu() {
		prefs().edit().putInt("currentLevel", 4).commit();
		launch();
		// Answers paid at once; BaseActivity reads billing on each purchase, so the swap takes
		// effect.
		activity.billing = new IabHelper() {
			@Override
			public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
				listener.onIabPurchaseFinished(sku, true);
			}
		};
		BaseActivity.sm.setFailScene();
		pressDown(find(""));
		// Skip level: 4 + 1 = 5.
		assertEquals(5, prefs().getInt("currentLevel", 0));
		assertTrue(scene() instanceof IntroScene);

		chooseLevel(2);
		// Unlock all: max(5, 100) = 100.
		assertEquals(100, prefs().getInt("currentLevel", 0));
		assertEquals("LEVEL 100", playLabel());
		prefs().edit().putInt("currentLevel", 101).commit();
		chooseLevel(2);
		// Unlock all keeps max(101, 100) = 101.
		assertEquals("never lowered", 101, prefs().getInt("currentLevel", 0));

		Scene menu = scene();
		tap("REMOVE ADS");
		assertEquals("NO", prefs().getString("shouldShowAds", null));
		assertNotSame(menu, scene());
		assertNull(find("REMOVE ADS"));
	}
}
