/*
 * Holds the vertical band of the 1280 by 960 world that is visible on screen; at 1920x1080, h is
 * 720, so BOTTOM is 120 and TOP is 840.
 */
package com.dravorio.cube;

public class GdxViewport {

	public static final float WORLD_WIDTH = 1280f;
	public static final float WORLD_HEIGHT = 960f;

	public static float TOP;
	public static float BOTTOM;
	public static float HEIGHT;

	public static void resize(int width, int height) {
		float h = (float) height / width * WORLD_WIDTH;
		BOTTOM = (WORLD_HEIGHT - h) / 2;
		TOP = BOTTOM + h;
		HEIGHT = TOP - BOTTOM;
	}

}
