/*
 * Stand-in for AndEngine (GLES2), which no registry serves: how a text is laid out.
 */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	public TextOptions(final HorizontalAlign pHorizontalAlign) {
	}
}
