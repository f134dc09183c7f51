/*
 * Stand-in for AndEngine (GLES2), which no registry serves: texture filtering options; nothing is drawn.
 */
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
