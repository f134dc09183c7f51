/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a bitmap texture.
 */
package org.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlas {
}
