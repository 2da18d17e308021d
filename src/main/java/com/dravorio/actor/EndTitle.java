/*
 * A banner, hidden at first, that shows Prefs.getFoundEndingsText() as wrapped, centered text over
 * a white box with a black outline. spawn() reveals it with a vertical pop-in.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.util.Prefs;

public class EndTitle extends Group {

    private final static float WIDTH = 520;
    private final static float HEIGHT = 40;

    private Label label;

    public EndTitle() {
        setSize(WIDTH, HEIGHT);
        setOrigin(Align.center);
        // The left edge is 20 px from x 0, and the top edge is 20 px below GdxViewport.TOP.
        setPosition(20, GdxViewport.TOP - 20 - getHeight());
        setVisible(false);

        // The text is read once here.
        label = new Label(Prefs.getFoundEndingsText(), GdxGame.self().getFontStyle());
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setSize(getWidth(), getHeight());

        Actor border = new UnfilledRectangle(WIDTH, HEIGHT, new Color(0, 0, 0, 1));

        // Children are added as fill, then outline, then label, so the label draws on top.
        addActor(new SimpleActor((int) WIDTH, (int) HEIGHT, new Color(1, 1, 1, 1)));
        addActor(border);
        addActor(label);
    }

    public void spawn() {
        // Starts at 10% height about the centered origin. swingOut overshoots slightly before it
        // settles at full size.
        setScale(1, 0.1f);
        setVisible(true);

        addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));

    }

}
