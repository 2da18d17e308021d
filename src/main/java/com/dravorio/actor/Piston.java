/*
 * Draws a piston assembly that stays still until run is called, after which its pin and rod pump
 * up and down forever.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.cube.GdxGame;

public class Piston extends Group {

    private Actor pistonPin, piston;

    public Piston() {
        TextureAtlas atlas = GdxGame.getManager().get("png/tutorial.txt");
        Actor front = new SimpleActor(atlas.findRegion("piston_front"));
        pistonPin = new SimpleActor(atlas.findRegion("piston_pin"));
        piston = new SimpleActor(atlas.findRegion("piston"));

        // The height covers the front plus the rod, whose base sits 2 pixels into the front's top.
        // The pin is added first so the front draws over it.
        setSize(front.getWidth(), front.getHeight() + piston.getHeight());
        pistonPin.setPosition(getWidth() / 2 - pistonPin.getWidth() / 2, 8);
        piston.setPosition(getWidth() / 2 - piston.getWidth() / 2, front.getHeight() - 2);

        addActor(pistonPin);
        addActor(front);
        addActor(piston);
    }

    /**
     * The pin and rod share a 0.6-second cycle, moving 8 and 44 pixels down and back in step. Each
     * call adds another pair of endless actions on top of any already running.
     */
    public void run() {
        pistonPin.addAction(Actions.forever(
                Actions.sequence(
                        Actions.moveBy(0, -8, 0.3f, Interpolation.smooth),
                        Actions.moveBy(0, 8, 0.3f, Interpolation.smooth)
                )
        ));
        piston.addAction(Actions.forever(
                Actions.sequence(
                        Actions.moveBy(0, -44, 0.3f, Interpolation.smooth),
                        Actions.moveBy(0, 44, 0.3f, Interpolation.smooth)
                )
        ));
    }

}
