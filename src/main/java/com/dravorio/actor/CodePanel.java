/*
 * Builds a keypad with a display above nine digit buttons (1–9) laid out in three rows. Every
 * press plays a click sound. While the display is on, each press appends its digit to the entry
 * text, using spaces to separate digits. At four digits the spaces are removed, the code is
 * checked through the SimpleDesk stage's isValid, a result label flashes, and the entry is
 * cleared. powerOn fades the display in, and its visibility is what lets presses through.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleDesk;

/**
 * Панель ввода кода на рабочем столе.
 */
public class CodePanel extends Group {
    /**
     * Its visibility acts as the power flag: presses change the entry only while it is visible.
     */
    private Actor displayOn;  // включённый дисплей
    private Label errorLabel, okLabel;  // сообщения
    private Label codeLabel;  // поле ввода кода

    /** Создаёт табло с кнопками, которые можно нажимать для ввода чисел. */
    public CodePanel() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_2.txt");

        // The display is left at the group origin, where the unpositioned result labels also sit,
        // so they overlap it.
        displayOn = new SimpleActor(atlas.findRegion("code_display_on"));
        displayOn.setVisible(false);

        errorLabel = new Label("ERROR", GdxGame.self().getFontStyle("subwt.ttf"));
        errorLabel.setSize(displayOn.getWidth(), displayOn.getHeight());
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        errorLabel.addAction(Actions.alpha(0));
        okLabel = new Label("CODE OK", GdxGame.self().getFontStyle("subwt.ttf"));
        okLabel.setSize(displayOn.getWidth(), displayOn.getHeight());
        okLabel.setWrap(true);
        okLabel.setAlignment(Align.center);
        okLabel.addAction(Actions.alpha(0));
        codeLabel = new Label("", GdxGame.self().getFontStyle("subwt.ttf"));
        // The entry text starts 75 units into the display; it has a height but no width, so its
        // width comes from its text.
        codeLabel.setX(75);
        codeLabel.setHeight(displayOn.getHeight());
        codeLabel.setAlignment(Align.left);
        addActor(displayOn);
        addActor(errorLabel);
        addActor(okLabel);
        addActor(codeLabel);

        // The grid starts at y = -128, below the group origin, and goes further down one row at a
        // time; each row begins at x = 4.
        float y = -128;
        int n = 1;
        // Holds the last button made so that the row step after the inner loop can read its
        // height.
        Actor btn = null;
        for (int i = 0; i < 3; i++) {
            float x = 4;
            for (int j = 0; j < 3; j++) {
                // Takes the atlas region "button" with index n, so regions 1–9 become the digits:
                // the top row is 1–3, the middle 4–6 and the bottom 7–9.
                final Actor btnTmp = new SimpleActor(atlas.findRegion("button", n));
                btnTmp.setOrigin(Align.center);
                btnTmp.setPosition(x, y);
                btn = btnTmp;
                addActor(btnTmp);
                // n keeps changing inside the loop, so each listener captures its own final copy
                // of the digit.
                final int number = n;
                btn.addListener(new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // With the origin centred, a press shrinks the button to 95% about its
                        // middle; touchUp and cancel set it back to full size.
                        btnTmp.setScale(0.95f);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        btnTmp.setScale(1f);
                        super.touchUp(event, x, y, pointer, button);
                    }
                    @Override
                    public void cancel() {
                        btnTmp.setScale(1f);
                        super.cancel();
                    }
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The sound plays even when the display is off, because it comes before
                        // the power check.
                        GdxGame.getSnd().playSound("btn_digit_code");
                        if (!displayOn.isVisible()) return;
                        String code = codeLabel.getText().toString();
                        // Seven characters means four digits and three spaces. For example, after
                        // 1, 2 and 3 the text is "1 2 3" (5 characters); pressing 4 makes "1 2 3
                        // 4" (7 characters), which starts the check with "1234".
                        if (code.length() >= 7) return;
                        // The first digit goes in without a leading space, and every later digit
                        // has one in front of it.
                        codeLabel.setText(code + (code.equals("") ? number : " " + number));
                        if (codeLabel.getText().length() == 7) {
                            // Spaces are removed so that isValid receives only the bare digits.
                            final String finalCode = codeLabel.getText().toString().replace(" ", "");
                            codeLabel.addAction(Actions.sequence(
                                    Actions.delay(0.4f),
                                    Actions.alpha(0, 0.3f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // getStage is cast to SimpleDesk, so the panel must be
                                            // on such a stage when this callback runs.
                                            if (((SimpleDesk) getStage()).isValid(finalCode)) {  // код правильный
                                                GdxGame.getSnd().playSound("code_correct");
                                                okLabel.addAction(Actions.sequence(
                                                        Actions.alpha(1, 0.3f),
                                                        Actions.delay(0.4f),
                                                        Actions.alpha(0, 0.3f),
                                                        Actions.run(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Resetting the text and alpha ends the entry lock,
                                                                // since the text length drops below 7 again.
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
                                    }
                            )));
                        }
                    }
                });
                // Columns are spaced by button width plus 20.
                x += btn.getWidth() + 20;
                n++;
            }
            // Rows are spaced by button height plus 6, moving downward.
            y -= 6 + btn.getHeight();
        }
    }

    /** Включение. */
    public void powerOn() {
        // Setting alpha to 0 before making the display visible keeps it from flashing at full
        // opacity, and it then fades in over 0.2 s; presses work as soon as it is visible, even
        // during the fade.
        displayOn.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.visible(true),
                Actions.alpha(1, 0.2f)));
    }
}
