/*
 * Stand-in for AndEngine (GLES2), which no registry serves: an entity of the scene tree.
 */
package org.andengine.entity;

/**
 * Declares fewer members than AndEngine's IEntity, which also covers rotation, colour and drawing
 * order.
 */
public interface IEntity {
	IEntity getParent();

	void setParent(IEntity pParent);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void detachChildren();

	boolean detachSelf();

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	void dispose();

	boolean isDisposed();

	boolean isVisible();

	void setVisible(boolean pVisible);

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	float getScaleCenterX();

	float getScaleCenterY();

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	void onUpdate(float pSecondsElapsed);
}
