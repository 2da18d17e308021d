/*
 * A digit wheel like ShiftNumberButton, but covering 1 to 9. Each click plays a sound, hides the
 * current sprite, shows the next one and springs it down from 30 units above centre.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class ShiftNumberButton2 extends SimpleGroupButton {
    private int index;
    private Actor[] numbers;
    public ShiftNumberButton2(TextureAtlas atlas) {
        SimpleActor sa = new SimpleActor(atlas.findRegion("num_button"));
        setSize(sa.getWidth(), sa.getHeight());
        setOrigin(Align.center);
        addActor(sa);

        numbers = new Actor[9];
        for (int i = 1; i < numbers.length + 1; i++) {
            SimpleActor numberActor = new SimpleActor(atlas.findRegion("num", i));
            numberActor.setPosition(getWidth() / 2 - numberActor.getWidth() / 2, getHeight() / 2 - numberActor.getHeight() / 2);
            numberActor.setVisible(false);
            // The atlas index is shifted down by one, so sprite num 1 sits in slot 0 and the array
            // has no slot for a 0.
            numbers[i-1] = numberActor;
            addActor(numberActor);
        }
        numbers[0].setVisible(true);
    }

    public int getNumber() {
        // Converts the slot back to the shown digit: slot 0 reports 1 and slot 8 reports 9.
        return index + 1;
    }

    @Override
    public void clicked() {
        super.clicked();
        GdxGame.getSnd().playSound("btn_digit_rectangle");
        // After slot 8 (digit 9) the wheel wraps to slot 0 (digit 1), so it never shows 0.
        int next = index == numbers.length - 1 ? 0 : index + 1;
        numbers[next].setY(getHeight() / 2 - numbers[next].getHeight() / 2 + 30);
        numbers[index].setVisible(false);
        numbers[next].setVisible(true);
        numbers[next].addAction(Actions.moveTo(numbers[next].getX(), getHeight() / 2 - numbers[next].getHeight() / 2, 0.3f, Interpolation.elasticOut));
        index = next;
    }
}
