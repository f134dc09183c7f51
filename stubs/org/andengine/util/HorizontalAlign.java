/*
 * Stand-in for AndEngine (GLES2), which no registry serves: horizontal text alignment.
 */
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER
}
