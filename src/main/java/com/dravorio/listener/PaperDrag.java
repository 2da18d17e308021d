/*
 * Drag listener for a sheet of paper. It plays paper sounds on pick and drop, sets its own
 * borders, and leaves release handling empty.
 */
package com.dravorio.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dravorio.cube.GdxGame;

public class PaperDrag extends BaseDrag
{
    public PaperDrag(Actor target)
    {
        super(target);

        // The left border is taken from the actor's x at construction, so the actor must already
        // be placed before this listener is built.
        borderLeft = target.getX();
        borderRight = 1240f;
    }

    @Override
    public void pick()
    {
        GdxGame.getSnd().playSound("paper_take");
    }

    @Override
    public void drop()
    {
        GdxGame.getSnd().playSound("paper_put");
    }

    /**
     * The empty override replaces the base release handling.
     */
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer)
    {
        // nothing
    }
}
