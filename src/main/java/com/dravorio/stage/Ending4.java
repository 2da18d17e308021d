/*
 * Ending 4: the same black-frame scene as Ending1, showing ending_4's text.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Ending4 extends Ending1 {

	public Ending4(Viewport viewport) {
		super(viewport, 4);
	}
}
