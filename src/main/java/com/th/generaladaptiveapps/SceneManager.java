/*
 * Builds each scene of the game and hands it to the engine, which shows it; the scene on show is
 * the engine's.
 */
package com.th.generaladaptiveapps;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;

public class SceneManager {

	private final Engine engine;

	public SceneManager(Engine engine) {
		this.engine = engine;
	}

	public Scene getCurrScene() {
		return engine.getScene();
	}

	public void setIntroScene() {
		engine.setScene(new IntroScene());
	}

	public void setGameScene() {
		engine.setScene(new GameScene());
	}

	public void setSuccessScene() {
		engine.setScene(new SuccessScene());
	}

	public void setFailScene() {
		engine.setScene(new FailScene());
	}
}
