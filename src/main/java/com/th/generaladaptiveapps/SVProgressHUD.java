/*
 * A small message box: the text alone, with no progress indicator, gone by itself after the given
 * number of seconds.
 */
package com.th.generaladaptiveapps;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

public class SVProgressHUD {

	public static void showInViewWithoutIndicator(Context context, String status, float seconds) {
		TextView text = new TextView(context);
		int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setBackgroundColor(0xDD333333);
		text.setTextColor(Color.WHITE);
		text.setText(status);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(text);
		dialog.show();

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, (long) (seconds * 1000));
	}
}
