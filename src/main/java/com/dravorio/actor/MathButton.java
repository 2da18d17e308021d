/*
 * Shows one digit tile with an image for each value 0 to 9, only the current one visible. No digit
 * shows until powerOn pops it in, and setValue later slides a new digit in from the left or right.
 * Clicks shrink the tile while pressed. A completed click calls the empty, overridable clicked
 * hook when powered, and plays a metallic sound otherwise.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class MathButton extends Group {

    /**
     * Set once from the constructor value; setValue does not change it.
     */
    public int startValue;

    /**
     * Column in the grid, which is also the constructor value.
     */
    public int column;

    /**
     * Indexes the values array, so it must stay within 0 to 9 for setValue and powerOn to work.
     */
    private int value;
    private Actor select;

    private boolean power;

    private Actor[] values;

    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            setScale(0.95f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            setScale(1.0f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            setScale(1.0f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (power)
                MathButton.this.clicked();
            else
                GdxGame.getSnd().playSound("btn_metal");
        }
    };

    public MathButton(int value) {
        this.value = value;
        startValue = value;
        column = value;

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_3.txt");
        Actor back = new SimpleActor(atlas.findRegion("num_back"));

        setSize(back.getWidth(), back.getHeight());
        setOrigin(Align.center);

        addListener(clickListener);

        addActor(back);

        // Digits start hidden and centred; the centre origin makes powerOn's scale-up grow from
        // the middle.
        values = new Actor[10];
        for (int i = 0; i < 10; i++) {
            Actor s = new SimpleActor(atlas.findRegion("num", i));
            s.setVisible(false);
            s.setOrigin(Align.center);
            s.setPosition(getWidth() / 2 - s.getWidth() / 2, getHeight() / 2 - s.getHeight() / 2);
            values[i] = s;
            addActor(s);
        }

        select = new SimpleActor(atlas.findRegion("num_selected"));
        select.setPosition(getWidth() / 2 - select.getWidth() / 2, getHeight() / 2 - select.getHeight() / 2);
        select.setVisible(false);

        addActor(select);
    }

    /**
     * value must be 0 to 9. The old digit has its animation cut, is hidden and is re-centred for
     * reuse. The new one jumps to x 30 (from the right) or -12 (from the left), becomes visible
     * and slides to the centre in 0.3 seconds, whether or not power is on.
     */
    public void setValue(int value, boolean fromRight) {
        this.values[this.value].clearActions();
        this.values[this.value].setVisible(false);
        this.values[this.value].setPosition(
                getWidth() / 2 - this.values[this.value].getWidth() / 2,
                getHeight() / 2 - this.values[this.value].getHeight() / 2
        );
        this.values[value].addAction(Actions.sequence(
                Actions.moveTo(fromRight ? 30 : -12, this.values[value].getY()),
                Actions.visible(true),
                Actions.moveTo(getWidth() / 2 - this.values[value].getWidth() / 2, this.values[value].getY(), 0.3f, Interpolation.swingOut)
        ));

        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return select.isVisible();
    }

    public void setSelected(boolean selected) {
        select.setVisible(selected);
    }

    public void powerOn() {
        power = true;
        // Scaling from 0 to 1 over 0.8 seconds pops the current digit in, and from then on clicks
        // reach clicked.
        values[value].setScale(0);
        values[value].setVisible(true);
        values[value].addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut));
    }

    public void clicked() {

    }

}
