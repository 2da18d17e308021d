/*
 * Builds the star-battle desk with scene2d. load and unload queue and release two atlases and
 * seven sounds through the shared asset manager, and load must finish before populate, which reads
 * both atlases back from it. populate lays out the background, rules text, a sector lock, a star
 * counter, the battle board and an unlock button covered by two gates. onFocus, onSectorStep and
 * openGates then run timed action sequences on those pieces, and updateStarCounter and
 * onSectorStep share the counter field.
 */
package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SectorLock;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.StarBattle;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

public class Desk1 extends SimpleDesk {

    /**
     * Put in front of the number on every counter update, so the number is always drawn with the
     * same color tag.
     */
    private static final String COUNTER_COLOR = "[FOREST]";
    private UnlockButton unlockButton;

    private Actor leftGate;
    private Actor rightGate;
    private SectorLock sectorLock;
    private Group starDisplay;
    private Label counterLabel;
    /**
     * The number shown in counterLabel: 6 after populate and after each onSectorStep, and moved
     * only by updateStarCounter's deltas in between.
     */
    private int counter;
    private StarBattle battle;

    public Desk1(Viewport viewport, String backtrace) {
        super(viewport, backtrace);
    }

    public Desk1(Viewport viewport) {
        super(viewport, null);
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getManager().load("png/desk_1.txt", TextureAtlas.class);
        // Both atlases are needed because populate draws the background from this one and the
        // gates, star image and counter frame from the other.
        GdxGame.getManager().load("etc1/desk_1.atlas", TextureAtlas.class);
        GdxGame.getManager().load(Snd.getPath("screen_change"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("status_change"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("status_light"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_final_open"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("gear_remove"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("gear_place"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("gear_wrong"), Sound.class);
    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload("png/desk_1.txt");
        GdxGame.getManager().unload("etc1/desk_1.atlas");
        GdxGame.getManager().unload(Snd.getPath("screen_change"));
        GdxGame.getManager().unload(Snd.getPath("status_change"));
        GdxGame.getManager().unload(Snd.getPath("status_light"));
        GdxGame.getManager().unload(Snd.getPath("btn_final_open"));
        GdxGame.getManager().unload(Snd.getPath("gear_place"));
        GdxGame.getManager().unload(Snd.getPath("gear_remove"));
        GdxGame.getManager().unload(Snd.getPath("gear_wrong"));
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxGame.getManager().get("etc1/desk_1.atlas");
        TextureAtlas atlas2 = GdxGame.getManager().get("png/desk_1.txt");
        Actor back = new SimpleActor(atlas.findRegion("back"));
        unlockButton = new UnlockButton(true);
        unlockButton.setPosition(1037, 265);

        Label rulesLabel = new Label("[#191970]" + Loc.getString("star_battle_rules"), GdxGame.self().getFontStyle());

        rulesLabel.setWrap(true);
        rulesLabel.setAlignment(Align.left);
        rulesLabel.setSize(260, 300);
        rulesLabel.setPosition(20, 240);
        rulesLabel.setFontScale(0.98f);

        leftGate = new SimpleActor(atlas2.findRegion("gate"));
        // Copying the region means the flip below mirrors only the right gate and leaves the left
        // gate's region unchanged.
        TextureRegion r = new TextureRegion(atlas2.findRegion("gate"));
        r.flip(true, true);
        rightGate = new SimpleActor(r);
        // Puts the left gate's right edge on the button's horizontal center and centers it
        // vertically, 2 px higher.
        leftGate.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2 - leftGate.getWidth(), unlockButton.getY() + unlockButton.getHeight() / 2 - leftGate.getHeight() / 2 + 2);
        rightGate.setPosition(leftGate.getX() + leftGate.getWidth(), leftGate.getY());

        // Before this the two gates meet exactly at the button center, and after it they overlap
        // by 17 px (12 + 5), so no gap shows between them.
        leftGate.moveBy(12, 0);
        rightGate.moveBy(-5, 0);

        // A centered origin makes the scaleTo in openGates grow each gate around its middle
        // instead of its corner.
        leftGate.setOrigin(Align.center);
        rightGate.setOrigin(Align.center);

        sectorLock = new SectorLock();
        sectorLock.setPosition(957, 473);

        starDisplay = new Group();
        Actor starImage = new SimpleActor(atlas2.findRegion("star_count"));

        starDisplay.setSize(starImage.getWidth(), starImage.getHeight());
        starDisplay.setPosition(98, 603);

        // hidden until the desk gets focus
        starDisplay.addAction(Actions.alpha(0f));

        counter = 6;
        counterLabel = new Label(COUNTER_COLOR + counter, GdxGame.self().getFontStyle());
        counterLabel.setAlignment(Align.center);
        counterLabel.setSize(starDisplay.getWidth(), starDisplay.getHeight());
        counterLabel.setFontScale(2.2f);

        starDisplay.addActor(starImage);
        starDisplay.addActor(counterLabel);

        battle = new StarBattle();
        // Centers the board on (640, 480) and then 53 px left of that, and the shift further down
        // moves it back 40 px, so it ends up 13 px left of center.
        battle.setPosition(640f - battle.getWidth() / 2f - 53f, 480f - battle.getHeight() / 2f);

        // Children are drawn in the order they are added, so the gates cover the unlock button and
        // the board is drawn on top of everything.
        content.addActor(back);
        content.addActor(rulesLabel);
        content.addActor(unlockButton);
        content.addActor(leftGate);
        content.addActor(rightGate);
        content.addActor(sectorLock);
        content.addActor(starDisplay);
        content.addActor(battle);

        // The shift is applied after positioning so each relative layout stays the same, and the
        // background and rules text stay where they are.
        starDisplay.moveBy(40, 0);
        battle.moveBy(40, 0);
        sectorLock.moveBy(40, 0);
        unlockButton.moveBy(40, 0);
        leftGate.moveBy(40, 0);
        rightGate.moveBy(40, 0);

        super.populate();
    }

    /**
     * Adds a signed delta with no bounds check, so the counter can go below zero.
     */
    public void updateStarCounter(int val) {
        counter += val;
        counterLabel.setText(COUNTER_COLOR + counter);
    }

    public int getStarCounter() {
        return counter;
    }

    public void onSectorStep() {
        // After 0.3 s the counter goes back to 6 and the board moves to its next level, both in
        // the same run step.
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                counter = 6;
                counterLabel.setText(COUNTER_COLOR + counter);
                battle.nextLevel();
            }
        })));
    }

    public void nextSector() {
        sectorLock.step();
    }

    @Override
    public void onFocus() {
        super.onFocus();
        // Timeline: the board powers on at 1.6 s, the counter fades in from 2.0 s to 2.2 s, and
        // the lock steps at 2.2 s, just as the fade ends.
        addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                battle.powerOn();
            }
        }), Actions.delay(0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                starDisplay.addAction(Actions.alpha(1f, 0.2f));
            }
        }), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                sectorLock.step();
            }
        })));
    }

    public void openGates() {
        GdxGame.getSnd().playSound("btn_final_open");
        // After 0.2 s each gate nudges 5 px outward and scales to 1.1 over 0.2 s, then bounces
        // outward by its width minus 10 over 1.6 s. The left gate moves −W+5 in total and the
        // right gate moves +W−5.
        leftGate.addAction(Actions.sequence(Actions.delay(0.2f),
        Actions.parallel(
        Actions.moveBy(-5, 0, 0.2f),
        Actions.scaleTo(1.1f, 1.1f, 0.2f)),
        Actions.moveBy(-leftGate.getWidth() + 10, 0, 1.6f, Interpolation.bounceOut)
        ));
        rightGate.addAction(Actions.sequence(Actions.delay(0.2f),
        Actions.parallel(
        Actions.moveBy(5, 0, 0.2f),
        Actions.scaleTo(1.1f, 1.1f, 0.2f)),
        Actions.moveBy(rightGate.getWidth() - 10, 0, 1.6f, Interpolation.bounceOut)
        ));
        // The button powers on at 1.2 s, partway through the gates' slide, which runs from 0.4 s
        // to 2.0 s.
        addAction(Actions.sequence(Actions.delay(1.2f),
        Actions.run(new Runnable() {
            @Override
            public void run() {
                unlockButton.powerOn();
            }
        })));
    }

}
