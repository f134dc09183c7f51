/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a font: a typeface, a size and a colour,
 * measured with Android's Paint. load() uploads nothing, as nothing is drawn.
 */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Font(final Typeface pTypeface, final float pSize, final int pColor) {
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setColor(pColor);
	}

	public void load() {
	}

	public float measureText(final CharSequence pText) {
		return mPaint.measureText(pText.toString());
	}

	public float getLineHeight() {
		final Paint.FontMetrics metrics = mPaint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}
}
