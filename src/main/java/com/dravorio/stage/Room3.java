/*
 * Furnishes a room with three decorations and a desk. It links left to Room2 through a door and
 * right to Room4 through a top tube, then adds the hero and the exit button.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Room3 extends SimpleRoom {

    public Room3(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();
        //decor
        addDecor(1010, 280, 0);
        addDecor(188, 540, 3);
        addDecor(200, 483, 1);

        //door & tube
        addDoor(LEFT, "Room2");
        // Room4 links back with (RIGHT, BOTTOM).
        addTube(RIGHT, TOP, "Room4");

        //desk
        addDesk("Desk1");

        //hero
        addHero();
        addExitButton();
    }
}
