/*
 * Shows a four-digit code display made of a background, two hidden result labels ("ERROR", "CODE
 * OK"), an entry label and an "off" overlay, all stacked in one group. Each call to input appends
 * to the entry text. When the text reaches four characters it fades out, the code is checked
 * through the stage's isValid, a sound plays, the matching result label flashes, and the entry is
 * cleared and shown again. powerOff shows the overlay, and input then ignores every digit. The
 * group must sit on a SimpleDesk stage by the time the check runs, or the cast fails.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleDesk;

/**
 * Табло для ввода кода.
 */
public class CodeDisplay extends Group {
    /**
     * Both result labels start transparent and become visible only during the flash that follows a
     * check.
     */
    private Label errorLabel, okLabel;
    private Label codeLabel;
    private Actor offState;

    public CodeDisplay() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_3.txt");
        // фон:
        Actor background = new SimpleActor(atlas.findRegion("display"));
        // The group takes the background's size, so the labels sized from getWidth and getHeight
        // cover the whole display.
        setSize(background.getWidth(), background.getHeight());
        // текст ошибки:
        errorLabel = new Label("ERROR", GdxGame.self().getFontStyle("subwt.ttf"));
        errorLabel.setSize(getWidth(), getHeight());
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        errorLabel.setY(2);
        // A zero-duration alpha action hides the label from its first frame until a check result
        // fades it in.
        errorLabel.addAction(Actions.alpha(0));
        // текст "код верен":
        okLabel = new Label("CODE OK", GdxGame.self().getFontStyle("subwt.ttf"));
        okLabel.setSize(getWidth(), getHeight());
        okLabel.setWrap(true);
        okLabel.setAlignment(Align.center);
        okLabel.setY(errorLabel.getY());
        okLabel.addAction(Actions.alpha(0));
        // поле для ввода цифр кода:
        codeLabel = new Label("", GdxGame.self().getFontStyle("subwt.ttf"));
        // The entry text starts 96 units from the left edge and shares the labels' vertical offset
        // of 2.
        codeLabel.setPosition(96, errorLabel.getY());
        codeLabel.setHeight(getHeight());
        codeLabel.setAlignment(Align.left);
        // экран выключен:
        offState = new SimpleActor(atlas.findRegion("display_off"));
        // Centres the overlay on the display and raises it 2 units, the same offset the labels
        // use.
        offState.setPosition(getWidth() / 2 - offState.getWidth() / 2, getHeight() / 2 - offState.getHeight() / 2 + 2);
        // The overlay's visibility is the power flag that input checks, so the display starts
        // switched on.
        offState.setVisible(false);
        addActor(background);
        addActor(errorLabel);
        addActor(okLabel);
        addActor(codeLabel);
        // The overlay is added last so that it draws on top and covers the entry and labels once
        // it is shown.
        addActor(offState);
    }

    /** Гасит экран. */
    public void powerOff() {
        // Nothing in this class hides the overlay again, so once switched off the display stays
        // off.
        offState.setVisible(true);
    }

    /** Ввод цифры. */
    public void input(String number) {
        // если экран выключен или если поле полностью заполнено, игнорируем ввод:
        if (offState.isVisible()) return;

        // While a check runs, the text stays at four characters until the final callback clears
        // it, about 1.7 s later (0.4 + 0.3 for the fade-out, then 0.3 + 0.4 + 0.3 for the
        // message), so this guard drops presses made during the check.
        String code = codeLabel.getText().toString();
        if (code.length() >= 4) return;
        // Each call is expected to add one character; for example "1", "2", "3", "7" builds "1237"
        // and the fourth call starts the check.
        codeLabel.setText(codeLabel.getText() + number);
        if (codeLabel.getText().length() == 4) {
            // The code is copied now, because the text is cleared before a later entry can start.
            final String finalCode = codeLabel.getText().toString();
            codeLabel.addAction(Actions.sequence(
                    Actions.delay(0.4f),
                    Actions.alpha(0, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Runs only after the 0.4 s pause and 0.3 s fade, so the player sees
                            // all four digits before the verdict.
                            if (((SimpleDesk) getStage()).isValid(finalCode)) {  // код правильный
                                GdxGame.getSnd().playSound("code_correct");
                                okLabel.addAction(Actions.sequence(
                                        Actions.alpha(1, 0.3f),
                                        Actions.delay(0.4f),
                                        Actions.alpha(0, 0.3f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clearing the text and restoring full alpha (the
                                                // entry was faded to 0) re-opens the display for the
                                                // next code; the error branch below does the same.
                                                codeLabel.setText("");
                                                codeLabel.addAction(Actions.alpha(1));
                                            }
                                        })));
                            }
                            else {  // код неправильный
                                GdxGame.getSnd().playSound("code_wrong");
                                errorLabel.addAction(Actions.sequence(
                                        Actions.alpha(1, 0.3f),
                                        Actions.delay(0.4f),
                                        Actions.alpha(0, 0.3f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                codeLabel.setText("");
                                                codeLabel.addAction(Actions.alpha(1));
                                            }
                                        })));
                            }
                        }
                    })));
        }
    }
}
