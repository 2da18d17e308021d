/*
 * Draws a pressure gauge whose needle pivots on its right end at the dial centre and trembles
 * endlessly around a fixed angle, with a centre cap drawn over the pivot.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class Manometer extends Group {

    public Manometer() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_4.txt");
        Actor back = new SimpleActor(atlas.findRegion("man_back"));
        Actor arrow = new SimpleActor(atlas.findRegion("man_arrow"));
        // The right origin and this position put the needle's pivot at the dial centre; the 0.75
        // horizontal scale shortens it toward that pivot.
        arrow.setOrigin(Align.right);
        arrow.setPosition(back.getWidth() / 2 - arrow.getWidth(), back.getHeight() / 2 - arrow.getHeight() / 2);
        arrow.setScale(0.75f, 1);
        arrow.rotateBy(-135);
        // The +1, -2, +1 steps sum to zero over 1.2 seconds, so the needle swings between -134 and
        // -136 degrees without drifting.
        arrow.addAction(Actions.forever(
                Actions.sequence(
                        Actions.rotateBy(1, 0.3f),
                        Actions.rotateBy(-2, 0.6f),
                        Actions.rotateBy(1, 0.3f)
                )
        ));

        Actor center = new SimpleActor(atlas.findRegion("man_center"));
        center.setPosition(back.getWidth() / 2 - center.getWidth() / 2, back.getHeight() / 2 - center.getHeight() / 2);

        setSize(back.getWidth(), back.getHeight());
        addActor(back);
        addActor(arrow);
        addActor(center);
    }

}
