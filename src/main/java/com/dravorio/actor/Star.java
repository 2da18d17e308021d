/*
 * A correct/incorrect marker placed over a Cell, built from two stacked sprites whose visibility
 * is the marker's state. spawn() resets it and pops it in green, and setGreen switches the sprite.
 * delete() spins it away before hiding both sprites, and forceDelete() hides them at once. isGreen
 * reports false after forceDelete, or once delete's animation ends.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class Star extends Group {
    private Actor correct;
    private Actor incorrect;
    public Star() {
        super();
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_1.txt");

        correct = new SimpleActor(atlas.findRegion("star_correct"));
        correct.setVisible(false);
        incorrect = new SimpleActor(atlas.findRegion("star_incorrect"));
        incorrect.setVisible(false);
        setSize(correct.getWidth(), correct.getHeight());
        setOrigin(Align.center);
        // Ignores input, so the marker never takes touches from actors beneath it.
        setTouchable(Touchable.disabled);
        addActor(incorrect);
        addActor(correct);
    }

    public void spawn(Cell cell) {
        // Clears a pending delete and undoes its -180 rotation, so a quick re-spawn is not hidden
        // by the earlier animation. The marker then grows from 0.1 to 0.95 with an elastic ease.
        clearActions();
        setRotation(0);
        setPosition(cell.getX() + cell.getWidth() / 2 - getWidth() / 2, cell.getY() + cell.getHeight() / 2 - getHeight() / 2);
        setScale(0.1f);
        correct.setVisible(true);
        incorrect.setVisible(false);
        addAction(Actions.scaleTo(0.95f, 0.95f, 0.6f, Interpolation.elasticOut));
    }
    public void setGreen(boolean state) {
        correct.setVisible(state);
        incorrect.setVisible(!state);
    }
    public boolean isGreen() {
        return correct.isVisible();
    }
    /**
     * Hides both sprites at once without animating. Scale, rotation and any running actions are
     * left as they are.
     */
    public void forceDelete() {
        correct.setVisible(false);
        incorrect.setVisible(false);
    }
    public void delete() {
        addAction(Actions.sequence(
            Actions.parallel(
                Actions.scaleTo(0.1f, 0.1f, 0.2f, Interpolation.smooth),
                Actions.rotateBy(-180, 0.2f, Interpolation.smooth)
            ),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    correct.setVisible(false);
                    incorrect.setVisible(false);
                }
            })
        ));
    }
}
