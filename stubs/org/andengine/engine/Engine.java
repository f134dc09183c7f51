/*
 * Stand-in for AndEngine (GLES2), which no registry serves: the engine. It renders nothing; it holds
 * the scene on show, hands it the content view's touches in display pixels (the camera is the
 * display's size) and runs the per-frame update and runOnUpdateThread on the main looper.
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine implements View.OnTouchListener {
	private static final long FRAME_MILLIS = 16;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastFrame;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			if (mScene != null) {
				mScene.onUpdate((now - mLastFrame) / 1000f);
			}
			mLastFrame = now;
			mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastFrame = SystemClock.uptimeMillis();
			mHandler.postDelayed(mFrame, FRAME_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mHandler.post(pRunnable);
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		return mScene != null && mScene.onSceneTouchEvent(new TouchEvent(pEvent.getX(), pEvent.getY(), pEvent.getActionMasked()));
	}
}
