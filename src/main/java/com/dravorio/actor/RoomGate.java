/*
 * Holds a door actor that shakes sideways when a locked door is clicked. A busy flag ignores
 * clicks until the current shake and its sound have finished.
 */
package com.dravorio.actor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.cube.GdxGame;

public class RoomGate extends Group
{
    /**
     * Public field set by the code that builds the gate; null makes onClickLocked do nothing.
     */
    public Actor door;
    public boolean busy;

    public void open()
    {

    }

    public void onClickLocked()
    {
        if (door == null) return;
        if (busy) return;

        busy = true;

        GdxGame.getSnd().playSound("door_locked");

        // The moves are -3, +6 and -3 px, so the net move is zero and the door returns to where it
        // started after 0.12 s, when the last step clears busy.
        door.addAction(Actions.sequence(
                Actions.moveBy(-3f, 0f, 0.03f, Interpolation.smooth),
                Actions.moveBy(6f, 0f, 0.06f, Interpolation.smooth),
                Actions.moveBy(-3f, 0f, 0.03f),
                Actions.run(new Runnable() {
                    @Override
                    public void run()
                    {
                        busy = false;
                    }
                })
        ));
    }
}
