package com.dravorio.cube;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: a window of the world's size running the game with no platform.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(GdxGame.TAG);
		config.setWindowedMode((int) GdxViewport.WORLD_WIDTH, (int) GdxViewport.WORLD_HEIGHT);
		new Lwjgl3Application(new GdxGame(null), config);
	}
}
