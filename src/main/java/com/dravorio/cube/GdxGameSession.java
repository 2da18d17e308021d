/*
 * Mutable state shared between stages through GdxGame.getSession(): an engine hint flag, a fall
 * counter, the hero animation with its side, and a flag to skip unloading a room. A new instance
 * is made in create(), so values last only while the app runs.
 */
package com.dravorio.cube;

public class GdxGameSession {

	private boolean showEngineHint;

	public boolean showEngineHint() {
		return showEngineHint;
	}

	public void setShowEngineHint(boolean showEngineHint) {
		this.showEngineHint = showEngineHint;
	}

	private boolean headDestroyed;
	private int fallCounter;

	/**
	 * Pre-increments, so the first call after a reset returns 1.
	 */
	public int incFall() {
		return ++fallCounter;
	}

	public boolean isHeadDestroyed() {
		return headDestroyed;
	}

	public void setHeadDestroyed(boolean headDestroyed) {
		this.headDestroyed = headDestroyed;
	}

	public void resetFallCounter() {
		fallCounter = 0;
	}

	/**
	 * Codes start at 1, so 0, the initial value of heroAnim, matches none of them.
	 */
	public static final int ANIM_GET_UP = 1;
	public static final int ANIM_ENTER = 2;
	public static final int ANIM_TUBE_BOTTOM = 3;
	public static final int ANIM_TUBE_TOP = 4;
	public static final int ANIM_TURN = 5;
	public static final int ANIM_FALL = 6;

	private boolean rightSide;
	private int heroAnim;

	public int getHeroAnim() {
		return heroAnim;
	}

	public boolean isRightAnimSide() {
		return rightSide;
	}

	public void setHeroAnim(int anim, boolean right) {
		heroAnim = anim;
		rightSide = right;
	}

	public void setHeroAnim(int anim) {
		heroAnim = anim;
		rightSide = false;
	}

	private boolean skipRoomUnload;

	public boolean isSkipRoomUnload() {
		return skipRoomUnload;
	}

	public void setSkipRoomUnload(boolean skipRoomUnload) {
		this.skipRoomUnload = skipRoomUnload;
	}
}
