/*
 * Builds one puzzle desk scene on top of SimpleDesk. load and unload queue and release the desk's
 * atlas and sounds through the shared manager, and populate builds its actors from that atlas, so
 * load must finish before populate runs. The scene holds a circular lock with an unlock button, a
 * color display, rotating gears, an animated monitor and a draggable pass paper. The passFound
 * flag is shared by the pass drag listener and isValid, so the pass hint is advanced once,
 * whichever happens first. openDisplay and enableUnlock act on actors made in populate, so they
 * need populate to have run.
 */
package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.CircleLock;
import com.dravorio.actor.ColorDisplay;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.listener.PaperDrag;
import com.dravorio.util.Snd;

public class Desk7 extends SimpleDesk {

	private ColorDisplay display;
	private UnlockButton unlockButton;
	/**
	 * isValid accepts this code once, for the XYZ step, before handing codes to the parent's
	 * check.
	 */
	private final static String XYZ_CODE = "185";
	/**
	 * Set on the first match of XYZ_CODE, so a repeated entry of the same code goes to
	 * super.isValid instead of powering the display and advancing hints again.
	 */
	private boolean solvedXYZ;
	/**
	 * Set either by the first drag of the pass or by solving XYZ_CODE, so the pass-related hint is
	 * skipped or advanced at most once.
	 */
	private boolean passFound;

	public Desk7(Viewport viewport, String name) {
		super(viewport, name);
	}

	public Desk7(Viewport viewport) {
		super(viewport, null);
	}

	@Override
	public void load() {
		super.load();
		// Every path queued here is released in unload by the same path, so both lists must change
		// together when an asset is added or removed.
		GdxGame.getManager().load("png/desk_7.txt", TextureAtlas.class);

		GdxGame.getManager().load(Snd.getPath("button_tick_correct"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("button_tick_press"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("button_tick_wrong"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("paper_put"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("paper_take"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("screen_change"), Sound.class);

		GdxGame.getManager().load(Snd.getPath("puzzle_9_open_colors"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_color_1"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_color_2"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("puzzle_9_panel_move"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_columns_1"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("puzzle_9_wrong_combination"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_final_open_rotating"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_digit_rectangle"), Sound.class);

	}

	@Override
	public void unload() {
		super.unload();
		GdxGame.getManager().unload("png/desk_7.txt");

		GdxGame.getManager().unload(Snd.getPath("button_tick_wrong"));
		GdxGame.getManager().unload(Snd.getPath("button_tick_press"));
		GdxGame.getManager().unload(Snd.getPath("button_tick_correct"));
		GdxGame.getManager().unload(Snd.getPath("paper_put"));
		GdxGame.getManager().unload(Snd.getPath("paper_take"));
		GdxGame.getManager().unload(Snd.getPath("screen_change"));

		GdxGame.getManager().unload(Snd.getPath("puzzle_9_open_colors"));
		GdxGame.getManager().unload(Snd.getPath("btn_color_1"));
		GdxGame.getManager().unload(Snd.getPath("btn_color_2"));
		GdxGame.getManager().unload(Snd.getPath("puzzle_9_panel_move"));
		GdxGame.getManager().unload(Snd.getPath("btn_columns_1"));
		GdxGame.getManager().unload(Snd.getPath("puzzle_9_wrong_combination"));
		GdxGame.getManager().unload(Snd.getPath("btn_final_open_rotating"));
		GdxGame.getManager().unload(Snd.getPath("btn_digit_rectangle"));

	}

	@Override
	public void populate() {
		addDefaultBack();

		// Looking up the atlas here relies on load having queued it and the manager having
		// finished loading.
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");

		CircleLock lock = new CircleLock();
		lock.setPosition(275, 480 - lock.getHeight() / 2f - 15);

		// The button and display are centred on the lock before the lock moves. The later
		// moveBy(-70, -4) shifts only the lock and button, so the display keeps the lock's earlier
		// centre, raised 13.
		unlockButton = new UnlockButton(true);
		unlockButton.setPosition(lock.getX() + lock.getWidth() / 2f - unlockButton.getWidth() / 2f,
				lock.getY() + lock.getHeight() / 2f - unlockButton.getHeight() / 2f);
		unlockButton.moveBy(-1, 23);

		display = new ColorDisplay();
		display.setPosition(lock.getX() + lock.getWidth() / 2f - display.getWidth() / 2f,
				lock.getY() + lock.getHeight() / 2f - display.getHeight() / 2f);
		display.moveBy(0, 13);

		lock.moveBy(-70, -4);
		unlockButton.moveBy(-70, -4);

		Actor line = new SimpleActor(atlas.findRegion("line"));
		// The two copies of the line frame the display: this one at its top edge, line2 at its
		// bottom edge, both starting 20 left of the display.
		line.setPosition(display.getX() - 20, display.getY() + display.getHeight() - line.getHeight());

		Actor line2 = new SimpleActor(atlas.findRegion("line"));
		line2.setPosition(line.getX(), display.getY());

		Actor back = new SimpleActor(atlas.findRegion("decor_1_back"));
		back.setPosition(10, 480 - back.getHeight() / 2);

		SimpleActor gear1 = new SimpleActor(atlas.findRegion("decor_0_big_gear"));
		gear1.setOrigin(Align.center);
		gear1.setScale(0.9f);
		// gear1 sits 95 above the panel's bottom and gear2 95 below its top. Both scale by 0.9
		// about their centres because the origin is set first.
		gear1.setPosition(back.getX() + back.getWidth() / 2 - gear1.getWidth() / 2, back.getY() + 95);

		SimpleActor gear2 = new SimpleActor(atlas.findRegion("decor_0_big_gear"));
		gear2.setOrigin(Align.center);
		gear2.setScale(0.9f);
		gear2.setPosition(gear1.getX(), back.getY() + back.getHeight() - gear2.getHeight() - 95);

		SimpleActor gear3 = new SimpleActor(atlas.findRegion("decor_0_small_gear"));
		gear3.setOrigin(Align.center);
		gear3.setPosition(back.getX() + back.getWidth() / 2 - gear3.getWidth() / 2,
				back.getY() + back.getHeight() / 2 - gear3.getHeight() / 2 - 40);

		SimpleActor gear4 = new SimpleActor(atlas.findRegion("decor_0_small_gear"));
		gear4.setOrigin(Align.center);
		gear4.setPosition(gear3.getX(), back.getY() + back.getHeight() / 2 - gear4.getHeight() / 2 + 40);

		// Big gears turn once every 3.6 s and small ones once every 2.2 s, with each pair turning
		// in opposite directions; forever repeats the turn without end.
		gear1.addAction(Actions.forever(Actions.rotateBy(-360, 3.6f)));
		gear3.addAction(Actions.forever(Actions.rotateBy(360, 2.2f)));
		gear2.addAction(Actions.forever(Actions.rotateBy(360, 3.6f)));
		gear4.addAction(Actions.forever(Actions.rotateBy(-360, 2.2f)));

		SimpleActor rightBack = new SimpleActor(atlas.findRegion("decor_0_back"));
		// Right-aligns the panel so its right edge is 10 short of x = 1280, and centres it
		// vertically on y = 480.
		rightBack.setPosition(1280 - rightBack.getWidth() - 10, 480 - rightBack.getHeight() / 2);

		SimpleActor rightGear1 = new SimpleActor(atlas.findRegion("decor_0_big_gear"));
		rightGear1.setOrigin(Align.center);
		rightGear1.setPosition(rightBack.getX() + rightBack.getWidth() / 2 - rightGear1.getWidth() / 2,
				rightBack.getY() + 19);
		rightGear1.moveBy(6, 0);
		// The origin is the centre, so scaling to 0.95 after positioning shrinks the gear in place
		// without shifting its layout position.
		rightGear1.setScale(0.95f);

		SimpleActor rightGear2 = new SimpleActor(atlas.findRegion("decor_0_big_gear"));
		rightGear2.setOrigin(Align.center);
		rightGear2.setPosition(rightGear1.getX(), rightBack.getY() + rightBack.getHeight() - rightGear2.getHeight() - 19);
		rightGear2.setScale(0.95f);

		rightGear1.addAction(Actions.forever(Actions.rotateBy(360, 5.8f)));
		rightGear2.addAction(Actions.forever(Actions.rotateBy(-360, 5.8f)));

		Array<TextureRegion> list = new Array<TextureRegion>();
		// Loads frames 0 to 4 of the indexed monitor region. At 0.14 s a frame, the looped
		// animation repeats every 0.7 s.
		for (int i = 0; i < 5; i++) {
			list.add(new TextureRegion(atlas.findRegion("decor_0_mon", i)));
		}

		SimpleAnimatedActor monitor = new SimpleAnimatedActor(0.14f, list, Animation.PlayMode.LOOP);
		monitor.setPosition(rightBack.getX() + rightBack.getWidth() / 2 - monitor.getWidth() / 2 + 17,
				rightBack.getY() + rightBack.getHeight() / 2 - monitor.getHeight() / 2);
		monitor.start();

		Actor pass = new SimpleActor(atlas.findRegion("pass"));
		// The pass starts almost fully left of x = 0, with only its rightmost 40 units on screen.
		pass.setPosition(-pass.getWidth() + 40, 650);
		pass.setOrigin(Align.center);
		pass.addListener(new PaperDrag(pass) {
			@Override
			public void dragStart(InputEvent event, float x, float y, int pointer) {
				super.dragStart(event, x, y, pointer);
				// Only the first drag advances the hint; later drags do just the parent's paper
				// drag.
				if (!passFound) {
					passFound = true;
					nextHint();
				}
			}
		});

		Actor xLabel = new SimpleActor(atlas.findRegion("x"));
		// The labels form a row 288 above the display's bottom: x sits 20 right of the display,
		// and y and z each sit 43 right of the label before them.
		xLabel.setPosition(display.getX() + display.getWidth() + 20, display.getY() + 288);

		Actor yLabel = new SimpleActor(atlas.findRegion("y"));
		yLabel.setPosition(xLabel.getX() + xLabel.getWidth() + 43, xLabel.getY());

		Actor zLabel = new SimpleActor(atlas.findRegion("z"));
		zLabel.setPosition(yLabel.getX() + yLabel.getWidth() + 43, xLabel.getY());

		// Add order sets draw order: later actors draw over earlier ones, so big gears cover small
		// ones, the lock covers the button and the pass is drawn over everything.
		content.addActor(back);

		content.addActor(gear3);
		content.addActor(gear4);

		content.addActor(gear1);
		content.addActor(gear2);

		content.addActor(rightBack);
		content.addActor(rightGear1);
		content.addActor(rightGear2);
		content.addActor(monitor);

		content.addActor(xLabel);
		content.addActor(yLabel);
		content.addActor(zLabel);

		content.addActor(unlockButton);
		content.addActor(lock);
		content.addActor(line);
		content.addActor(line2);
		content.addActor(display);

		content.addActor(pass);

		super.populate();
	}

	public void openDisplay() {
		// The sound plays at once, while the display waits 0.4 s, then slides over 2.6 s until its
		// right edge reaches x = 1280, keeping its y.
		GdxGame.getSnd().playSound("puzzle_9_panel_move");
		display.addAction(Actions.sequence(Actions.delay(0.4f),
				Actions.moveTo(1280 - display.getWidth(), display.getY(), 2.6f, Interpolation.slowFast)));
		// The hint advances at once, not when the slide ends.
		nextHint();
	}

	@Override
	public boolean isValid(String code) {
		// Only the first match is handled here. It powers the display and returns true without
		// asking super.isValid.
		if (!solvedXYZ && code.equals(XYZ_CODE)) {
			solvedXYZ = true;
			display.powerOn();

			// Example: if the code is entered before the pass is dragged, nextHint runs twice
			// here; if it is entered after, it runs once.
			nextHint();
			// skip the hint for finding the pass if it was never picked up
			if (!passFound) {
				passFound = true;
				nextHint();
			}
			return true;
		}
		return super.isValid(code);
	}

	public void enableUnlock() {
		// unlockButton is created in populate, so this needs populate to have run first.
		unlockButton.powerOn();
	}

}
