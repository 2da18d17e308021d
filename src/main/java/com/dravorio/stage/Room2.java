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

        addOpenDoor(0, "Room1");
        // Door 1 here pairs with door 0 in Room3.
        addDoor(1, "Room3");

        addDesk("DeskTutorial");

        //hero
        addHero();
        addExitButton();
    }
}
