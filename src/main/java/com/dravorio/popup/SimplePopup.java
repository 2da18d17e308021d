/*
 * Base popup panel: a Group of the given size holding a filled background and an outline in the
 * shared markup color, which plays the popup sound while it is being built. A back press closes it
 * through the owning SimpleStage with ACTION_NONE, and subclasses pass other action codes to
 * closePopup to report which choice dismissed them.
 */
package com.dravorio.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.UnfilledRectangle;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;

public class SimplePopup extends Group {

	/**
	 * Kept in font-markup form so labels can prefix their text with it; the constructor strips the
	 * brackets to parse the hex for the border.
	 */
	public static final String COLOR = "[#04FCFB]";

	/**
	 * Result codes passed to SimpleStage.closePopup to tell the stage how the popup was dismissed.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_EXIT = 1;
	public static final int ACTION_USE_YES = 2;
	public static final int ACTION_USE_NO = 3;
	public static final int ACTION_COLLECT = 4;
	public static final int ACTION_GOT_HINT = 5;
	public static final int ACTION_SHOW_VIDEO = 6;
	public static final int ACTION_BUY_NO_ADS = 7;
	public static final int ACTION_TO_GOOGLE_PLAY = 8;
	public static final int ACTION_TO_APP_STORE = 9;

	public SimplePopup( float width, float height ) {
		Color color = Color.valueOf( COLOR.replace( "[", "" ).replace( "]", "" ) );
		UnfilledRectangle border = new UnfilledRectangle( width, height, color );
		// The int constructor reads a packed RGBA8888 value.
		SimpleActor background = new SimpleActor( (int) width, (int) height, new Color( 0x1c2833ff ) );
		setSize( width, height );
		// The background is added before the border so the outline draws on top of it.
		addActor( background );
		addActor( border );
		playPopup();
	}

	public void playPopup() {
		GdxGame.getSnd().playSound( "popup_dialog" );
	}

	/**
	 * Requires the popup to be on a SimpleStage: getStage() is null before the popup is added, and
	 * the cast throws on any other stage type.
	 */
	public void onBackPressed() {
		((SimpleStage) getStage()).closePopup( ACTION_NONE );
	}
}
