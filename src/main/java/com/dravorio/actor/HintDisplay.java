/*
 * Draws one monitor that types its hint out one character per tick while powered. setPower swaps
 * the on and off screen images and starts or stops typing. setHint stores the text and restarts
 * typing only while the screen is on, so a hint set while off appears at the next power-on. act
 * advances the endSymbol and timer fields that resetText initialises.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class HintDisplay extends Group {

    public static final String TYPE_LARGE = "large";
    public static final String TYPE_SMALL = "small";

    private Actor onState, offState;
    private Label text;

    /**
     * Starts empty, so powering on before any setHint shows only the prefix and stops on the first
     * tick.
     */
    private String hint = "";
    private int endSymbol = 0;
    private float timer = 0;
    private boolean writing;

    public HintDisplay(String type) {
        TextureAtlas atlas = GdxGame.getManager().get("png/tutorial.txt");
        Actor back = new SimpleActor(atlas.findRegion(type + "_mon_back"));
        setSize(back.getWidth(), back.getHeight());

        offState = new SimpleActor(atlas.findRegion("mon_off"));
        // The centre origin makes the 0.97 vertical squash for small monitors shrink about the
        // middle.
        offState.setOrigin(Align.center);
        offState.setPosition(getWidth() / 2 - offState.getWidth() / 2, getHeight() / 2 - offState.getHeight() / 2);
        onState = new SimpleActor(atlas.findRegion("mon_on"));
        onState.setOrigin(Align.center);
        onState.setPosition(getWidth() / 2 - onState.getWidth() / 2, getHeight() / 2 - onState.getHeight() / 2);
        onState.setVisible(false);

        if (type.equals(TYPE_SMALL)) {
            offState.setScale(1, 0.97f);
            onState.setScale(1, 0.97f);
            offState.moveBy(0, -2);
            onState.moveBy(0, -2);
        }

        text = new Label("", GdxGame.self().getFontStyle());
        text.setWrap(true);
        text.setAlignment(Align.center);
        text.setSize(getWidth() - 50, getHeight());
        text.setVisible(false);
        // The label is inset 25 on each side and stays hidden until the monitor is powered.
        text.setPosition(25, 3);

        addActor(back);
        addActor(onState);
        addActor(offState);
        addActor(text);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (writing) {
            timer -= delta;

            // At most one character is added per call, however large delta is. For "Hi": the first
            // tick shows "H" and resets the timer; the second reaches the length, shows "Hi" and
            // stops. Every shown text carries the "[WHITE]" prefix.
            if (timer <= 0) {
                endSymbol++;

                if (endSymbol < hint.length()) {
                    text.setText("[WHITE]" + hint.substring(0, endSymbol));
                    timer = 0.006f;
                }
                else {
                    text.setText("[WHITE]" + hint);
                    writing = false;
                }
            }
        }
    }

    /**
     * endSymbol 0 and a fresh timer make the next ticks type from the first character.
     */
    private void resetText() {
        text.setText("");
        text.setVisible(true);
        endSymbol = 0;
        timer = 0.006f;
        writing = true;
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (onState.isVisible())
            resetText();
    }

    public void setPower(boolean on) {
        if (on) {
            onState.setVisible(true);
            offState.setVisible(false);
            resetText();
        }
        else {
            onState.setVisible(false);
            offState.setVisible(true);
            // Stopping here freezes the typing; any partly typed text stays in the label but is
            // hidden.
            writing = false;
            text.setVisible(false);
        }
    }

}
