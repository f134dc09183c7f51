/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a part of a texture, with its size
 * and the image it was made from.
 */
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
	private final String mSource;
	private final float mWidth, mHeight;

	public TextureRegion(final String pSource, final float pWidth, final float pHeight) {
		mSource = pSource;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public String toString() {
		return mSource + " " + mWidth + "x" + mHeight;
	}
}
