/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the font manager; nothing is uploaded.
 */
package org.andengine.opengl.font;

public class FontManager {
}
