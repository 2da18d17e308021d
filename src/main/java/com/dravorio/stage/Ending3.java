/*
 * Ending 3: the same black-frame scene as Ending1, showing ending_3's text.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Ending3 extends Ending1 {

	public Ending3(Viewport viewport) {
		super(viewport, 3);
	}
}
