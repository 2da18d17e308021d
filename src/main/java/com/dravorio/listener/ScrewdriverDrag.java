/*
 * Drag listener whose drop test is delegated to the Desk0 stage's screwdriverCheck. It throws
 * ClassCastException on any other stage.
 */
package com.dravorio.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dravorio.stage.Desk0;

public class ScrewdriverDrag extends BaseDrag
{
    public ScrewdriverDrag(Actor target)
    {
        super(target);
    }

    @Override
    public boolean check(Stage stage)
    {
        return ((Desk0)stage).screwdriverCheck();
    }
}
