package com.dravorio.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Room2 extends SimpleRoom {

    public Room2(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();
        //decor
        Actor decor = addDecor(510, 547, 2);
        // Turning it by -180 flips the piece upside down.
        decor.rotateBy(-180);

        addDecor(142, 302, 7);
        addDecor(1075, 302, 7);

        addOpenDoor(LEFT, "Room1");
        // The right door here pairs with the left door in Room3.
        addDoor(RIGHT, "Room3");

        addDesk("DeskTutorial");

        //hero
        addHero();
        addExitButton();
    }
}
