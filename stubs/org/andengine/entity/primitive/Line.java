/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a straight line between two points.
 */
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
	private float mX2, mY2;
	private final float mLineWidth;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
		mLineWidth = pLineWidth;
	}

	public float getX2() {
		return mX2;
	}

	public float getY2() {
		return mY2;
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		setPosition(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
	}
}
