package com.dravorio.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;

public class Room6 extends SimpleRoom {

    public Room6(Viewport viewport) {
        super(viewport, false);
    }

    @Override
    public void populate() {
        super.populate();
        //decor
        Actor decor = addDecor(550, 605, 1);
        decor.rotateBy(-180);

        addDecor(550, 308, 1);
        addDecor(142, 302, 7);

        decor = addDecor(860, 500, 3);
        decor.rotateBy(-90);

        // After the -90 turn the first piece's height runs along x. The copy therefore starts one
        // height to the right, less 2 px of overlap.
        addDecor(decor.getX() + decor.getHeight() - 2, decor.getY(), 3).rotateBy(-90);

        //door and tube
        addDoor(LEFT, "Room4");
        // This tube leads to RoomFall. The left and right doors pair with Room4 and Room9.
        addTube(LEFT, BOTTOM, "RoomFall");
        addDoor(RIGHT, "Room9");

        addDesk("Desk4");

        addHero();
        addExitButton();
    }
}
