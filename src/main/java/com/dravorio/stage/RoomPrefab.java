/*
 * Bare room with only the base setup, the hero and the exit button, and no doors or decor.
 */
package com.dravorio.stage;

import com.badlogic.gdx.utils.viewport.Viewport;

public class RoomPrefab extends SimpleRoom {
    public RoomPrefab( Viewport viewport ) {
        super( viewport );
    }

    @Override
    public void populate() {
        super.populate();
        addHero();
        addExitButton();
    }
}
