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

        addTube(RIGHT, BOTTOM, "Room3");
        // Doors pair left with right: Room5 uses its right door and Room6 its left door back to
        // here.
        addDoor(LEFT, "Room5");
        addDoor(RIGHT, "Room6");

        addDesk("Desk0");

        addHero();
        addExitButton();
    }
}
