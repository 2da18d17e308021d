/*
 * A variant of the keypad panel with a background, in which the "5" button is created but never
 * added to the group. Its slot position is stored in buttonX and buttonY. The outside actors cell
 * and fiveButton follow the panel horizontally, instantly through setX and animated through
 * enableCloser. All digit handling goes through the public buttonClick: it appends the digit while
 * the display is on, checks the code against the SimpleDesk stage after four digits, flashes the
 * result and clears the entry. cell must be assigned before setX or enableCloser is called, while
 * fiveButton may stay null.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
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
public class CodePanel2 extends Group {
    /**
     * These are the panel-local coordinates of the "5" slot; setX and enableCloser add the panel's
     * x to buttonX to place cell and fiveButton.
     */
    public float buttonX, buttonY;
    /**
     * This class never creates cell; it is dereferenced without a null check in setX and
     * enableCloser.
     */
    public Actor cell;
    public Actor fiveButton;  // кнопка "5"
    private Actor displayOn;  // включённый дисплей
    private Label errorLabel, okLabel;  // сообщения
    private Label codeLabel;  // поле ввода кода

    /** Создаёт табло с кнопками, которые можно нажимать для ввода чисел. */
    public CodePanel2() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_4.txt");

        SimpleActor background = new SimpleActor(atlas.findRegion("code_display_back"));
        setSize(background.getWidth(), background.getHeight());

        displayOn = new SimpleActor(atlas.findRegion("code_display_on"));
        // The display is placed 57 units from the left with its top 45 units below the panel's
        // top; for a 500-unit panel and an 80-unit display, that puts it at y = 375.
        float offset = 45;
        displayOn.setPosition(57, getHeight() - displayOn.getHeight() - offset);
        displayOn.setVisible(false);

        errorLabel = new Label("ERROR", GdxGame.self().getFontStyle("subwt.ttf"));
        errorLabel.setSize(displayOn.getWidth(), displayOn.getHeight());
        errorLabel.setPosition(displayOn.getX(), displayOn.getY());
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        errorLabel.addAction(Actions.alpha(0));
        okLabel = new Label("CODE OK", GdxGame.self().getFontStyle("subwt.ttf"));
        okLabel.setSize(displayOn.getWidth(), displayOn.getHeight());
        okLabel.setPosition(displayOn.getX(), displayOn.getY());
        okLabel.setWrap(true);
        okLabel.setAlignment(Align.center);
        okLabel.addAction(Actions.alpha(0));
        codeLabel = new Label("", GdxGame.self().getFontStyle("subwt.ttf"));
        // The result labels share the display's position, and the entry text starts 75 units into
        // it.
        codeLabel.setPosition(displayOn.getX() + 75, displayOn.getY());
        codeLabel.setHeight(displayOn.getHeight());
        codeLabel.setAlignment(Align.left);
        addActor(background);
        addActor(displayOn);
        addActor(errorLabel);
        addActor(okLabel);
        addActor(codeLabel);

        // The grid's top row sits at y = 282, each row starts at x = 63, and rows step downward.
        float y = 282;
        float x;
        int n = 1;
        Actor btn = null;
        for (int i = 0; i < 3; i++) {
            x = 63;
            for (int j = 0; j < 3; j++) {
                final Actor btnTmp = new SimpleActor(atlas.findRegion("button", n));
                btnTmp.setOrigin(Align.center);
                btnTmp.setPosition(x, y);
                btn = btnTmp;
                // Button "5" gets no listener and is not added, so digit 5 reaches buttonClick
                // only when other code calls it.
                if (n == 5) {  // кнопку "5" не добавляем, только запоминаем её позицию
                    buttonX = x;
                    buttonY = y;
                }
                else {
                    addActor(btnTmp);
                    final int number = n;
                    btn.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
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
                            buttonClick(number);
                        }
                    });
                }
                // x still advances past the skipped "5" button, so its gap in the grid is kept.
                x += btn.getWidth() + 20;
                n++;
            }
            y -= 6 + btn.getHeight();
        }
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        cell.setX(buttonX + x);
        if (fiveButton != null) {
            fiveButton.setX(x + buttonX);
        }
    }

    /**
     * Moves cell, and fiveButton if it is set, to the slot at panel x over 0.3 s with smooth
     * easing; both move to cell's current y.
     */
    public void enableCloser(float x) {
        float time = 0.3f;
        cell.addAction(Actions.moveTo(buttonX + x, cell.getY(), time, Interpolation.smooth));
        if (fiveButton != null) {
            fiveButton.addAction(Actions.moveTo(x + buttonX, cell.getY(), time, Interpolation.smooth));
        }
    }

    public void buttonClick(final int number) {
        // The click sound plays before the power check, so it is heard even while the display is
        // off.
        GdxGame.getSnd().playSound("btn_digit_code");
        if (!displayOn.isVisible()) return;
        String code = codeLabel.getText().toString();
        // Seven characters means four digits joined by spaces, for example "3 1 4 1", which is
        // checked as "3141"; presses are dropped until the text is cleared.
        if (code.length() >= 7) return;
        codeLabel.setText(code + (code.equals("") ? number : " " + number));
        if (codeLabel.getText().length() == 7) {
            // Copied before the fade, so the check uses the digits that were shown even though the
            // text is cleared afterwards.
            final String finalCode = codeLabel.getText().toString().replace(" ", "");
            codeLabel.addAction(Actions.sequence(
                    Actions.delay(0.4f),
                    Actions.alpha(0, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Requires the panel to be on a SimpleDesk stage when the delayed
                            // callback runs.
                            if (((SimpleDesk) getStage()).isValid(finalCode)) {  // код правильный
                                GdxGame.getSnd().playSound("code_correct");
                                okLabel.addAction(Actions.sequence(
                                        Actions.alpha(1, 0.3f),
                                        Actions.delay(0.4f),
                                        Actions.alpha(0, 0.3f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clearing the text and fading it back in lets the
                                                // next code be entered.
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

    /** Включение. */
    public void powerOn() {
        // Fades the display in from transparent over 0.2 s; presses are accepted as soon as it is
        // visible.
        displayOn.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.visible(true),
                Actions.alpha(1, 0.2f)));
    }
}
