/*
 * An enter key with three lamp images, green, red and default, centered on a back plate.
 * checkCallback(result) plays a sound and shows green for a correct result or red for a wrong one.
 * Red reverts to the default lamp after 0.5 s, while green stays. Once green is showing, any later
 * call only plays the press sound.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class EnterButton extends SimpleGroupButton {

    private Actor correct;
    private Actor incorrect;
    private Actor off;

    public EnterButton(TextureAtlas atlas) {
        Actor back = new SimpleActor(atlas.findRegion("enter_back"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        correct = new SimpleActor(atlas.findRegion("enter_green"));
        incorrect = new SimpleActor(atlas.findRegion("enter_red"));
        off = new SimpleActor(atlas.findRegion("enter_default"));

        // All three lamps are centered on the back plate so that they swap in place.
        correct.setPosition(getWidth()/2 - correct.getWidth()/2, getHeight()/2 - correct.getHeight()/2);
        incorrect.setPosition(getWidth()/2 - incorrect.getWidth()/2, getHeight()/2 - incorrect.getHeight()/2);
        off.setPosition(getWidth()/2 - off.getWidth()/2, getHeight()/2 - off.getHeight()/2);

        correct.setVisible(false);
        incorrect.setVisible(false);

        addActor(back);
        addActor(correct);
        addActor(incorrect);
        addActor(off);
    }

    public void checkCallback(boolean result) {
        // Green latches: later checks, even wrong ones, leave it lit.
        if (correct.isVisible()) {
            GdxGame.getSnd().playSound("button_tick_press");
            return;
        }

        // A reset still pending from an earlier wrong check must not undo this result.
        clearActions();
        if (result)
            GdxGame.getSnd().playSound("button_tick_correct");
        else
            GdxGame.getSnd().playSound("button_tick_press");

        // Exactly one of the green and red lamps is shown, and the default lamp is hidden.
        correct.setVisible(result);
        incorrect.setVisible(!result);
        off.setVisible(false);

        // A correct result keeps green with no reset scheduled.
        if (result) return;
        // For example, a wrong check at t = 0 shows red, and at t = 0.5 s the default lamp
        // returns.
        addAction(Actions.sequence(
           Actions.delay(0.5f),
           Actions.run(new Runnable() {
               @Override
               public void run() {
                   correct.setVisible(false);
                   incorrect.setVisible(false);
                   off.setVisible(true);
               }
           })
        ));

    }
}
