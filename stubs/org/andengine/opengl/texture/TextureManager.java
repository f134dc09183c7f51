/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the texture manager; nothing is uploaded.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}
