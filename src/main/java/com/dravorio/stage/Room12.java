/*
 * Builds an exterior scene around an animated face: a backdrop, a swinging figure, eight facial
 * parts that squash and shift on looping actions, a return exit, a pulsing left arrow and an
 * invisible hotspot over the head. Clicking the hotspot checks whether item 2 has been found. If
 * it has, a use-item popup opens and onPopupClose routes yes to CutScene0 and no to Ending2. If it
 * has not, the stage goes straight to Ending2. Every one of these transitions first clears the
 * session's skip-room-unload flag.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;
import com.dravorio.popup.SimplePopup;
import com.dravorio.popup.UseItem;
import com.dravorio.util.Prefs;

public class Room12 extends SimpleRoom {

    public Room12(Viewport viewport) {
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
    public void populate() {
        super.populate();

        TextureAtlas atlas = GdxGame.getManager().get("etc1/room.atlas");
        TextureAtlas roomAtlas = GdxGame.getManager().get("png/room.txt");

        Actor headBack = new SimpleActor(atlas.findRegion("head_back", 0));

        Actor mermaid = new SimpleActor(roomAtlas.findRegion("mermaid"));
        // The pivot sits 51 px in at the top edge, so the figure swings from there; the initial
        // 4-degree tilt plus the -8/+8 loop rocks it between +4 and -4 degrees, with a 5.6 s
        // cycle.
        mermaid.setOrigin(51, mermaid.getHeight());
        mermaid.setPosition(379, 518);
        mermaid.rotateBy(4);
        mermaid.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-8, 2.8f, Interpolation.slowFast),
                Actions.rotateBy(8, 2.8f, Interpolation.fastSlow))));

        Actor browLeft = new SimpleActor(roomAtlas.findRegion("brow_left"));
        browLeft.setOrigin(Align.bottomLeft);
        browLeft.setPosition(895, 578);

        Actor browRight = new SimpleActor(roomAtlas.findRegion("brow_right"));
        browRight.setOrigin(Align.right);
        browRight.setPosition(1000, 577);

        Actor cheekLeft = new SimpleActor(roomAtlas.findRegion("cheek_left"));
        cheekLeft.setOrigin(22, 58);
        cheekLeft.setPosition(888, 455);

        Actor cheekRight = new SimpleActor(roomAtlas.findRegion("cheek_right"));
        cheekRight.setOrigin(40, 70);
        cheekRight.setPosition(1041, 437);

        Actor mouth = new SimpleActor(roomAtlas.findRegion("mouth"));
        mouth.setOrigin(Align.center);
        mouth.setPosition(938, 430);

        Actor eyeLeft = new SimpleActor(roomAtlas.findRegion("eye_left"));
        eyeLeft.setOrigin(Align.center);
        eyeLeft.setPosition(912, 541);

        Actor eyeRight = new SimpleActor(roomAtlas.findRegion("eye_right"));
        eyeRight.setOrigin(Align.center);
        eyeRight.setPosition(1013, 538);

        //anim
        browLeft.rotateBy(-5);
        // Each looping move or rotation below is paired with an equal and opposite one, so every
        // cycle ends where it began and no part drifts; the left brow rocks from -5 to +7 degrees
        // and dips 23 px, then returns.
        browLeft.moveBy(0, 10);
        // Both parallel branches last 1 + 0.8 + 3 = 4.8 s, the period every facial part uses: a
        // quick change, a hold, then a slow release.
        browLeft.addAction(Actions.forever(Actions.parallel(
                Actions.sequence(
                        Actions.rotateBy(12, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.rotateBy(-12, 3, Interpolation.fastSlow)),
                Actions.sequence(
                        Actions.moveBy(5, -23, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.moveBy(-5, 23, 3, Interpolation.fastSlow))
        )));

        browRight.moveBy(-2, 5);
        browRight.addAction(Actions.forever(Actions.parallel(
                Actions.sequence(
                        Actions.rotateBy(4, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.rotateBy(-4, 3, Interpolation.fastSlow)),
                Actions.sequence(
                        Actions.moveBy(-7, -2, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.moveBy(7, 2, 3, Interpolation.fastSlow))
        )));

        mouth.moveBy(0, -4);
        // scaleTo sets absolute values, so this loop cannot accumulate drift; the mouth alternates
        // between 0.6x1.25 and 1.1x0.9.
        mouth.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(0.6f, 1.25f, 1, Interpolation.fastSlow),
                Actions.delay(0.8f),
                Actions.scaleTo(1.1f, 0.9f, 3, Interpolation.fastSlow))));

        // Only height changes: the left eye stretches to 1.15 and the right to 1.20, then both
        // settle at 0.85.
        eyeLeft.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1, 1.15f, 1, Interpolation.fastSlow),
                Actions.delay(0.8f),
                Actions.scaleTo(1, 0.85f, 3, Interpolation.fastSlow))));
        eyeRight.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1, 1.20f, 1, Interpolation.fastSlow),
                Actions.delay(0.8f),
                Actions.scaleTo(1, 0.85f, 3, Interpolation.fastSlow))));

        cheekLeft.moveBy(-5, 0);
        // Widths go to 0.85 (0.9 on the right cheek) and then 1.2 around the pivots set above,
        // while the cheeks drop 8 and 10 px and rise back.
        cheekLeft.addAction(Actions.forever(Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(0.85f, 1, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.scaleTo(1.2f, 1, 3, Interpolation.fastSlow)),
                Actions.sequence(
                        Actions.moveBy(0, -8, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.moveBy(0, 8, 3, Interpolation.fastSlow))
        )));

        cheekRight.moveBy(0, 8);
        cheekRight.addAction(Actions.forever(Actions.parallel(
                Actions.sequence(
                        Actions.scaleTo(0.9f, 1, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.scaleTo(1.2f, 1, 3, Interpolation.fastSlow)),
                Actions.sequence(
                        Actions.moveBy(0, -10, 1, Interpolation.fastSlow),
                        Actions.delay(0.8f),
                        Actions.moveBy(0, 10, 3, Interpolation.fastSlow))
        )));

        // Children draw in insertion order, so the eyes sit under the brows and the mouth draws
        // over the cheeks.
        content.addActor(headBack);
        content.addActor(mermaid);
        content.addActor(eyeLeft);
        content.addActor(eyeRight);
        content.addActor(browLeft);
        content.addActor(browRight);
        content.addActor(cheekLeft);
        content.addActor(cheekRight);
        content.addActor(mouth);

        //exit
        addVoidDoor("Room11");

        // Added after the face so the hotspot lies above every part and takes clicks over its
        // whole area.
        addHead();

        Actor goLeft = new SimpleActor(roomAtlas.findRegion("go_left"));
        goLeft.setOrigin(Align.center);
        goLeft.setScale(0.68f);
        // getHeight ignores the 0.68 scale, so this centres the arrow on y = 515 (480 + 35).
        // Because it is untouchable, clicks pass through to whatever lies beneath.
        goLeft.setPosition(40, 480 - goLeft.getHeight() / 2 + 35);
        goLeft.setTouchable(Touchable.disabled);
        content.addActor(goLeft);

        // A 0.5 s loop: it jumps 8 px left with an overshooting swingOut, then glides back.
        goLeft.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-8, 0, 0.2f, Interpolation.swingOut),
                Actions.moveBy(8, 0, 0.3f))
        ));

        addHero();
        fixAnimPos2();
        addExitButton();
    }

    private void addHead() {
        //head
        Actor head = new SimpleActor(250, 385, new Color(1, 1, 1, 0));
        head.setPosition(890, 230);
        head.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // With item 2 in hand, the choice is deferred to the popup.
                if (Prefs.isItemFound(2)) {
                    openPopup(new UseItem(2));
                } else {
                    GdxGame.getSession().setSkipRoomUnload(false);
                    transitionTo(new Ending2(getViewport()));
                }
            }
        });
        content.addActor(head);
    }

    @Override
    public void onPopupClose(int id) {
        super.onPopupClose(id);
        // Only the two use-item answers act here; any other id gets just the inherited handling. A
        // no answer ends the same way as clicking without the item.
        if (id == SimplePopup.ACTION_USE_YES) {
            GdxGame.getSession().setSkipRoomUnload(false);
            this.transitionTo(new CutScene0(getViewport()));
        }else if (id == SimplePopup.ACTION_USE_NO) {
            GdxGame.getSession().setSkipRoomUnload(false);
            this.transitionTo(new Ending2(getViewport()));
        }
    }


}
