/*
 * Draws one coloured toggle button from an on layer and an off layer laid over a shared
 * background, choosing the colour by index. Clicks do nothing until enable attaches the listener.
 * Until solve is called, each click flips the button between on and off; after solve, a click only
 * plays a sound and the button stays in whatever state it shows. deselect forces the off look
 * without clearing the solved flag.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

/**
 * Цветная кнопочка с подсветкой на панели.
 */
public class ColorButton extends Group {
    /**
     * Index selects the colour and, through it, the atlas regions "<colour>_on" and
     * "<colour>_off"; an index outside 0–5 throws in the constructor.
     */
    private static final String[] COLORS = new String[]{"pink", "green", "red", "yellow", "orange", "blue"};
    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Both layers are scaled so that whichever one is showing shrinks while pressed; exit
            // restores them when the pointer leaves.
            onState.setScale(0.95f);
            offState.setScale(0.95f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            onState.setScale(1f);
            offState.setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            onState.setScale(1f);
            offState.setScale(1f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Once solved, clicks give audio feedback only, so a solved button cannot be toggled
            // off by the player.
            if (solved)
                GdxGame.getSnd().playSound("btn_color_1");
            else
                ColorButton.this.clicked();
        }
    };
    public int index;
    public String color;
    private Actor onState;  // кнопка нажата, цвет включён
    private Actor offState;  // кнопка не нажата, цвет выключен
    private boolean solved;  // код принят

    public ColorButton(int index) {
        this.index = index;
        color = COLORS[index];

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");
        Actor background = new SimpleActor(atlas.findRegion("color_button_back"));
        setSize(background.getWidth(), background.getHeight());

        onState = new SimpleActor(atlas.findRegion(color + "_on"));
        offState = new SimpleActor(atlas.findRegion(color + "_off"));
        onState.setVisible(false);
        onState.setOrigin(Align.center);
        offState.setOrigin(Align.center);
        onState.setPosition(getWidth() / 2 - onState.getWidth() / 2, getHeight() / 2 - onState.getHeight() / 2);
        offState.setPosition(getWidth() / 2 - offState.getWidth() / 2, getHeight() / 2 - offState.getHeight() / 2);
        addActor(background);
        addActor(onState);
        addActor(offState);
    }

    public void enable() {
        // The button ignores input until this is called.
        addListener(clickListener);
    }

    /** Код решён. */
    public void solve() {
        solved = true;
        // Locks the button in the lit state, since later clicks no longer toggle it.
        onState.setVisible(true);
        offState.setVisible(false);
    }

    /**
     * Leaves solved unchanged, so after solve this switches the button off and clicks will not
     * turn it back on.
     */
    public void deselect() {
        onState.setVisible(false);
        offState.setVisible(true);
    }

    /** Клик. */
    public void clicked() {
        // Swaps the visibility of the two layers, so exactly one of them shows after each click.
        boolean on = onState.isVisible();
        onState.setVisible(!on);
        offState.setVisible(on);
    }
}
