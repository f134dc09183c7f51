/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a menu item that would grow while
 * selected. Here it is an area of the decorated item's size that carries that item as its child.
 */
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.RectangularShape;

public class ScaleMenuItemDecorator extends RectangularShape implements IMenuItem {
	public ScaleMenuItemDecorator(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
		super(0, 0, pMenuItem.getWidth(), pMenuItem.getHeight());
		attachChild(pMenuItem);
	}
}
