/*
 * Builds a code lock from a backing plate, an indicator light and three ShiftNumberButton digit
 * wheels placed in a row. getCode reads the current digit of each wheel from left to right into a
 * string. powerOff strips the wheels' listeners and hides the light. powerOn only shows the light
 * again and does not re-attach listeners.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;

/**
 * Панель для ввода трёхзначного кода с помощью кнопочек-цифр.
 */
public class CodeLock extends Group {
    private Actor light;
    private ShiftNumberButton[] numbers;

    public CodeLock() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_2.txt");
        // подложка:
        Actor back = new SimpleActor(atlas.findRegion("lock_back"));
        light = new SimpleActor(atlas.findRegion("lock_light_on"));
        // Centres the light vertically on the plate and lowers it by 2 units.
        light.setY(back.getHeight() / 2 - light.getHeight() / 2 - 2);
        setSize(back.getWidth(), back.getHeight());
        addActor(back);
        addActor(light);
        // кнопочки-цифры:
        numbers = new ShiftNumberButton[3];
        // Wheels start at x = 30 and are spaced by their width plus 10; with 40-unit wheels that
        // gives x = 30, 80 and 130.
        float x = 30;
        for (int i = 0; i < numbers.length; i++) {
            ShiftNumberButton number = new ShiftNumberButton(atlas);
            number.setPosition(x, 16);
            addActor(number);
            numbers[i] = number;
            x += number.getWidth() + 10;
        }
    }

    /** Выключение. */
    public void powerOff() {
        // Removing the listeners freezes the wheels at their current digits, and powerOn does not
        // bring them back.
        for (int i = 0; i < numbers.length; i++)
            numbers[i].clearListeners();
        light.setVisible(false);
    }

    /** Включение. */
    public void powerOn() {
        light.setVisible(true);
    }

    /** Текущая позиция кнопок с цифрами. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < numbers.length; i++)
            code.append(numbers[i].getNumber());
        // The digits are concatenated as text, so wheels at 0, 4 and 7 give "047" with its leading
        // zero kept.
        return code.toString();
    }
}
