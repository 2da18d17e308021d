/*
 * Draws a lamp as three stacked images (off, green, red) sized to the off image; setDiodeColor
 * shows the one at the given index and hides the others.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;

public class Diode extends Group {

	public static final int COLOR_GRAY = 0;
	public static final int COLOR_GREEN = 1;
	public static final int COLOR_RED = 2;
	
	private Actor[] states;
	
	public Diode() {
		states = new Actor[3];
		
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");
		
		states[COLOR_GRAY] = new SimpleActor(atlas.findRegion("lamp_off"));			
		states[COLOR_GREEN] = new SimpleActor(atlas.findRegion("lamp_green"));
		states[COLOR_RED] = new SimpleActor(atlas.findRegion("lamp_red"));
				
		setSize(states[COLOR_GRAY].getWidth(), states[COLOR_GRAY].getHeight());
		
		// Only the gray image starts visible.
		for (int i = 0; i < states.length; i++) {
			if (i > 0)
				states[i].setVisible(false);
			
			addActor(states[i]);
		}
	}
	
	/**
	 * Any value other than 0, 1 or 2 hides all three images.
	 */
	public void setDiodeColor(int color) {
		for (int i = 0; i < states.length; i++) {
			if (i == color) {
				states[i].setVisible(true);
			}else{
				states[i].setVisible(false);
			}
		}		
	}
}
