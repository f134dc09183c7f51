/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the surface fills the screen.
 */
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
