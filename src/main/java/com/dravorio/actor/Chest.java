/*
 * A clickable chest in a Room14 scene. While it is closed, each click reports to the stage through
 * clickChest and shakes the closed lid. The stage is expected to call open() later. open() swaps
 * the lid images, drops the chest's click handling, and makes the idol clickable so the stage can
 * collect it. Both listeners cast getStage() to Room14, so the chest must sit on that stage.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Room14;
import com.dravorio.util.Prefs;

public class Chest extends Group {

	private Actor idol;
	private Actor closed_cap;
	private Actor opened_cap;
	
	public Chest() {

		TextureAtlas atlas = GdxGame.getManager().get("png/room_2.txt");

		Actor chest = new SimpleActor(atlas.findRegion("chest"));
		setSize(chest.getWidth(), chest.getHeight());

		idol = new SimpleActor(atlas.findRegion("idol_icon"));
		idol.setPosition(85, 25);
		idol.setScale(0.55F);
		// The idol stays hidden once item 7 is recorded as found, so it is not offered twice.
		idol.setVisible(!Prefs.isItemFound(7));
		
		closed_cap = new SimpleActor(atlas.findRegion("chest_close_cap"));
		closed_cap.setPosition(getWidth()-closed_cap.getWidth(), getHeight()/2-closed_cap.getHeight()/2);
		
		opened_cap = new SimpleActor(atlas.findRegion("chest_open_cap"));
		// The open lid is placed 15 px inside the right edge and 8 px lower, so it hangs off to
		// the side.
		opened_cap.setPosition(getWidth()-15, getHeight()/2-opened_cap.getHeight()/2-8);
		opened_cap.setVisible(false);

		// The open lid is drawn behind the chest, and the closed lid on top of the idol so it
		// covers it.
		addActor(opened_cap);
		addActor(chest);
		addActor(idol);
		addActor(closed_cap);

		addListener(new ClickListener() {
			
			// Blocks new clicks until the current shake finishes, so shakes never stack and the
			// lid keeps drifting.
			private boolean busy;
			
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (busy)
					return;
				busy = true;
				((Room14)getStage()).clickChest();
				
				// The moves -3, +6, -3 sum to zero, so after 0.12 s the lid is back where it
				// started and busy is cleared.
				closed_cap.addAction(Actions.sequence(
						Actions.moveBy(-3, 0, 0.03F, Interpolation.smooth)
						, Actions.moveBy(6, 0, 0.06F, Interpolation.smooth)
						, Actions.moveBy(-3, 0, 0.03F)
						, Actions.run(new Runnable() {
							
							@Override
							public void run() {
								busy = false;
							}
						})));
			}
		});
	}
	
	public void open() {
		// Removes the chest's own click listener, so later clicks neither shake the lid nor call
		// clickChest again.
		clearListeners();
		closed_cap.setVisible(false);
		opened_cap.setVisible(true);

		GdxGame.getSnd().playSound("chest_open");
		
		// The idol is clickable only after opening; clicking it hands the actor to the stage.
		idol.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				((Room14)getStage()).collectIdol(idol);
			}
		});
	}

}
