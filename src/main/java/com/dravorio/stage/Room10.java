/*
 * Fills room 10 with four decor pieces, a collectible item while id 3 is unfound, a right door
 * back to Room0, a tube up to Room11 and the Desk2 desk. It then adds the hero and the exit
 * button, in that order, so the hero and the button draw on top.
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

public class Room10 extends SimpleRoom {

	public Room10(Viewport viewport) {
		super(viewport);
	}

	@Override
	public void populate() {
		super.populate();

		addDecor(107f, 513f, 4);
		addDecor(325f, 284f, 0);
		addDecor(907f, 554f, 3);
		addDecor(1074f, 301f, 7);

		// The item is added only while id 3 is unfound. Clicking it opens a FoundItem popup with a
		// separate icon actor drawn from the freddy_icon region.
		if (!Prefs.isItemFound(3)) {
			TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");

			final Actor icon = new SimpleActor(atlas.findRegion("freddy_icon"));
			final Actor item = new SimpleActor(atlas.findRegion("freddy_item"));
			item.setPosition(136f, 382f);
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					openPopup(new FoundItem(item, icon, 3));
				}
			});

			content.addActor(item);
		}

		// выход вниз
		addOpenDoor(RIGHT, "Room0");

		// выход вверх
		addTube(LEFT, TOP, "Room11");

		// стол
		addDesk("Desk2");

		// The hero is added after the item, exits and desk, so it draws above them.
		addHero();

		addExitButton();
	}

}
