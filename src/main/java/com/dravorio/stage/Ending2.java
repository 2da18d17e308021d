/*
 * Ending 2: the same black-frame scene as Ending1, showing ending_2's text.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Ending2 extends Ending1 {

	public Ending2(Viewport viewport) {
		super(viewport, 2);
	}
}
