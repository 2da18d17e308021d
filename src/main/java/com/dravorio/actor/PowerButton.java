/*
 * Shows a power lamp that switches between an off image, a success image and an error image when
 * checkCallback reports a result. Once the success image is showing it stays, and later checks
 * only play a press sound. An error shows for half a second and then goes back to off through a
 * delayed action on the group. All three images come from the same atlas and share the group's
 * origin, with the off image sized to fill the group.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class PowerButton extends SimpleGroupButton
{
    /**
     * Latched on: once visible, checkCallback leaves every image unchanged.
     */
    private Actor correct;
    private Actor incorrect;
    private Actor off;

    public PowerButton()
    {
        // The atlas must already be loaded in the shared asset manager, or this lookup fails.
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");

        correct = new SimpleActor(atlas.findRegion("power_ok"));
        incorrect = new SimpleActor(atlas.findRegion("power_error"));
        off = new SimpleActor(atlas.findRegion("power_default"));

        correct.setVisible(false);
        incorrect.setVisible(false);

        // The group takes its bounds from the off image, so the state images are assumed to be the
        // same size.
        setSize(off.getWidth(), off.getHeight());
        setOrigin(Align.center);

        addActor(correct);
        addActor(incorrect);
        addActor(off);
    }

    public void checkCallback(boolean correctState)
    {
        // A success is final, so a second check only gives press feedback and no new result.
        if (correct.isVisible())
        {
            GdxGame.getSnd().playSound("button_tick_press");
            return;
        }

        // A reset still pending from an earlier wrong check must not undo this result.
        clearActions();
        correct.setVisible(correctState);
        incorrect.setVisible(!correctState);
        off.setVisible(false);

        if (correctState)
        {
            GdxGame.getSnd().playSound("button_tick_correct");
            return;
        }

        GdxGame.getSnd().playSound("button_tick_wrong");
        // The error image stays for 0.5 s, and then the lamp returns to the off state unless
        // another check has cleared this action first.
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run()
                    {
                        correct.setVisible(false);
                        incorrect.setVisible(false);
                        off.setVisible(true);
                    }
                })
        ));
    }
}
