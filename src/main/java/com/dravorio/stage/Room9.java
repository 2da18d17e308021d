package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Room9 extends SimpleRoom {
    public Room9( Viewport viewport ) {
        super( viewport );
    }

    @Override
    public void populate() {
        super.populate();
        // Decor positions resolve to x 226 and 1042; the right tube leads to Room15.
        addDecor( 514f - 288f, 410f, 11 );
        addDecor( 986f + 56f, 275f, 14 );
        addDoor( LEFT, "Room6" );
        addTube( RIGHT, TOP, "Room15" );
        addDesk( "Desk7" );
        addHero();
        addExitButton();
    }
}
