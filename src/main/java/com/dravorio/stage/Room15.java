package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Room15 extends SimpleRoom {

    public Room15(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();
        //decor
        addDecor(884, 421, 12);
        addDecor(92, 269, 2);
        addDecor(109, 513, 4);

        //tube
        addTube(RIGHT, BOTTOM, "Room9");
        // Room16 links back with (LEFT, BOTTOM), which matches this (LEFT, TOP) end.
        addTube(LEFT, TOP, "Room16");

        addDesk("Desk6");

        addHero();
        addExitButton();
    }
}
