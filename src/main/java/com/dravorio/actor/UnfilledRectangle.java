/*
 * Draws an unfilled rectangle: four solid bars of one colour, each BORDER_SIZE px thick, lie
 * inside the group's bounds and leave the middle transparent.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class UnfilledRectangle extends Group {
    /**
     * Bars sit inside the bounds, so a width or height under 2 × 3 = 6 makes opposite bars
     * overlap.
     */
    public static final int BORDER_SIZE = 3;

    public UnfilledRectangle(float width, float height, Color rectangleColor) {
        setSize(width, height);
        setBounds(0, 0, width, height);
        setOrigin(Align.center);

        // The int casts truncate, so a height of 40.7 gives 40 px side bars.
        Actor leftSide = new SimpleActor(UnfilledRectangle.BORDER_SIZE, (int) getHeight(), rectangleColor);
        Actor rightSide = new SimpleActor(UnfilledRectangle.BORDER_SIZE, (int) getHeight(), rectangleColor);
        Actor topSide = new SimpleActor((int) getWidth(), UnfilledRectangle.BORDER_SIZE, rectangleColor);
        Actor bottomSide = new SimpleActor((int) getWidth(), UnfilledRectangle.BORDER_SIZE, rectangleColor);

        // The left and bottom bars stay at 0,0; the right bar starts at width − 3 and the top bar
        // at height − 3, so the corners overlap.
        rightSide.setPosition(this.getWidth() - UnfilledRectangle.BORDER_SIZE, 0);
        topSide.setPosition(0, this.getHeight() - UnfilledRectangle.BORDER_SIZE);

        addActor(leftSide);
        addActor(rightSide);
        addActor(topSide);
        addActor(bottomSide);
    }
}
