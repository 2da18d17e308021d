package com.dravorio.stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;

/**
 * Back room showing on_progress_back, placed between Room15 and Room17.
 */
public class Room16 extends SimpleRoom {

    public Room16(Viewport viewport) {
        super(viewport, true);
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas atlas = GdxGame.getManager().get("etc1/room.atlas");
        SimpleActor actor = new SimpleActor(atlas.findRegion("on_progress_back"));
        content.addActor(actor);

        addDecor(890, 597, 8);
        addTube(0, 3, "Room15");
        // Doors pair 0 with 1: Room17 links back through door 1.
        addOpenDoor(0, "Room17");

        addHero();
        addExitButton();
    }
}
