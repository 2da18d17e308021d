/*
 * Builds a 220 by 60 text button with a white underline bar. Pressing shrinks it to 95% about its
 * centre, and release or leaving restores it. A completed click calls the public clicked method,
 * which plays a sound and can be overridden to add behaviour.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

/**
 * Virtual button. Used in menus.
 */
public class Link extends Group {

    public Link(String text) {
        setSize(220, 60);
        setBounds(0, 0, getWidth(), getHeight());
        // The centre origin makes the press-down scale shrink about the middle.
        setOrigin(Align.center);

        // Setup text.
        Label label = new Label(text, GdxGame.self().getFontStyle());
        label.setAlignment(Align.center);
        label.setHeight(getHeight());
        label.setFontScale(1.16f);
        label.setX(getWidth() / 2 - label.getWidth() / 2);

        // The bar is 3 pixels high and as wide as the label's width times its 1.16 font scale; it
        // is centred and placed at 22% of the height.
        Actor hyphen = new SimpleActor(
                (int)(label.getWidth() * label.getFontScaleX()),
                3,
                new Color(1, 1, 1, 1)
        );
        hyphen.setPosition(getWidth() / 2 - hyphen.getWidth() / 2, getHeight() * 0.22f);

        addActor(label);
        addActor(hyphen);

        // Reaction on click.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(1.0f);
                super.touchUp(event, x, y, pointer, button);
            }

            // Restoring scale on exit as well as touchUp undoes the press when the pointer is
            // dragged off before release.
            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(1.0f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Runs after ClickListener's own handling, so it fires only on a press and release
                // over the link.
                super.clicked(event, x, y);
                Link.this.clicked();
            }
        });
    }

    /**
     * Plays the click sound.
     */
    public void clicked() {
        GdxGame.getSnd().playSound("btn_virtual_press");
    }

    /**
     * Plays the appearance sound and animates the link.
     */
    public void spawn() {
        GdxGame.getSnd().playSound("btn_virtual_appear");
        Util.spawn(this);
    }

}
