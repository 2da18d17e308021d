/*
 * Drag listener for a lamp on the Desk2 stage. It plays take and put sounds on pick and drop, and
 * it notifies the stage when a drag starts. Release does not call the base dragStop. Instead it
 * schedules the stage's lampCheck after a short delay.
 */
package com.dravorio.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk2;

public class LampDrag extends BaseDrag
{
    public LampDrag(Actor target)
    {
        super(target);
    }

    @Override
    public void pick()
    {
        GdxGame.getSnd().playSound("fuse_bulls_take");
    }

    @Override
    public void drop()
    {
        GdxGame.getSnd().playSound("fuse_bulls_put");
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer)
    {
        super.dragStart(event, x, y, pointer);
        ((Desk2)target.getStage()).onLampDragStart();
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer)
    {
        // After 0.2 s the Desk2 stage runs lampCheck. The stage is looked up through the target
        // only when the action fires, so the target must still be on that stage then.
        target.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                ((Desk2)target.getStage()).lampCheck();
            }
        })));
    }
}
