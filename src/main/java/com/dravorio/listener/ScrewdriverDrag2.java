/*
 * Drag listener for a screwdriver on the Desk4 stage. It widens the base drag borders, tilts the
 * tool while it is held, rotates it back on return to base, and leaves the drop test to the stage.
 */
package com.dravorio.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.stage.Desk4;

public class ScrewdriverDrag2 extends BaseDrag
{
    public ScrewdriverDrag2(Actor target)
    {
        super(target);
        // These lines run after super, so borderRight grows by 150 on top of whatever value the
        // base constructor set.
        borderBottom = -50f;
        borderRight += 150f;
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer)
    {
        super.dragStart(event, x, y, pointer);
        // Tilts 45 degrees over 0.2 s. onBaseReturn undoes this with a rotation back to 0 over the
        // same time.
        target.addAction(Actions.rotateTo(45f, 0.2f));
    }

    @Override
    public void onBaseReturn(Stage stage)
    {
        super.onBaseReturn(stage);
        target.addAction(Actions.rotateTo(0f, 0.2f));
    }

    @Override
    public boolean check(Stage stage)
    {
        return ((Desk4)stage).screwdriverCheck();
    }
}
