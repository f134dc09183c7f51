/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a menu scene. Items given to addMenuItem
 * would be laid out by buildAnimations; the game adds none, it places its own.
 */
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
	public MenuScene(final Camera pCamera) {
	}

	public void buildAnimations() {
	}
}
