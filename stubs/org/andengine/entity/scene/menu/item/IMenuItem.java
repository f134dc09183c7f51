/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a menu item.
 */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IAreaShape;

public interface IMenuItem extends IAreaShape {
}
