package com.dravorio.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Room4 extends SimpleRoom {

    public Room4(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();
        Actor decor = addDecor(140, 512, 5);
        // The two pieces are turned in opposite directions, -90 and +90.
        decor.rotateBy(-90);
        decor = addDecor(905, 415, 2);
        decor.rotateBy(90);

        addDecor(218, 280, 6);
        addDecor(585, 510, 4);

        addTube(1, 3, "Room3");
        // Doors pair 0 with 1: Room5 uses door 1 and Room6 uses door 0 back to here.
        addDoor(0, "Room5");
        addDoor(1, "Room6");

        addDesk("Desk0");

        addHero();
        addExitButton();
    }
}
