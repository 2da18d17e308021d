/*
 * Draws one numbered puzzle tile with a correct or incorrect background, and exposes a rectangle
 * hitbox that follows the tile's position. setState switches the background and can play a sound
 * when the tile turns correct. It starts showing correct.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;

public class RotationTile extends Group
{
    private int num;
    private SimpleActor correct;
    private SimpleActor incorrect;

    private Polygon polygon;

    public RotationTile(int num)
    {
        this.num = num;

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_5.txt");

        correct = new SimpleActor(atlas.findRegion("correct"));
        incorrect = new SimpleActor(atlas.findRegion("incorrect"));

        incorrect.setVisible(false);

        setSize(correct.getWidth(), correct.getHeight());

        // Vertices are local to the tile, from (0,0) to (width,height); getHitbox moves the
        // polygon to the tile's current position before each use.
        polygon = new Polygon(new float[] {0f, 0f, getWidth(), 0f, getWidth(), getHeight(), 0f, getHeight()});

        // Picks the atlas region named "num" with index equal to the tile number.
        Actor number = new SimpleActor(atlas.findRegion("num", num));
        number.setPosition(getWidth() / 2f - number.getWidth() / 2f, getHeight() / 2f - number.getHeight() / 2f);

        addActor(correct);
        addActor(incorrect);
        addActor(number);
    }

    public int getNum()
    {
        return num;
    }

    public void setState(boolean state, boolean silent)
    {
        // The sound plays only on a non-silent change from incorrect to correct, so setting the
        // same state again stays quiet.
        if (!silent && state && !correct.isVisible())
        {
            GdxGame.getSnd().playSound("light_correct");
        }

        correct.setVisible(state);
        incorrect.setVisible(!state);
    }

    /**
     * Returns the same polygon object each time, moved to the current x and y in the parent's
     * coordinates, so callers must not keep it across moves.
     */
    public Polygon getHitbox()
    {
        polygon.setPosition(getX(), getY());

        return polygon;
    }
}
