/*
 * Builds a tube gate from atlas regions: a tube body, a closed cap kept in the inherited door
 * field, an open cap and a translucent shadow, all mirrored by side and vertical. The constructor
 * puts the caps at the bottom end when vertical is 2 and at the top end otherwise. It then adds
 * either a skull marker or a hidden go-arrow. onClickLocked shakes the closed cap and uses busy to
 * ignore clicks until the shake ends. open swaps the closed cap for the open one, hides the shadow
 * and starts the arrow bouncing if there is one.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

/**
 * Tube gate closed by a cap
 */
public class Tube extends RoomGate {
    /**
     * Value 2 selects the vertically mirrored layout with the caps at the bottom; any other value
     * keeps the default layout. open reads it again to choose the arrow's bounce direction.
     */
    private int vertical;

    /**
     * goArrow stays null when withoutMinigame is true or withoutBtn is true, so open checks it
     * before use.
     */
    private Actor capOpen, shadow, goArrow;

    public Tube(int side, int vertical, boolean withoutMinigame, boolean withoutBtn){
        this.vertical = vertical;

        TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");

        TextureRegion tubeRegion = new TextureRegion(atlas.findRegion("tube"));
        TextureRegion capCloseRegion = new TextureRegion(atlas.findRegion("cap_close"));
        TextureRegion capOpenRegion = new TextureRegion(atlas.findRegion("cap_open"));

        // Each region is a new TextureRegion copied from the atlas region, so these flips do not
        // change the region that other users of the atlas get; side > 0 mirrors horizontally and
        // vertical == 2 mirrors vertically.
        tubeRegion.flip(side > 0, vertical == 2);
        capCloseRegion.flip(side > 0, vertical == 2);
        capOpenRegion.flip(side > 0, vertical == 2);

        Actor tube = new SimpleActor(tubeRegion);
        door = new SimpleActor(capCloseRegion);
        capOpen = new SimpleActor(capOpenRegion);

        setSize(tube.getWidth(), tube.getHeight());
        // The shadow is 22 px shorter than the tube, so a 22 px strip at the cap end stays
        // unshaded: the top strip by default, or the bottom strip once it is moved up 22 px for
        // vertical 2.
        shadow = new SimpleActor((int) getWidth(), (int) getHeight() - 22, new Color(0, 0, 0, 0.5f));

        float posY, capOpenPosY;

        // With vertical 2 the closed cap hangs 13 px below the group and the open cap ends 26 px
        // above its bottom; otherwise the closed cap sticks 13 px above the top and the open cap
        // starts 26 px below it.
        if (vertical == 2){
            posY        = -13;
            capOpenPosY = -capOpen.getHeight() + 26;
            shadow.moveBy(0, 22);
        } else {
            posY        = getHeight() - door.getHeight() + 13;
            capOpenPosY = getHeight() - 26;
        }

        door.setPosition(getWidth() / 2 - door.getWidth() / 2, posY);
        capOpen.setPosition(getWidth() / 2 - capOpen.getWidth() / 2, capOpenPosY);

        capOpen.setVisible(false);

        // Add order is draw order: the shadow covers the tube and both caps draw over the shadow.
        addActor(tube);
        addActor(shadow);
        addActor(door);
        addActor(capOpen);

        // The skull takes precedence, so withoutBtn has no effect when withoutMinigame is true.
        if (withoutMinigame) {
            Actor skull = new SimpleActor(atlas.findRegion("skull"));

            skull.setOrigin(Align.center);
            skull.setScale(0.8f);
            skull.addAction(Actions.alpha(0.75f));
            // Centred on the open cap, then shifted 12 px down for vertical 2 or 12 px up
            // otherwise; the centre origin makes the 0.8 scale shrink it in place.
            skull.setPosition(
                    capOpen.getX() + capOpen.getWidth() / 2 - skull.getWidth() / 2,
                    capOpen.getY() + capOpen.getHeight() / 2 - skull.getHeight() / 2 + (vertical == 2 ? -1 : 1) * 12
            );

            addActor(skull);
        } else if (!withoutBtn) {
            goArrow = new SimpleActor(atlas.findRegion("go_" + (vertical == 2 ? "up" : "down")));

            goArrow.setOrigin(Align.center);
            goArrow.setScale(0.68f);
            // Centred in the tube, then 140 px down for vertical 2 or 140 px up otherwise.
            goArrow.setPosition(
                    getWidth() / 2 - goArrow.getWidth() / 2,
                    getHeight() / 2 - goArrow.getHeight() / 2 + (vertical == 2 ? -1 : 1) * 140
            );
            goArrow.setVisible(false);

            addActor(goArrow);
        }
    }

    @Override
    public void onClickLocked(){
        if (door == null) return;
        if (busy) return;

        // The moves total −3 + 6 − 3 = 0 over 0.12 s, so the cap ends where it started, and the
        // final run clears busy.
        busy = true;
        GdxGame.getSnd().playSound("door_locked");

        door.addAction(
            Actions.sequence(
                Actions.moveBy(0, -3, .03f, Interpolation.smooth),
                Actions.moveBy(0, 6, .06f, Interpolation.smooth),
                Actions.moveBy(0, -3, .03f),
                Actions.run(new Runnable(){
                    @Override
                    public void run () {
                        busy = false;
                    }
                })
            )
        );
    }

    @Override
    public void open(){
        super.open();
        capOpen.setVisible(true);
        door.setVisible(false);
        shadow.setVisible(false);

        if (goArrow != null) {
            goArrow.setVisible(true);

            // Each cycle moves 8 px, upward for vertical 2 and downward otherwise, in 0.2 s, then
            // back in 0.3 s, so the arrow never drifts.
            goArrow.addAction(
                Actions.forever(
                    Actions.sequence(
                        Actions.moveBy(0, (vertical == 2 ? 1 : -1) * 8, 0.2f, Interpolation.swingOut),
                        Actions.moveBy(0, (vertical == 2 ? 1 : -1) * -8, 0.3f)
                    )
                )
            );
        }
    }
}
