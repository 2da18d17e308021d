/*
 * Two decorations, a desk, an open right door back to Room16 and a top-left tube leading to
 * Ending4.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Room17 extends SimpleRoom {

    public Room17(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void populate() {
        super.populate();
        //decor
        addDecor(251, 302, 16);
        addDecor(860, 477, 22);

        addOpenDoor(RIGHT, "Room16");
        addTube(LEFT, TOP, "Ending4");

        addDesk("Desk8");
        addHero();
        addExitButton();
    }
}
