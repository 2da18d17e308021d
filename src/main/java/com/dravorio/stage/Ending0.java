/*
 * Plays a four-frame ending cutscene: a slow zoom on the hero, a fall over a scrolling background,
 * a black frame, and a second fall. populate builds every frame up front with only the first
 * visible, and nextPressed starts each frame's animations as the player advances. act scrolls the
 * shared background group while the fall flag is set, and that same group is moved from the second
 * frame into the fourth and reset before reuse.
 */
package com.dravorio.stage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.TextArea;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

public class Ending0 extends CutScene {
	/**
	 * The background group rises 40 px per step; at most one step happens per act call, once the
	 * 0.01 s countdown has run out.
	 */
	private static final float MOVE = 40f;
	private static final float TIMER = 0.01f;
	
	private Actor back_1, back_2;
	private Actor hero_1, hero_2;
	private Group backGroup;
	/**
	 * flip records which of the two backgrounds is currently placed at the bottom of the group.
	 */
	private boolean flip;
	
	private boolean fall;
	private float timer = TIMER;
	
	public Ending0(Viewport viewport) {
		super(viewport, true);
		
		// The achievement is unlocked as soon as the scene is constructed, before anything is
		// shown.
		GdxGame.self().unlockAchievement("ACHIEVEMENT_ID_PLACEHOLDER");
	}
	
	@Override
	public void load() {
		super.load();
		
		GdxGame.getManager().load("png/ending_0.txt", TextureAtlas.class);
		GdxGame.getManager().load("etc1/ending_0.atlas", TextureAtlas.class);
		GdxGame.getManager().load(Snd.getPath("mus_ending"), Music.class);
		GdxGame.getManager().load(Snd.getPath("scream_fall"), Music.class);
		GdxGame.getManager().load(Snd.getPath("falling"), Music.class);
	}
	
	@Override
	public void unload() {
		super.unload();
		
		GdxGame.getManager().unload("png/ending_0.txt");
		GdxGame.getManager().unload("etc1/ending_0.atlas");
		// The three tracks are stopped before their assets are unloaded, so none keeps playing
		// from a released asset.
		GdxGame.getSnd().stopMusic("mus_ending", true);
		GdxGame.getSnd().stopMusic("scream_fall", true);
		GdxGame.getSnd().stopMusic("falling", true);
		GdxGame.getManager().unload(Snd.getPath("mus_ending"));
		GdxGame.getManager().unload(Snd.getPath("scream_fall"));
		GdxGame.getManager().unload(Snd.getPath("falling"));
	}
	
	@Override
	public void populate() {
		GdxGame.getSnd().playMusic("mus_ending");
		
		frames = new Group[4];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new Group();
			frames[i].setSize(1280f, 960f);
			frames[i].setVisible(false);
			content.addActor(frames[i]);
		}
		
		TextureAtlas atlas = GdxGame.getManager().get("png/ending_0.txt");
		TextureAtlas atlasBack = GdxGame.getManager().get("etc1/ending_0.atlas");
		
		Actor back1 = new SimpleActor(atlasBack.findRegion("back", 0));
		Actor hero1 = new SimpleActor(atlas.findRegion("hero", 0));
		hero1.setPosition(back1.getWidth() / 2f - hero1.getWidth() / 2f, back1.getHeight() / 2f - hero1.getHeight() / 2f + 25f);
		hero1.setOrigin(Align.center);
		back1.setOrigin(Align.center);
		// Slow drift over about 45 to 50 s: the background zooms in while the hero shrinks and
		// turns 60 degrees.
		back1.addAction(scaleTo(1.3f, 1.3f, 45f, Interpolation.smooth));
		hero1.addAction(parallel(scaleTo(0.7f, 0.7f, 50, Interpolation.smooth), rotateBy(-60f, 50f, Interpolation.smooth)));
		
		frames[0].addActor(back1);
		frames[0].addActor(hero1);
		frames[0].setVisible(true);
		
		back_1 = new SimpleActor(atlasBack.findRegion("back", 1));
		back_1.setScale(1.25f);
		back_2 = new SimpleActor(atlasBack.findRegion("back", 2));
		back_2.setScale(1.25f);
		// The two backgrounds are stacked 960 px apart in a 1920-high group that starts at -960,
		// so the upper one fills the 960-high screen first.
		back_2.setY(960f);
		
		backGroup = new Group();
		backGroup.setSize(1280f, 1920f);
		backGroup.setY(-960f);
		backGroup.addActor(back_1);
		backGroup.addActor(back_2);
		
		hero_1 = new SimpleActor(atlas.findRegion("hero", 1));
		hero_1.setPosition( 640f - hero_1.getWidth() / 2f,
				480f - hero_1.getHeight() / 2f + 120);
		
		frames[1].addActor(backGroup);
		frames[1].addActor(hero_1);
		
		Actor black = new SimpleActor(1280, 960, Color.BLACK);
		frames[2].addActor(black);
		
		hero_2 = new SimpleActor(atlas.findRegion("hero", 2));
		hero_2.setPosition( 640f - hero_2.getWidth() / 2f,
				480f - hero_2.getHeight() / 2f + 110f);
		
		frames[3].addActor(hero_2);
		
		// The ending text is split on semicolons into separate entries, followed by a coloured
		// prompt to return to the menu.
		textArea = new TextArea(Loc.getString(String.format("ending_%s", 0)).split(";"), "[#04FCFB]" + Loc.getString("to_menu"));
		textArea.setPosition(4, GdxViewport.BOTTOM + 2);
		content.addActor(textArea);
		
		super.populate();
	}
	
	@Override
	public void onFocus() {
		super.onFocus();
		GdxGame.getSnd().playMusic("scream_fall", false, true);
	}
	
	@Override
	public void frameOnFocus(int frame) {
		super.frameOnFocus(frame);
		if (frame == 1 || frame == 3) GdxGame.getSnd().playMusic("falling", false, true);
	}

	@Override
	public void nextPressed(int frame) {
		super.nextPressed(frame);
		nextFrame();
		
		if (frame == 1) {
			fall = true;
			// Both sway loops net to zero (+10, -20, +10 horizontally over 6 s; -8, +16, -8
			// vertically over 4 s), so the hero bobs around its start without drifting.
			hero_1.addAction(forever(sequence(moveBy(10, 0, 1.5f, Interpolation.smooth),
					moveBy(-20, 0, 3, Interpolation.smooth),
					moveBy(10, 0, 1.5f))));
			hero_1.addAction(forever(sequence(
					moveBy(0, -8, 1, Interpolation.smooth),
					moveBy(0, 16, 2, Interpolation.smooth),
					moveBy(0, -8, 1))));
		} else if (frame == 2) {
			// Scrolling runs for one more second into the black frame, then stops.
			addAction(sequence(delay(1), run(new Runnable() {
				@Override
				public void run() {
					fall = false;
				}
			})));
		} else if (frame == 3) {
			hero_2.addAction(forever(sequence(moveBy(10, 0, 1.5f, Interpolation.smooth),
					moveBy(-20, 0, 3, Interpolation.smooth),
					moveBy(10, 0, 1.5f))));
			hero_2.addAction(forever(sequence(
					moveBy(0, -8, 1, Interpolation.smooth),
					moveBy(0, 16, 2, Interpolation.smooth),
					moveBy(0, -8, 1))));
			
			// Reuses the scroll group for the last frame: it is detached from its current frame,
			// reset to the starting layout and placed behind hero_2.
			backGroup.remove();
			backGroup.setY(-960f);
			back_1.setPosition(0, 0);
			back_2.setPosition(0, 960f);
			flip = false;
			
			timer = TIMER;
			fall = true;
			
			frames[3].addActor(backGroup);
			backGroup.setZIndex(0);
			hero_2.setZIndex(1);
		}
	}
	
	/**
	 * Jumps the group back to -960 and swaps the two backgrounds, so the one that just filled the
	 * screen is on top again and the jump is invisible.
	 */
	private void flipBack() {
		backGroup.setY(-960f);
		if (flip) {
			back_1.setY(0);
			back_2.setY(960f);
		} else {
			back_2.setY(0);
			back_1.setY(960f);
		}
		flip = !flip;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (!fall) return;
		
		timer -= delta;
		if (timer <= 0) {
			// Trace: from -960, 24 steps of 40 reach 0, but the step that would reach 0 calls
			// flipBack instead, so the group cycles between -960 and -40.
			float y = backGroup.getY() + MOVE;
			if (y >= 0) flipBack();
			else backGroup.setY(y);
			
			timer = TIMER;
		}
	}
}
