/*
 * Lays out a room with four decor pieces, the first rotated 180 degrees at x 298, an open door
 * back to Room7, a door to Ending3, a desk, the hero and an exit.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class Room8 extends SimpleRoom {
    public Room8( Viewport viewport ) {
        super( viewport );
    }

    @Override
    public void populate() {
        super.populate();
        addDecor( 594f - 296f, 496f, 0 ).rotateBy( 180f );
        addDecor( 898f, 280f, 6 );
        addDecor( 795f, 280f, 6 );
        addDecor( 1075f, 302f, 7 );
        addOpenDoor( LEFT, "Room7" );
        addDoor( RIGHT, "Ending3" );
        addDesk( "Desk5" );
        addHero();
        addExitButton();
    }
}
