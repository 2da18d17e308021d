/*
 * A full-screen gate of five cap sprites, "cap" 0 to 4. open() slides each cap off by its own
 * height or width, and close() runs the same steps with every distance negated. Every move is
 * relative, so open and close must alternate or the caps drift out of place. The moves are
 * staggered so that the gate finishes in 1.5 s: caps 0 and 1 end at 1.5 s, caps 3 and 4 at 1.4 s
 * and cap 2 at 1.1 s. The group takes touches only on its children, so its empty area lets input
 * through.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;

public class Gate extends Group {

    /**
     * Indexed by atlas frame number. Each cap's direction of travel in open() and close() depends
     * on its index.
     */
    private Actor[] caps;

    public Gate() {
        TextureAtlas atlas = GdxGame.getManager().get("png/gate.txt");

        // Touches on the empty group area reach actors beneath the gate.
        setTouchable(Touchable.childrenOnly);
        setSize(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT);

        caps = new Actor[5];

        for (int i = 0; i < 5; i++) {
            caps[i] = new SimpleActor(atlas.findRegion("cap", i));
            addActor(caps[i]);
        }

        // Only cap 0 gets a y, at the top center. Caps 1 to 4 keep y 0, and cap 3 also keeps x 0.
        caps[0].setPosition(getWidth()/2 - caps[0].getWidth()/2 + 1, getHeight() - caps[0].getHeight());
        caps[2].setX(getWidth()/2 - 1);
        caps[1].setX(getWidth() - caps[1].getWidth());
        caps[4].setX(getWidth()/2 - caps[4].getWidth());

        // Cap 3 is drawn above cap 4.
        caps[3].setZIndex(caps[4].getZIndex() + 1);
    }

    public void open() {
        // The sound plays at the start, while the caps begin moving.
        GdxGame.getSnd().playSound("puzzle_open");

        // Cap 0 jumps up 80 px, pauses, then moves the remaining height. With a 300 px cap that is
        // 80 then 220, a total equal to its height.
        caps[0].addAction(Actions.sequence(
                Actions.moveBy(0, 80, 0.3f, Interpolation.swingOut),
                Actions.delay(0.4f),
                Actions.moveBy(0, caps[0].getHeight() - 80, 0.8f, Interpolation.smooth)
        ));

        // Cap 3 starts 0.1 s late and moves down 80 px, then its remaining height, for a total
        // equal to its height.
        caps[3].addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.moveBy(0, -80, 0.3f, Interpolation.swingOut),
                Actions.delay(0.4f),
                Actions.moveBy(0, -caps[3].getHeight() + 80, 0.6f, Interpolation.smooth)
        ));

        // Cap 1 moves right by 80 px and then by the rest of its width.
        caps[1].addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.moveBy(80, 0, 0.3f, Interpolation.swingOut),
                Actions.delay(0.4f),
                Actions.moveBy(caps[1].getWidth() - 80, 0, 0.6f, Interpolation.smooth)
        ));

        // Cap 2 slides down by its full height in one smooth move.
        caps[2].addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.moveBy(0, -caps[2].getHeight(), 0.8f, Interpolation.smooth)
        ));

        // Cap 4 slides left by its full width over 1 s, the slowest single move.
        caps[4].addAction(Actions.sequence(
                Actions.delay(0.4f),
                Actions.moveBy(-caps[4].getWidth(), 0, 1, Interpolation.smooth)
        ));


    }

    /**
     * Mirrors open() with the same delays and durations but no sound. For cap 3, -(-height + 80)
     * equals height - 80, so it first drops 80 px and then rises by the rest.
     */
    public void close() {
        caps[0].addAction(Actions.sequence(
                Actions.moveBy(0, -80, 0.3f, Interpolation.swingOut),
                Actions.delay(0.4f),
                Actions.moveBy(0, -(caps[0].getHeight() - 80), 0.8f, Interpolation.smooth)
        ));

        caps[3].addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.moveBy(0, 80, 0.3f, Interpolation.swingOut),
                Actions.delay(0.4f),
                Actions.moveBy(0, -(-caps[3].getHeight() + 80), 0.6f, Interpolation.smooth)
        ));

        caps[1].addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.moveBy(-80, 0, 0.3f, Interpolation.swingOut),
                Actions.delay(0.4f),
                Actions.moveBy(-(caps[1].getWidth() - 80), 0, 0.6f, Interpolation.smooth)
        ));

        caps[2].addAction(Actions.sequence(
                Actions.delay(0.3f),
                Actions.moveBy(0, caps[2].getHeight(), 0.8f, Interpolation.smooth)
        ));

        caps[4].addAction(Actions.sequence(
                Actions.delay(0.4f),
                Actions.moveBy(caps[4].getWidth(), 0, 1, Interpolation.smooth)
        ));
    }

}
