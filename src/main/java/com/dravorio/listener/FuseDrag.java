/*
 * Drag listener for the tutorial desk's fuse. Starting a drag tells the DeskTutorial stage that
 * the fuse is being extracted, a return to base tells it the fuse is back, and the drop test goes
 * to the stage's checkFuse. pick and drop are overridden with empty bodies.
 */
package com.dravorio.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.stage.DeskTutorial;

public class FuseDrag extends BaseDrag
{
    public FuseDrag(Actor target)
    {
        super(target);
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer)
    {
        // The base drag start runs before the stage is notified. The cast requires the target to
        // sit on a DeskTutorial stage, or it throws ClassCastException.
        super.dragStart(event, x, y, pointer);
        ((DeskTutorial)target.getStage()).extractFuse();
    }

    @Override
    public void pick()
    {
        // nothing
    }

    @Override
    public void drop()
    {
        // nothing
    }

    @Override
    public void onBaseReturn(Stage stage)
    {
        super.onBaseReturn(stage);
        ((DeskTutorial)stage).returnFuse();
    }

    @Override
    public boolean check(Stage stage)
    {
        // Whether the drop counts is decided by the stage alone, not by this listener.
        return ((DeskTutorial)stage).checkFuse();
    }
}
