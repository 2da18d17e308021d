/*
 * An exit plate with a pressable SimpleButton on it. The button's click is forwarded to this
 * group's clicked(), which plays a metal sound. Subclasses can override clicked() and call super
 * to keep the sound.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;

public class ExitButton extends Group {

    public ExitButton() {
        TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");

        Actor exit = new SimpleActor(atlas.findRegion("exit_button_base"));
        Actor button = new SimpleButton(atlas.findRegion("exit_button")) {
            @Override
            public void clicked() {
                // The SimpleButton's own click handling runs before the group hook.
                super.clicked();
                ExitButton.this.clicked();
            }
        };

        setSize(exit.getWidth(), exit.getHeight());
        // The button is centered horizontally and sits 15 px below the plate's center.
        button.setPosition(getWidth()/2 - button.getWidth()/2, getHeight()/2 - button.getHeight()/2 - 15);

        addActor(exit);
        addActor(button);
    }

    public void clicked() {
        GdxGame.getSnd().playSound("btn_metal");
    }

}
