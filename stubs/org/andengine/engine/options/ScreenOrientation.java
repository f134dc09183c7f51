/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the screen orientation option.
 */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
