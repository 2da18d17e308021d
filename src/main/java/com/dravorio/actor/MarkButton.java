/*
 * Shows a tick button whose mark is grey at rest and flashes green or red for half a second after
 * checkCallback reports a result, with a matching sound.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class MarkButton extends SimpleGroupButton {

    private Actor correct;
    private Actor incorrect;
    private Actor off;

    public MarkButton(TextureAtlas atlas) {
        Actor back = new SimpleActor(atlas.findRegion("enter_button"));
        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        correct = new SimpleActor(atlas.findRegion("mark_green"));
        incorrect = new SimpleActor(atlas.findRegion("mark_red"));
        off = new SimpleActor(atlas.findRegion("mark_gray"));
        correct.setPosition(getWidth() / 2 - correct.getWidth() / 2, getHeight() / 2 - correct.getHeight() / 2);
        incorrect.setPosition(getWidth() / 2 - incorrect.getWidth() / 2, getHeight() / 2 - incorrect.getHeight() / 2);
        off.setPosition(getWidth() / 2 - off.getWidth() / 2, getHeight() / 2 - off.getHeight() / 2);
        correct.setVisible(false);
        incorrect.setVisible(false);

        addActor(back);
        addActor(correct);
        addActor(incorrect);
        addActor(off);
    }

    /**
     * While green is still showing, a new call only plays the press sound and leaves the pending
     * reset alone. Red does not block, so a wrong answer followed by a right one switches to green
     * at once.
     */
    public void checkCallback(boolean isCorrect) {
        if (correct.isVisible()) {
            GdxGame.getSnd().playSound("button_tick_press");
            return;
        }

        if (isCorrect)
            GdxGame.getSnd().playSound("button_tick_correct");
        else
            GdxGame.getSnd().playSound("button_tick_press");

        correct.setVisible(isCorrect);
        incorrect.setVisible(!isCorrect);
        off.setVisible(false);

        // Each accepted call queues its own reset to grey after 0.5 seconds.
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
