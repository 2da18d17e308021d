package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.util.Prefs;

public class Room0 extends SimpleRoom {

	public Room0(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		super.populate();

		addDecor(360f, 620f, 1);
		addDecor(743f, 513f, 4);
		addDecor(263f, 275f, 2);
		addDecor(1075f, 302f, 7);
		addDecor(565f, 570f, 9);

		// лестница наверх
		addOpenTube(RIGHT, BOTTOM, "Room1");

		// дверь в Room10 открывается после решения Room6
		if (Prefs.isSolved("Room6")) {
			// The left door to Room10 exists only after Room6 is solved. Room10's right door leads back
			// here.
			addOpenDoor(LEFT, "Room10");
		}

		addHero();
		addExitButton();
	}

}
