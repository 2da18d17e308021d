/*
 * A four-digit code entry: four ShiftNumberButtons in a row, 10 units apart, followed by a
 * MarkButton. A click on the MarkButton reads the digits and passes the SimpleDesk stage's verdict
 * on them to checkCallback.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleDesk;

public class ShiftNumberPanel extends Group {
    private ShiftNumberButton[] numbers;

    public ShiftNumberPanel() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_0.txt");
        numbers = new ShiftNumberButton[4];
        float x = 0;
        for (int i = 0; i < numbers.length; i++) {
            ShiftNumberButton shiftNumberButton = new ShiftNumberButton(atlas);
            shiftNumberButton.setX(x);
            addActor(shiftNumberButton);
            numbers[i] = shiftNumberButton;
            x += shiftNumberButton.getWidth() + 10;
        }
        MarkButton markButton = new MarkButton(atlas) {
            @Override
            public void clicked() {
                super.clicked();
                // Digits are joined left to right as text, so leading zeros survive: wheels
                // showing 0, 4, 2 and 7 give "0427". The stage must be a SimpleDesk, or the cast
                // fails.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ShiftNumberPanel.this.numbers.length; i++) {
                    sb.append(ShiftNumberPanel.this.numbers[i].getNumber());
                }
                checkCallback(((SimpleDesk) getStage()).isValid(sb.toString()));
            }
        };
        // After the loop, x is 10 past the last wheel, so the mark button sits 25 units right of
        // it and 2 units up.
        markButton.setPosition(x+15, 2);
        addActor(markButton);
    }


}
