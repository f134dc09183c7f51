/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a shape with a size that takes touches.
 */
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IAreaShape extends IEntity, ITouchArea {
	float getWidth();

	float getHeight();

	void setWidth(float pWidth);

	void setHeight(float pHeight);

	float getWidthScaled();

	float getHeightScaled();
}
