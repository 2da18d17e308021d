/*
 * Builds a digit button with on and off images chosen by its value string, which shrinks while
 * pressed and plays a sound on click. setState compares another value with this button's value,
 * lights the button only when they are equal and plays a chime only when it changes from off to
 * on. The group is sized from the off image and scales around its centre.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class RoundButton extends Group
{
    private int value;
    private Actor onState;
    private Actor offState;

    public RoundButton(String btnValue)
    {
        // btnValue must be a decimal integer string; otherwise Integer.valueOf throws. The same
        // text also builds the region names, such as "button_3_on".
        value = Integer.valueOf(btnValue);

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_3.txt");

        onState = new SimpleActor(atlas.findRegion("button_" + btnValue + "_on"));
        offState = new SimpleActor(atlas.findRegion("button_" + btnValue + "_off"));

        onState.setVisible(false);

        // Bounds come from the off image, with the origin set to the centre afterwards so that
        // press scaling shrinks toward the middle.
        setSize(offState.getWidth(), offState.getHeight());
        setOrigin(Align.center);

        addListener(clickListener);

        addActor(onState);
        addActor(offState);
    }

    public void setState(int otherValue)
    {
        // The sound plays only on a switch to on. Calling again with the same matching value keeps
        // the image lit without replaying it.
        if (otherValue == value && !onState.isVisible())
        {
            GdxGame.getSnd().playSound("column_correct");
        }

        onState.setVisible(otherValue == value);
        offState.setVisible(otherValue != value);
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Overridable click hook, run after ClickListener's own click handling, that plays the digit
     * sound.
     */
    public void clicked()
    {
        GdxGame.getSnd().playSound("btn_digit_code");
    }

    private ClickListener clickListener = new ClickListener()
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            // Scales this whole group, so both images and any children shrink together around the
            // centre origin.
            setScale(0.95f);

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
            setScale(1f);

            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
        {
            // Restores full size when the pointer leaves, so a press dragged off the button does
            // not stay shrunk.
            setScale(1f);

            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            super.clicked(event, x, y);

            RoundButton.this.clicked();
        }
    };
}
