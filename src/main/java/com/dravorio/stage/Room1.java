/*
 * Fills room 1 with four decor pieces, a TV item that can be collected unless item 0 is already
 * recorded as found, a tube down to Room0 and a door up to Room2, then adds the hero and the exit
 * button.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Prefs;

public class Room1 extends SimpleRoom {

	public Room1(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		super.populate();

		addDecor(210f, 380f, 5).setScale(1.2f);
		addDecor(510f, 547f, 2).rotateBy(-180f);
		addDecor(531f, 279f, 6);
		addDecor(1075f, 302f, 7);

		// The item is added only while id 0 is unfound. Clicking it opens a FoundItem popup for id
		// 0.
		if (!Prefs.isItemFound(0)) {
			TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");

			// Icon and item share the "tv" region, but separate actors are needed because the item
			// itself sits on the stage.
			final Actor icon = new SimpleActor(atlas.findRegion("tv"));
			final Actor item = new SimpleActor(atlas.findRegion("tv"));
			item.setPosition(340f, 264f);
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					openPopup(new FoundItem(item, icon, 0));
				}
			});

			content.addActor(item);
		}

		// лестница вниз
		addOpenTube(RIGHT, TOP, "Room0");

		// дверь наверх
		addOpenDoor(RIGHT, "Room2");

		// The hero is added after the item and the exits, so it draws on top of them.
		addHero();
		addExitButton();
	}

}
