/*
 * Stand-in for AndEngine (GLES2), which no registry serves: how the surface is sized.
 */
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
