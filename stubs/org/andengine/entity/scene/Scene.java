/*
 * Stand-in for AndEngine (GLES2), which no registry serves: a scene. A touch goes to the first
 * registered area that contains it, visible or not, and stops there when that area returns true.
 * With binding on, the moves and the up that follow a down go to the area that took the down.
 */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private ITouchArea mBoundTouchArea;

	public void setBackground(final Background pBackground) {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		if (mBoundTouchArea != null && !pSceneTouchEvent.isActionDown()) {
			final ITouchArea bound = mBoundTouchArea;
			if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
				mBoundTouchArea = null;
			}
			return touch(bound, pSceneTouchEvent, x, y);
		}
		for (final ITouchArea area : new ArrayList<ITouchArea>(mTouchAreas)) {
			if (area.contains(x, y) && touch(area, pSceneTouchEvent, x, y)) {
				if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		return false;
	}

	private static boolean touch(final ITouchArea pArea, final TouchEvent pEvent, final float pX, final float pY) {
		final float[] local = pArea.convertSceneToLocalCoordinates(pX, pY);
		return pArea.onAreaTouched(pEvent, local[0], local[1]);
	}
}
