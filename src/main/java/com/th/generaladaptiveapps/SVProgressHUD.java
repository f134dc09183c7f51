/*
 * A small message box: the text alone, with no progress indicator, gone by itself after the given
 * number of seconds. It may be called from any thread; it shows on the UI thread.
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

	public static void showInViewWithoutIndicator(final Context context, final String status, final float seconds) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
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

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, (long) (seconds * 1000));
			}
		});
	}
}
