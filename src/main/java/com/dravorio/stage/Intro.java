/*
 * Builds and runs a six-frame intro cutscene from texture atlases, music tracks and sounds that
 * load() queues on the game's asset manager and unload() releases. populate() reads those assets
 * back, so it needs the loading to have finished; it fills each frame group with a background and
 * animated actors and starts the main intro track. frameOnFocus and nextPressed turn step numbers
 * into music cues, frame changes and long actor drifts. Tapping ufo_0 in frame 2 three times fades
 * it out and spawns a collectible item that opens a FoundItem popup. endReached turns input off
 * and moves on to MainMenu after half a second.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.TextArea;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * Cutscene of six full-screen frames. Frame 0 starts visible, and the step numbers passed to
 * frameOnFocus and nextPressed pick the music cues and actor motion.
 */
public class Intro extends CutScene {

    /**
     * Kept as fields because nextPressed(3) starts their drift after populate has built them, and
     * spawnItem places the item at ufo_0's centre.
     */
    private Actor ufo_0, ufo_1;
    /**
     * Frame 3 actors, kept so nextPressed(5) can start their drifts.
     */
    private Actor dino_0, dino_1, dino_2, dino_3;

    public Intro(Viewport vp) {
        super(vp, false);
    }

    @Override
    public void load() {
        // Each asset path queued here is unloaded again in unload().
        super.load();
        GdxGame.getManager().load("png/intro.txt", TextureAtlas.class);
        GdxGame.getManager().load("etc1/intro_0.atlas", TextureAtlas.class);
        GdxGame.getManager().load("etc1/intro_1.atlas", TextureAtlas.class);
        GdxGame.getManager().load("etc1/intro_2.atlas", TextureAtlas.class);
        GdxGame.getManager().load(Snd.getPath("mus_intro"), Music.class);
        GdxGame.getManager().load(Snd.getPath("intro_awake"), Music.class);
        GdxGame.getManager().load(Snd.getPath("intro_bugs"), Music.class);
        GdxGame.getManager().load(Snd.getPath("intro_future"), Music.class);
        GdxGame.getManager().load(Snd.getPath("intro_water"), Music.class);
        GdxGame.getManager().load(Snd.getPath("spaceship_disappear"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("spaceship_tap"), Sound.class);
    }

    @Override
    public void unload() {
        // Each intro track is stopped by name before its asset is unloaded, so no track is still
        // playing when the manager disposes it.
        super.unload();
        GdxGame.getManager().unload("png/intro.txt");
        GdxGame.getManager().unload("etc1/intro_0.atlas");
        GdxGame.getManager().unload("etc1/intro_1.atlas");
        GdxGame.getManager().unload("etc1/intro_2.atlas");
        GdxGame.getSnd().stopMusic("mus_intro", true);
        GdxGame.getSnd().stopMusic("intro_water", true);
        GdxGame.getSnd().stopMusic("intro_bugs", true);
        GdxGame.getSnd().stopMusic("intro_future", true);
        GdxGame.getSnd().stopMusic("intro_awake", true);
        GdxGame.getManager().unload(Snd.getPath("mus_intro"));
        GdxGame.getManager().unload(Snd.getPath("intro_awake"));
        GdxGame.getManager().unload(Snd.getPath("intro_bugs"));
        GdxGame.getManager().unload(Snd.getPath("intro_future"));
        GdxGame.getManager().unload(Snd.getPath("intro_water"));
        GdxGame.getManager().unload(Snd.getPath("spaceship_tap"));
        GdxGame.getManager().unload(Snd.getPath("spaceship_disappear"));
    }

    @Override
    public void populate() {
        super.populate();
        // сцены катсцены
        frames = new Group[6];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new Group();
            frames[i].setSize(1280, 960);
            frames[i].setVisible(false);
            content.addActor(frames[i]);
        }
        // отрисовка
        TextureAtlas png = GdxGame.getManager().get("png/intro.txt");
        TextureAtlas tex_0 = GdxGame.getManager().get("etc1/intro_0.atlas");
        TextureAtlas tex_1 = GdxGame.getManager().get("etc1/intro_1.atlas");
        TextureAtlas tex_2 = GdxGame.getManager().get("etc1/intro_2.atlas");
        Actor back = new SimpleActor(tex_0.findRegion("back", 0));
        Actor cube = new SimpleActor(png.findRegion("cube"));
        // Centres the cube on the background, then moveBy(200, 200) shifts it. The 55 s move of
        // (-300, -200) leaves a net offset of (-100, 0) from centre, while scale goes from 0.3 to
        // 1 and rotation from -220 to -580.
        cube.setPosition(back.getWidth() / 2 - cube.getWidth() / 2, back.getHeight() / 2 - cube.getHeight() / 2);
        cube.setRotation(-220);
        cube.setScale(0.3f);
        // The centre origin makes the scale and rotation actions turn about the cube's middle
        // rather than its lower-left corner.
        cube.setOrigin(Align.center);
        cube.moveBy(200, 200);
        back.setOrigin(Align.center);
        // A 45 s zoom about the centre, so the background grows evenly on all sides.
        back.addAction(scaleTo(1.3f, 1.3f, 45f, Interpolation.smooth));
        cube.addAction(parallel(moveBy(-300, -200, 55, Interpolation.smooth), scaleTo(1, 1, 55, Interpolation.smooth),
                rotateBy(-360, 55, Interpolation.smooth)));
        frames[0].addActor(back);
        frames[0].addActor(cube);
        frames[0].setVisible(true);
        // frameBack is reused as the background actor of each frame in turn.
        SimpleActor frameBack = new SimpleActor(tex_0.findRegion("back", 1));
        Array<TextureRegion> orbFrames = new Array();
        for (int i = 0; i < 4; i++) {
            orbFrames.add(new TextureRegion(png.findRegion("orb", i)));
        }
        // Each of the four orb regions is held for 0.18 s, and ping-pong mode plays them
        // 0,1,2,3,2,1 and so on.
        SimpleAnimatedActor orb = new SimpleAnimatedActor(0.18f, orbFrames, Animation.PlayMode.LOOP_PINGPONG);
        orb.setPosition(925, 550);
        // alpha without a duration sets 0.8 opacity at once, on the actor's first act.
        orb.addAction(alpha(0.8f));
        orb.start();
        frames[1].addActor(frameBack);
        frames[1].addActor(orb);
        // Reassigning frameBack does not affect frame 1, which keeps the actor already added to
        // it.
        frameBack = new SimpleActor(tex_1.findRegion("back", 3));
        ufo_0 = new SimpleActor(png.findRegion("ufo", 0));
        ufo_0.setOrigin(Align.center);
        ufo_0.rotateBy(-20);
        ufo_0.setScale(0.8f);
        ufo_0.setPosition(50, 550);
        ufo_0.addListener(new ClickListener() {
            // acceptedTaps counts accepted taps. busy drops taps until the 0.16 s wobble (0.04 +
            // 0.08 + 0.04) has finished.
            private int acceptedTaps;
            private boolean busy;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!busy) {
                    busy = true;
                    acceptedTaps++;
                    // On the third accepted tap, clearListeners removes this listener, so later
                    // taps do nothing. The wobble below is still queued for that tap and runs
                    // alongside the fade.
                    if (acceptedTaps == 3) { // по счету
                        ufo_0.clearListeners();
                        // spawnItem runs only after the 0.4 s fade, and it reads ufo_0's position
                        // at that moment, including any drift from step 3.
                        ufo_0.addAction(sequence(alpha(0, 0.4f), visible(false), run(new Runnable() {
                            @Override
                            public void run() {
                                spawnItem();
                            }
                        })));
                        GdxGame.getSnd().playSound("spaceship_disappear");
                    } else {
                        GdxGame.getSnd().playSound("spaceship_tap");
                    }
                    // The moves -4, +8 and -4 add up to zero, so the UFO ends at its starting
                    // height. Because moveBy is relative, this also layers cleanly over the step-3
                    // drift.
                    ufo_0.addAction(sequence(moveBy(0, -4, 0.04f, Interpolation.smooth), moveBy(0, 8, 0.08f, Interpolation.smooth),
                            moveBy(0, -4, 0.04f), run(new Runnable() {
                                @Override
                                public void run() {
                                    busy = false;
                                }
                            })));
                }
            }
        });
        ufo_1 = new SimpleActor(png.findRegion("ufo", 1));
        ufo_1.setOrigin(Align.center);
        ufo_1.setScale(1.2f, 1.2f);
        ufo_1.setPosition(1010, 310);
        frames[2].addActor(frameBack);
        frames[2].addActor(ufo_0);
        frames[2].addActor(ufo_1);
        frameBack = new SimpleActor(tex_1.findRegion("back", 2));
        dino_0 = new SimpleActor(png.findRegion("dino", 0));
        dino_0.setOrigin(Align.center);
        dino_0.setPosition(-50, 200);
        dino_0.setScale(0.9f);
        dino_1 = new SimpleActor(png.findRegion("dino", 1));
        dino_1.setPosition(800, 100);
        dino_2 = new SimpleActor(png.findRegion("dino", 2));
        dino_2.setPosition(400, 240);
        dino_2.setOrigin(Align.center);
        dino_2.rotateBy(20);
        dino_2.setScale(0.9f);
        dino_3 = new SimpleActor(png.findRegion("dino", 3));
        dino_3.setOrigin(Align.center);
        dino_3.setPosition(1000, 650);
        dino_3.rotateBy(-30);
        frames[3].addActor(frameBack);
        // Add order sets draw order: dino_2 and dino_3 are drawn behind dino_0 and dino_1.
        frames[3].addActor(dino_2);
        frames[3].addActor(dino_3);
        frames[3].addActor(dino_0);
        frames[3].addActor(dino_1);
        frameBack = new SimpleActor(tex_2.findRegion("back", 4));
        frames[4].addActor(frameBack);
        // The last frame is a plain black rectangle the size of every frame.
        frameBack = new SimpleActor(1280, 960, Color.BLACK);
        frames[5].addActor(frameBack);
        // The localized intro text is split on ';' into separate entries. The skip hint is tinted
        // with colour markup.
        textArea = new TextArea(Loc.getString("intro").split(";"), "[#04FCFB]" + Loc.getString("skip"));
        textArea.setPosition(4, GdxViewport.BOTTOM + 2);
        content.addActor(textArea);
        // The main track starts here; the step cues in frameOnFocus come later.
        GdxGame.getSnd().playMusic("mus_intro");
    }

    /**
     * Grows a collectible from 0.1 to 1.3 scale over 0.4 s with a swing-out ease, centred on
     * ufo_0. Its tap listener is attached only once that growth ends, so taps during it are
     * ignored. Each later tap opens a new FoundItem popup.
     */
    private void spawnItem() {
        TextureAtlas png = GdxGame.getManager().get("png/intro.txt");
        final Actor item = new SimpleActor(png.findRegion("gr_item"));
        final Actor icon = new SimpleActor(png.findRegion("gr_icon"));
        item.setOrigin(Align.center);
        // Matches the item's centre to ufo_0's centre, using unscaled widths and heights.
        item.setPosition(ufo_0.getX() + ufo_0.getWidth() / 2 - item.getWidth() / 2, ufo_0.getY() + ufo_0.getHeight() / 2 - item.getHeight() / 2);
        item.setScale(0.1f);
        item.addAction(sequence(scaleTo(1.3f, 1.3f, 0.4f, Interpolation.swingOut), run(new Runnable() {
            @Override
            public void run() {
                item.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        openPopup(new FoundItem(item, icon, 1));
                    }
                });
            }
        })));
        // The item is added to content, not frames[2], so hiding that frame does not hide it.
        content.addActor(item);
    }

    @Override
    public void frameOnFocus(int step) {
        super.frameOnFocus(step);
        // Each cue belongs to one step number; any other number leaves the music unchanged.
        if (step == 1) {
            GdxGame.getSnd().playMusic("intro_bugs", false, true);
        } else if (step == 3) {
            GdxGame.getSnd().playMusic("intro_future", false, true);
        } else if (step == 5) {
            GdxGame.getSnd().playMusic("intro_water", false, true);
        } else if (step == 9) {
            GdxGame.getSnd().playMusic("intro_awake", false, true);
        }
    }

    @Override
    public void nextPressed(int step) {
        super.nextPressed(step);
        // Only these numbers call nextFrame() here. Steps 3 and 5 also start 30 to 40 s drifts
        // that keep running across later frames.
        if (step == 1 || step == 9 || step == 15) {
            nextFrame();
        } else if (step == 3) {
            nextFrame();
            // These moves are relative to wherever the UFOs are when the step arrives. Over 30 s,
            // ufo_0 scales from 0.8 to 1.1 and tilts from -20 to +20 degrees.
            ufo_0.addAction(parallel(moveBy(160, -100, 30, Interpolation.smooth), scaleTo(1.1f, 1.1f, 30, Interpolation.smooth), rotateBy(40, 30, Interpolation.smooth)));
            ufo_1.addAction(parallel(moveBy(-200, 80, 30, Interpolation.smooth), scaleTo(1, 1, 30, Interpolation.smooth)));
        } else if (step == 5) {
            nextFrame();
            // dino_0 and dino_3 run for 40 s and dino_2 for 30 s. dino_1 moves at a constant speed
            // because it has no interpolation.
            dino_0.addAction(parallel(moveBy(50, 80, 40, Interpolation.smooth), scaleTo(1f, 1f, 40, Interpolation.smooth), rotateBy(20, 40f, Interpolation.smooth)));
            dino_1.addAction(moveBy(-200, 50, 40f));
            dino_2.addAction(parallel(
                    moveBy(60, 20, 30, Interpolation.smooth),
                    scaleTo(1, 1, 30, Interpolation.smooth)));
            dino_3.addAction(parallel(moveBy(50, -10, 40, Interpolation.smooth), rotateBy(40, 40, Interpolation.smooth)));
        }
    }

    @Override
    public void endReached() {
        super.endReached();
        // With no input processor, taps and keys are ignored during the 0.5 s delay before the
        // transition.
        Gdx.input.setInputProcessor(null);
        textArea.close();
        // The action goes on the stage itself, so it keeps running while the frames change.
        addAction(sequence(delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                transitionTo(new MainMenu(getViewport()));
            }
        })));
    }

}
