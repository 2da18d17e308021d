/*
 * Builds a pair of side-by-side arrow buttons from a single atlas image, with the right-hand one
 * mirrored horizontally. A click on either one calls counterClockwise or clockwise, which do
 * nothing here and are meant to be overridden, as RotationPanel does. The group is exactly as wide
 * as the two buttons together.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;

public class RotationButton extends Group
{
    public RotationButton()
    {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_5.txt");

        SimpleButton left = new SimpleButton(atlas.findRegion("rotate_button"))
        {
            @Override
            public void clicked()
            {
                super.clicked();

                counterClockwise();
            }
        };

        TextureRegion region = new TextureRegion(atlas.findRegion("rotate_button"));
        // Flipping a copy leaves the shared atlas region unchanged for the left button.
        region.flip(true, false);

        SimpleButton right = new SimpleButton(region)
        {
            @Override
            public void clicked()
            {
                super.clicked();

                clockwise();
            }
        };
        right.setX(left.getWidth());

        setSize(left.getWidth() + right.getWidth(), left.getHeight());

        addActor(left);
        addActor(right);
    }

    /**
     * Empty hook that the left button calls after its own click handling.
     */
    public void counterClockwise()
    {
    }

    public void clockwise()
    {
    }
}
