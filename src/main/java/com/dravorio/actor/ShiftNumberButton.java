/*
 * A digit-wheel button. Ten digit sprites, 0 to 9, share the centre of a button background, and
 * only the one at index is visible. Each click, delivered through SimpleGroupButton's listener,
 * plays a sound, hides the current digit and shows the next.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class ShiftNumberButton extends SimpleGroupButton {
    private int index;
    private Actor[] numbers;

    public ShiftNumberButton(TextureAtlas atlas) {
        SimpleActor sa = new SimpleActor(atlas.findRegion("num_button"));
        setSize(sa.getWidth(), sa.getHeight());
        setOrigin(Align.center);
        addActor(sa);

        numbers = new Actor[10];
        for (int i = 0; i < numbers.length; i++) {
            SimpleActor numberActor = new SimpleActor(atlas.findRegion("num", i));
            numberActor.setPosition(getWidth() / 2 - numberActor.getWidth() / 2, getHeight() / 2 - numberActor.getHeight() / 2);
            numberActor.setVisible(false);
            numbers[i] = numberActor;
            addActor(numberActor);
        }
        numbers[0].setVisible(true);
    }

    public int getNumber() {
        return index;
    }

    @Override
    public void clicked() {
        super.clicked();
        GdxGame.getSnd().playSound("btn_digit_rectangle");
        // Wraps after the last sprite, so index 9 goes back to 0. getNumber therefore always
        // returns 0 to 9.
        int next = index == numbers.length - 1 ? 0 : index + 1;
        // The new digit starts 30 units above centre and springs down to centre over 0.3 s.
        numbers[next].setY(getHeight() / 2 - numbers[next].getHeight() / 2 + 30);
        numbers[index].setVisible(false);
        numbers[next].setVisible(true);
        numbers[next].addAction(Actions.moveTo(numbers[next].getX(), getHeight() / 2 - numbers[next].getHeight() / 2, 0.3f, Interpolation.elasticOut));
        index = next;
    }
}
