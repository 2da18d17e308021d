/*
 * Sets up the exterior scene reached after the head: a second head backdrop, a return exit, an
 * open bottom-right tube to Room14 and the same pulsing left arrow as Room12. It swaps in exterior
 * sounds for entering, idling and climbing a ladder. Populating the room also sets the session's
 * head-destroyed flag.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;

public class Room13 extends SimpleRoom {

    public Room13(Viewport viewport) {
        super(viewport, true);
    }

    @Override
    public void playEnter() {
        GdxGame.getSnd().playSound("hero_enter_exterior");
    }

    @Override
    public void playIDLE() {
        GdxGame.getSnd().playSound("hero_idle_exterior");
    }

    @Override
    public void playLadderUp() {
        GdxGame.getSnd().playSound("hero_ladder_up_exterior");
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas atlas = GdxGame.getManager().get("etc1/room.atlas");
        TextureAtlas roomAtlas = GdxGame.getManager().get("png/room.txt");

        Actor back = new SimpleActor(atlas.findRegion("head_back", 1));
        content.addActor(back);

        //exit
        addVoidDoor("Room11");

        // tube
        addOpenTube(RIGHT, BOTTOM, "Room14").moveBy(80, 0);

        // Set on every populate, before the hero is added.
        GdxGame.getSession().setHeadDestroyed(true);

        Actor goLeft = new SimpleActor(roomAtlas.findRegion("go_left"));
        goLeft.setOrigin(Align.center);
        goLeft.setScale(0.68f);
        // Same placement as in Room12: centred on y = 515 and ignored by touch.
        goLeft.setPosition(40, 480 - goLeft.getHeight() / 2 + 35);
        goLeft.setTouchable(Touchable.disabled);
        content.addActor(goLeft);

        goLeft.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-8, 0, 0.2f, Interpolation.swingOut),
                Actions.moveBy(8, 0, 0.3f))
        ));

        addHero();
        fixAnimPos2();
        addExitButton();
    }
}
