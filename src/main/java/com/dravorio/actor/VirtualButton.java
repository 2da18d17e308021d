/*
 * Text button: a wrapped, centred label fills the group, optionally over an outline in a colour
 * given as a string. A listener shrinks the whole group to 95% while pressed, restores it on
 * release or leave, and sends each click to clicked(), which plays a press sound and can be
 * overridden. spawn plays an appear sound and then scales the group in through Util.spawn.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

/**
 * Virtual button with text and an optional colored frame
 */
public class VirtualButton extends Group {
    private final Label buttonText;
    /**
     * Public value stored for callers; nothing in this class reads it.
     */
    public int column;

    public VirtualButton(float width, float height, String text, String color) {
        setSize(width, height);
        setBounds(0, 0, width, height);
        setOrigin(Align.center);

        // A null colour leaves the button without a frame.
        if (color != null) {
            // Square brackets are stripped before parsing, so "[FF0000]" becomes "FF0000" for
            // Color.valueOf.
            String buttonColor = color.replace("[", "").replace("]", "");
            UnfilledRectangle rectangle = new UnfilledRectangle(width, height, Color.valueOf(buttonColor));
            addActor(rectangle);
        }

        buttonText = new Label(text, GdxGame.self().getFontStyle());
        buttonText.setWrap(true);
        buttonText.setAlignment(Align.center);
        buttonText.setSize(width, height);

        addActor(buttonText);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // setScale acts on the enclosing group, which shrinks around the centre origin set
                // above.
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
                // Calls the button's own no-argument clicked(), so subclass overrides run on each
                // click.
                VirtualButton.this.clicked();
            }
        });
    }

    public void setTextAlignment(int align) {
        buttonText.setAlignment(align);
    }

    /** Set text scale */
    public void setFontScale(float scale) {
        buttonText.setFontScale(scale);
    }

    /** Add achievement icon to the button */
    public void addIcon() {
        TextureAtlas achieve = GdxGame.getManager().get("png/settings.txt");

        Actor achievementIcon = new SimpleActor(achieve.findRegion("ach_icon"));
        achievementIcon.setOrigin(Align.center);

        // The icon is placed 175 px left of the centre and centred vertically; the centre origin
        // makes the 0.6 scale shrink it in place.
        achievementIcon.setPosition(
            getWidth() / 2 - 175,
            getHeight() / 2 - achievementIcon.getHeight() / 2
        );

        achievementIcon.setScale(0.6f);
        addActor(achievementIcon);
    }

    /** Show button with scale animation */
    public void spawn() {
        GdxGame.getSnd().playSound("btn_virtual_appear");
        Util.spawn(this);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onSwitchLanguage(){}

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
