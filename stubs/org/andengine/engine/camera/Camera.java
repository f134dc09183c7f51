/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the camera. Nothing is drawn, so it only
 * stands for the visible area, which the game makes the display's size.
 */
package org.andengine.engine.camera;

public class Camera {
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
	}
}
