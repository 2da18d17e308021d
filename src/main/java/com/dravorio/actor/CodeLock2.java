/*
 * Lays out a backing plate with three ShiftNumberButton2 digit wheels in a row and reports their
 * combined position as a code string. It has no light and no power switching, so the wheels stay
 * active for the whole lifetime of the group.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;

/**
 * Панель для ввода трёхзначного кода с помощью кнопочек-цифр.
 */
public class CodeLock2 extends Group {
    private ShiftNumberButton2[] numbers;

    public CodeLock2() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");
        // подложка:
        Actor back = new SimpleActor(atlas.findRegion("code_lock_back"));
        setSize(back.getWidth(), back.getHeight());
        addActor(back);
        // кнопочки-цифры:
        numbers = new ShiftNumberButton2[3];
        // Wheels start at x = 193 and y = 23, each one placed its width plus 10 units to the right
        // of the one before.
        float x = 193;
        for (int i = 0; i < numbers.length; i++) {
            ShiftNumberButton2 number = new ShiftNumberButton2(atlas);
            number.setPosition(x, 23);
            addActor(number);
            numbers[i] = number;
            x += number.getWidth() + 10;
        }
    }

    /** Текущая позиция кнопок с цифрами. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < numbers.length; i++)
            code.append(numbers[i].getNumber());
        // Joins the digits from left to right, so wheels at 3, 0 and 9 give "309".
        return code.toString();
    }
}
