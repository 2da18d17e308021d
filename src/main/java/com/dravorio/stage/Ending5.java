/*
 * Ending 5: the same black-frame scene as Ending1, showing ending_5's text.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Ending5 extends Ending1 {

	public Ending5(Viewport viewport) {
		super(viewport, 5);
	}
}
