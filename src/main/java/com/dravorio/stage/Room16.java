/*
 * Connecting room with one decoration, a bottom-left tube back to Room15 and an open left door to
 * Room17.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;

public class Room16 extends SimpleRoom {

    public Room16(Viewport viewport) {
        super(viewport, true);
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas atlas = GdxGame.getManager().get("etc1/room.atlas");
        SimpleActor back = new SimpleActor(atlas.findRegion("on_progress_back"));
        content.addActor(back);

        addDecor(890, 597, 8);
        // This tube end pairs with Room15's top-left tube.
        addTube(LEFT, BOTTOM, "Room15");
        // Doors pair left with right: Room17 links back through its right door.
        addOpenDoor(LEFT, "Room17");

        addHero();
        addExitButton();
    }
}
