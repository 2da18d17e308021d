/*
 * Wood door gate: the open-door image sets the group's size, and the centred closed-door image in
 * the inherited door field covers it, with a hidden right-pointing arrow on top. open hides the
 * closed door to reveal the open one, shows the arrow and bounces it 8 px right and back forever.
 * It does not call super.open().
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

/**
 * Room simple wood door
 */
public class WoodDoor extends RoomGate {
    private Actor opened, goArrow;

    public WoodDoor(){
        TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");

        opened = new SimpleActor(atlas.findRegion("wood_door_open"));
        door = new SimpleActor(atlas.findRegion("wood_door_close"));

        setSize(opened.getWidth(), opened.getHeight());
        door.setPosition(
            getWidth() / 2 - door.getWidth() / 2,
            getHeight() / 2 - door.getHeight() / 2
        );

        // The arrow is centred, then moved 50 px left and 50 px up; the centre origin makes the
        // 0.68 scale shrink it in place.
        goArrow = new SimpleActor(atlas.findRegion("go_right"));

        goArrow.setOrigin(Align.center);
        goArrow.setScale(0.68f);
        goArrow.setPosition(
            getWidth() / 2 - goArrow.getWidth() / 2 - 50,
            getHeight() / 2 - goArrow.getHeight() / 2 + 50
        );

        goArrow.setVisible(false);

        // The open image is added first, so it draws behind the closed door and shows only once
        // the door is hidden.
        addActor(opened);
        addActor(door);
        addActor(goArrow);
    }

    @Override
    public void open(){
        door.setVisible(false);
        goArrow.setVisible(true);

        // Each cycle goes 8 px right in 0.2 s and back in 0.3 s, so the net move per cycle is
        // zero.
        goArrow.addAction(
            Actions.forever(
                Actions.sequence(
                    Actions.moveBy(8, 0, 0.2f, Interpolation.swingOut),
                    Actions.moveBy(-8, 0, 0.3f)
                )
            )
        );
    }
}
