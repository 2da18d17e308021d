/*
 * Battery variant of BaseDrag with its own sounds, a left border that lets half the battery leave
 * the screen, and a check handed to Desk3, so it needs a Desk3 stage.
 */
package com.dravorio.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk3;

public class BatteryDrag extends BaseDrag {

	public BatteryDrag(Actor actor) {
		super(actor);

		borderLeft = -actor.getWidth() / 2;
	}

	@Override
	public void pick() {
		GdxGame.getSnd().playSound("flash_pick");
	}

	@Override
	public void drop() {
		GdxGame.getSnd().playSound("flash_put");
	}

	@Override
	public boolean check(Stage stage) {
		return ((Desk3) stage).batteryCheck();
	}

}
