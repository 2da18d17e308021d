package com.dravorio.actor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Utility methods for Actor
 */
public class Util {
    /**
     * Show actor with scale animation
     */
    public static void spawn(Actor ac){
        ac.setScale(1f, 0f);
        ac.setVisible(true);

        ac.addAction(
            Actions.scaleTo(1f, 1f, .4f, Interpolation.swingOut)
        );
    }

    /**
     * Show actor with fade in animation
     */
    public static void alpha(Actor ac){
        ac.addAction(
            Actions.sequence(
                Actions.alpha(0),
                Actions.visible(true),
                Actions.alpha(1, .2f)
            )
        );
    }
}
