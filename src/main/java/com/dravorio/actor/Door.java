/*
 * A room exit built from an open-doorway sprite with a closed-door sprite on top of the inherited
 * door field. Side 0 uses the left-hand regions and offsets, and any other value uses the
 * right-hand ones. With bAnim a dimmed skull is drawn above the door. Otherwise a hidden "go"
 * arrow is prepared. open() hides the closed door and, when the arrow exists, shows it and bobs it
 * sideways without end.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class Door extends RoomGate {

    private int side;
    private Actor opened, goArrow;


    public Door(int side, boolean bAnim) {

        this.side = side;
        TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");

        opened = new SimpleActor(atlas.findRegion((side == 0 ? "left" : "right") + "_door_open"));
        door = new SimpleActor(atlas.findRegion((side == 0 ? "left" : "right") + "_door_close"));
        // The group takes the open sprite's size, and the closed door is centered inside it.
        setSize(opened.getWidth(), opened.getHeight());

        // The closed door is nudged 1 px right on side 0 or 4 px left otherwise, and 8 px down.
        float offx = side == 0 ? 1 : -4;
        door.setPosition(getWidth() / 2 - door.getWidth() / 2 + offx, getHeight() / 2 - door.getHeight() / 2 - 8);
        addActor(opened);
        addActor(door);

        if (bAnim) {
            Actor skull = new SimpleActor(atlas.findRegion("skull"));
            skull.setOrigin(Align.center);
            skull.setScale(0.8f);
            // An alpha action with no duration sets 0.75 opacity on the first act.
            skull.addAction(Actions.alpha(0.75f));
            skull.setPosition(getWidth() / 2 - skull.getWidth() / 2 + 2, getHeight() / 2 - skull.getHeight() / 2 + 40);
            addActor(skull);

        } else {
            goArrow = new SimpleActor(atlas.findRegion("go_" + (side == 0 ? "left" : "right")));
            goArrow.setOrigin(Align.center);
            goArrow.setScale(0.68f);
            // The arrow sits 50 px above center and 50 px right of it on side 0, or 50 px left
            // otherwise.
            goArrow.setPosition(getWidth() / 2 - goArrow.getWidth() / 2 + (side == 0 ? 1 : -1) * 50, getHeight() / 2 - goArrow.getHeight() / 2 + 50);
            goArrow.setVisible(false);
            addActor(goArrow);
        }

    }

    @Override
    public void open() {
        door.setVisible(false);

        // goArrow is null when the door was built with bAnim, so open() then only hides the door.
        if (goArrow != null) {
            goArrow.setVisible(true);
            // Each cycle moves 8 px (negative x on side 0) over 0.2 s with swingOut, then 8 px
            // back over 0.3 s, so the net drift is zero.
            goArrow.addAction(Actions.forever(Actions.sequence(
                    Actions.moveBy((side == 0 ? -1 : 1) * 8, 0, 0.2f, Interpolation.swingOut),
                    Actions.moveBy((side == 0 ? -1 : 1) * -8, 0, 0.3f)
            )));
        }
    }

}
