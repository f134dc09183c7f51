/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a line of text, sized by measuring it
 * with its font's typeface and size.
 */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont.measureText(pText), pFont.getLineHeight());
		mFont = pFont;
		mText = pText;
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(final CharSequence pText) {
		mText = pText;
		setWidth(mFont.measureText(pText));
	}

	public float getLineAlignmentWidth() {
		return getWidth();
	}
}
