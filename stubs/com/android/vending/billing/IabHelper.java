/*
 * Stand-in for the store's in-app billing, which can't be reached here: every purchase is
 * answered unpaid, at once, with its product id. No key, setting or call makes it answer paid.
 */
package com.android.vending.billing;

import android.app.Activity;

public class IabHelper {
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(String sku, boolean paid);
	}

	public void launchPurchaseFlow(final Activity activity, final String sku, final OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(sku, false);
	}
}
