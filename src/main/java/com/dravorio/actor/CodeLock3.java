/*
 * Puts three ShiftNumberButton digit wheels above a centred enter button. Pressing enter reads the
 * wheels into a code string, asks the SimpleDesk stage whether it is valid, and passes the boolean
 * result to the enter button's checkCallback. The code is built only on enter, so turning the
 * wheels by itself triggers nothing.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleDesk;

/**
 * Панель для ввода трёхзначного кода с помощью кнопочек-цифр.
 */
public class CodeLock3 extends Group {
    private ShiftNumberButton[] numbers;

    public CodeLock3() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_8.txt");
        // подложка:
        Actor back = new SimpleActor(atlas.findRegion("code_lock_back"));
        setSize(back.getWidth(), back.getHeight());
        addActor(back);
        // кнопочки-цифры:
        numbers = new ShiftNumberButton[3];
        float x = 33;
        for (int i = 0; i < numbers.length; i++) {
            ShiftNumberButton number = new ShiftNumberButton(atlas);
            number.setPosition(x, 114);
            addActor(number);
            numbers[i] = number;
            x += number.getWidth() + 10;
        }
        // кнопка "ввод":
        EnterButton enterButton = new EnterButton(atlas) {
            @Override
            public void clicked() {
                // The base click handling runs before the check, and the check is made every time
                // enter is pressed.
                super.clicked();
                // сообщим верно ли введён код:
                checkCallback(((SimpleDesk) getStage()).isValid(CodeLock3.this.getCode()));
            }
        };
        // The width was set from the plate above, so this centres the enter button horizontally 13
        // units from the bottom, below the wheels at y = 114.
        enterButton.setPosition(getWidth() / 2 - enterButton.getWidth() / 2, 13);
        addActor(enterButton);
    }

    /** Текущая позиция кнопок с цифрами. */
    private String getCode() {
        // Private, so the code is read only through the enter button; CodeLock3.this makes the
        // anonymous button call this lock's method.
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < numbers.length; i++)
            code.append(numbers[i].getNumber());
        return code.toString();
    }
}
