/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the entity tree: children, visibility,
 * position, scale around a scale centre, and the per-frame update handed down to the children.
 * Rotation and colour are a renderer's, and none is here: setting them changes nothing.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

public class Entity implements IEntity {
	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private boolean mDisposed;
	private boolean mVisible = true;
	private float mX, mY;
	private float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(final IEntity pParent) {
		mParent = pParent;
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : mChildren) {
			child.setParent(null);
		}
		mChildren.clear();
	}

	@Override
	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public void dispose() {
		mDisposed = true;
	}

	@Override
	public boolean isDisposed() {
		return mDisposed;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getScaleX() {
		return mScaleX;
	}

	@Override
	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	@Override
	public float getScaleCenterX() {
		return mScaleCenterX;
	}

	@Override
	public float getScaleCenterY() {
		return mScaleCenterY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	/**
	 * The angle is ignored, unlike AndEngine, which stores it and turns the entity by it when
	 * drawing and converting coordinates.
	 */
	public void setRotation(final float pRotation) {
	}

	/**
	 * The colour is ignored, unlike AndEngine, which stores it and tints the entity with it when
	 * drawing.
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	/**
	 * Only scale and position enter this mapping, and both conversions follow it, unlike
	 * AndEngine, whose transformation also turns by rotation. With position (10, 20), scale centre
	 * (5, 5) and scale 2, the local point (0, 0) maps to (5, 15) in a parentless entity.
	 */
	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float x = mX + mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
		final float y = mY + mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
		return mParent == null ? new float[] { x, y } : mParent.convertLocalToSceneCoordinates(x, y);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] inParent = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		return new float[] { mScaleCenterX + (inParent[0] - mX - mScaleCenterX) / mScaleX, mScaleCenterY + (inParent[1] - mY - mScaleCenterY) / mScaleY };
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
