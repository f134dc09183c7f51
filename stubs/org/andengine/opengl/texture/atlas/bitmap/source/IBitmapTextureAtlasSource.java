/*
 * Stand-in for AndEngine (GLES2), which no registry serves: an image placed in a texture.
 */
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
