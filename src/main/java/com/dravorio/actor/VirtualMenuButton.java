/*
 * Menu button drawn as a solid dark fill, a wrapped, centred label, and a 3 px blue outline over
 * both. Pressing shrinks the group to 95%; releasing or leaving restores it. A click plays a sound
 * through clicked(), which subclasses can override. spawn plays the appear sound and scales the
 * button in with Util.spawn.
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
 * Virtual menu button with dark background and blue frame
 */
public class VirtualMenuButton extends Group {
    private final Label buttonText;

    public VirtualMenuButton(float width, float height, String text) {
        setSize(width, height);
        setBounds(0, 0, width, height);
        setOrigin(Align.center);

        // The int casts truncate fractional sizes, so the fill can be up to 1 px narrower or
        // shorter than the group.
        Actor background =  new SimpleActor((int) width, (int) height, Color.valueOf("#0d0c1a"));

        UnfilledRectangle rectangle = new UnfilledRectangle(width, height, Color.valueOf("#009FDD"));

        buttonText = new Label(text, GdxGame.self().getFontStyle());
        buttonText.setWrap(true);
        buttonText.setAlignment(Align.center);
        buttonText.setSize(width, height);

        // The frame is added last so it draws over any text that reaches the edges.
        addActor(background);
        addActor(buttonText);
        addActor(rectangle);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            // This overrides ClickListener.touchUp even without the annotation.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                setScale(1f);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The qualified call reaches the button's no-argument clicked(), so subclass
                // overrides run.
                VirtualMenuButton.this.clicked();
            }
        });
    }

    /** Set text scale */
    public void setFontScale(float scale) {
        buttonText.setFontScale(scale);
    }

    /** Show button with scale animation */
    public void spawn() {
        GdxGame.getSnd().playSound("btn_virtual_appear");
        Util.spawn(this);
    }

    public void setText(String text) {
        buttonText.setText(text);
    }

    public void setStyle(Label.LabelStyle style) {
        buttonText.setStyle(style);
    }

    public void clicked(){
        GdxGame.getSnd().playSound("btn_virtual_press");
    }
}
