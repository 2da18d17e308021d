/*
 * Builds a desk scene where a domino puzzle covers an unlock button and a rules screen slides in
 * from the left. load and unload handle the same atlas and five sounds. populate places the
 * actors, with the screen group parked off-screen and tilted; onFocus slides it in after a short
 * delay, and dominoSolved moves the domino aside and powers the unlock button. The domino, button
 * and screen fields are set in populate and used by these later calls.
 */
package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.AnimDecor;
import com.dravorio.actor.Domino;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

public class Desk6 extends SimpleDesk{

    private Domino domino;

    private UnlockButton unlockButton;

    private Group screenGroup;

    public Desk6(Viewport viewport, String backtrace) {
        super(viewport, backtrace);
    }

    public Desk6(Viewport viewport) {
        super(viewport, null);
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getManager().load("png/desk_6.txt", TextureAtlas.class);
        GdxGame.getManager().load(Snd.getPath("display_domino"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_domino"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("domino_wrong"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("domino_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_final_open_display"), Sound.class);
    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload("png/desk_6.txt");
        GdxGame.getManager().unload(Snd.getPath("display_domino"));
        GdxGame.getManager().unload(Snd.getPath("btn_domino"));
        GdxGame.getManager().unload(Snd.getPath("domino_correct"));
        GdxGame.getManager().unload(Snd.getPath("domino_wrong"));
        GdxGame.getManager().unload(Snd.getPath("btn_final_open_display"));
    }

    @Override
    public void populate() {
        addDefaultBack();

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_6.txt");

        SimpleActor unlockButtonBack = new SimpleActor(atlas.findRegion("unlock_back"));
        // Centres the back on x 700, which is 60 px right of 640, and on y 480.
        unlockButtonBack.setPosition(640 - unlockButtonBack.getWidth() / 2 + 60, 480 - unlockButtonBack.getHeight() / 2);

        unlockButton = new UnlockButton(true);
        unlockButton.setPosition(unlockButtonBack.getX() + unlockButtonBack.getWidth() / 2 - unlockButton.getWidth() / 2 + 1,
                unlockButtonBack.getY() + unlockButtonBack.getHeight() / 2 - unlockButton.getHeight() / 2 - 6);

        screenGroup = new Group();
        SimpleActor screenBack = new SimpleActor(atlas.findRegion("hint_back"));
        screenGroup.setSize(screenBack.getWidth(), screenBack.getHeight());
        // Starts fully left of the screen at x = -width, tilted 20 degrees; onFocus moves it to x
        // 8 and turns it back upright.
        screenGroup.setPosition(-screenGroup.getWidth(), 480 - screenGroup.getHeight() / 2);
        screenGroup.rotateBy(20);

        SimpleActor holder = new SimpleActor(atlas.findRegion("holder"));
        // Sits left of the screen and overlaps it by 32 px; because its origin is on its right
        // edge, the 1.1 scale makes it grow leftward.
        holder.setPosition(0 - holder.getWidth() + 32, 20);
        holder.setOrigin(Align.right);
        holder.setScale(1.1f);

        // The text comes from Loc by key, prefixed with a WHITE colour markup tag; it wraps within
        // the screen width minus 80, starting 50 px in, which leaves 30 px on the right.
        Label dominoLabel = new Label("[WHITE]" + Loc.getString("domino_rules"), GdxGame.self().getFontStyle());
        dominoLabel.setWrap(true);
        dominoLabel.setAlignment(Align.left);
        dominoLabel.setSize(screenBack.getWidth() - 80, screenBack.getHeight());
        dominoLabel.setPosition(50, 5);
        dominoLabel.setFontScale(1.1f);

        screenGroup.addActor(screenBack);
        screenGroup.addActor(holder);
        screenGroup.addActor(dominoLabel);

        AnimDecor machine = new AnimDecor();
        machine.setPosition(1280 - machine.getWidth() - 8, unlockButtonBack.getY() + 5);

        domino = new Domino();
        // Centred on the unlock back and raised 3 px; it is added after the button, so it covers
        // it.
        domino.setPosition(unlockButtonBack.getX() + unlockButtonBack.getWidth() / 2 - domino.getWidth() / 2,
                unlockButtonBack.getY() + unlockButtonBack.getHeight() / 2 - domino.getHeight() / 2 + 3);

        content.addActor(unlockButtonBack);
        content.addActor(unlockButton);
        content.addActor(machine);
        content.addActor(domino);
        // Added last, so the rules screen draws over every other actor.
        content.addActor(screenGroup);

        super.populate();
    }

    public void dominoSolved() {
        GdxGame.getSnd().playSound("btn_final_open_display");

        // Touch is disabled first so the domino takes no input while it slides away.
        domino.setTouchable(Touchable.disabled);
        // Slides right by 80% of its width over 2.8 s; only after that does the unlock button
        // power on.
        domino.addAction(Actions.sequence(Actions.moveBy(domino.getWidth() * 0.8f, 0, 2.8f,
                Interpolation.swingIn), Actions.run(new Runnable() {
            @Override
            public void run() {
                unlockButton.powerOn();
            }
        })));
    }

    @Override
    public void onFocus() {
        super.onFocus();

        // After 0.8 s the sound plays, and the screen moves to x 8 while rotating -20 degrees,
        // both over 1.2 s; this cancels the 20 degree tilt set in populate.
        addAction(Actions.sequence(Actions.delay(0.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                GdxGame.getSnd().playSound("display_domino");
                screenGroup.addAction(Actions.parallel(Actions.moveTo(8, screenGroup.getY(), 1.2f, Interpolation.swingOut),
                        Actions.rotateBy(-20, 1.2f, Interpolation.swingOut)));
            }
        })));
    }
}
