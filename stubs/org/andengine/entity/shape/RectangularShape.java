/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a rectangle-bounded shape. Its scale
 * centre starts at its middle; it contains a scene point that falls inside it once scaled and
 * placed. It takes no touch unless a subclass says so.
 */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class RectangularShape extends Entity implements IAreaShape {
	private float mWidth, mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		setScaleCenter(pWidth / 2, pHeight / 2);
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
	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	@Override
	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	@Override
	public float getWidthScaled() {
		return mWidth * getScaleX();
	}

	@Override
	public float getHeightScaled() {
		return mHeight * getScaleY();
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
