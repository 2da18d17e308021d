/*
 * Desert exterior with a drifting bird and a clickable portal. The portal checks item 1. With it,
 * a use-item popup appears, and a yes answer teleports to Room7. Without it, the portal reloads
 * Room5 itself. onPortalClicked builds the target stage from its class name, saves it as the
 * checkpoint and transitions there. It sets the engine-hint flag only when the target is Room5,
 * and onFocus reads that flag.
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

public class Room5 extends SimpleRoom {

    public Room5(Viewport viewport) {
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

        SimpleActor back = new SimpleActor(atlas.findRegion("desert_back"));

        Actor bird = new SimpleActor(roomAtlas.findRegion("bird"));
        bird.setPosition(510, 640);
        // A one-off fade to 95% opacity. The two loops below run at once and add together: 6 px
        // down, 12 up and 6 down over 3.2 s, and 11 px left, 22 right and 11 left over 5.2 s. Each
        // loop sums to zero, so the bird wanders around its start.
        bird.addAction(Actions.alpha(0.95f));
        bird.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, -6, .8f, Interpolation.smooth),
                Actions.moveBy(0, 12, 1.6f, Interpolation.smooth),
                Actions.moveBy(0, -6, .8f))));
        bird.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-11, 0, 1.3f, Interpolation.smooth),
                Actions.moveBy(22, 0, 2.6f, Interpolation.smooth),
                Actions.moveBy(-11, 0, 1.3f))));

        content.addActor(back);
        content.addActor(bird);

        //portal
        addPortal();

        //door
        addDoor(RIGHT, "Room4");

        //hero
        addHero();
        fixAnimPos();
        addExitButton();
    }

    @Override
    public void onFocus() {
        super.onFocus();
        // onPortalClicked sets this flag true when the jump targets Room5 and false when it
        // targets Room7.
        if (GdxGame.getSession().showEngineHint()) {
            showEngineHint();
        }
    }

    /**
     * The room name must match a class in com.dravorio.stage with a public (Viewport) constructor.
     * On failure the stack trace is printed and nothing transitions. The hero anim and hint flag
     * are still changed, because they are set before the try.
     */
    private void onPortalClicked(String room) {
        GdxGame.getSession().setHeroAnim(2, false);
        GdxGame.getSession().setShowEngineHint(room.equals("Room5"));
        Class<?> roomClass;
        try {
            roomClass = Class.forName("com.dravorio.stage." + room);
            SimpleStage stage = (SimpleStage) roomClass.getConstructor(Viewport.class).newInstance(getViewport());
            // These steps run only after the stage was built, so a failed lookup leaves the
            // checkpoint and unload flag untouched.
            GdxGame.getSession().setSkipRoomUnload(true);
            Prefs.setCheckpoint(room);
            this.transitionTo(stage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addPortal() {
        // An invisible 110x360 hit box spanning x 254-364 and y 260-620.
        Actor portal = new SimpleActor(110, 360, new Color(1, 1, 1, 0));
        portal.setPosition(254, 260);
        portal.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (Prefs.isItemFound(1)) {
                    openPopup(new UseItem(1));
                } else {
                    onPortalClicked("Room5");
                }
            }
        });
        content.addActor(portal);

        TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");
        Actor goLeft = new SimpleActor(atlas.findRegion("go_left"));
        goLeft.setOrigin(Align.center);
        goLeft.setScale(0.68f);
        // Centres the arrow on the portal's middle (309, 440), then shifts it 50 px right and up.
        goLeft.setPosition(portal.getX() + portal.getWidth() / 2 - goLeft.getWidth() / 2 + 50, portal.getY() + portal.getHeight() / 2 - goLeft.getHeight() / 2 + 50);
        goLeft.setTouchable(Touchable.disabled);
        content.addActor(goLeft);

        goLeft.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-8, 0, 0.2f, Interpolation.swingOut),
                Actions.moveBy(8, 0, 0.3f))
        ));
    }

    @Override
    public void onPopupClose(int id) {
        super.onPopupClose(id);
        // Only yes acts; a no answer leaves the player in this room.
        if (id == SimplePopup.ACTION_USE_YES) {
            onPortalClicked("Room7");
        }
    }
}
