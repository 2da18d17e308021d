/*
 * Builds a monitor panel from the desk_7 atlas: a back plate, a color keypad raised up behind the
 * front frame, a hidden animated screen, a code lock and a power button next to it. Pressing the
 * button passes the SimpleDesk stage's isValid result for the lock's code to checkCallback.
 * powerOn, called from outside, pops the screen open, starts its repeating animation and slides
 * the keypad down with its buttons enabled.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleDesk;

public class ColorDisplay extends Group {

	/**
	 * Scaled almost to nothing and hidden until powerOn runs its open animation.
	 */
	private SimpleAnimatedActor screen;
	private ColorKeypad keypad;

	public ColorDisplay() {
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");
		Actor container = new SimpleActor(atlas.findRegion("monitor_back"));
		Actor monitor = new SimpleActor(atlas.findRegion("monitor_front"));
		monitor.setTouchable(Touchable.disabled);
		
		setSize(container.getWidth(), container.getHeight());
		
		CodeLock2 lock = new CodeLock2();
		// Placed 190 px in from the right edge; the power button is positioned from the lock's
		// coordinates, so the lock must be placed first.
		lock.setPosition(getWidth() - 190, 100 + 1);
		
		final PowerButton b = new PowerButton() {
			@Override
			public void clicked() {
				super.clicked();
				
				// getStage() is cast to SimpleDesk, so this panel must sit on such a stage or the
				// click throws ClassCastException.
				checkCallback(((SimpleDesk)getStage()).isValid(lock.getCode()));
			}
		};
		
		b.setPosition(lock.getX() + 25, lock.getY() + lock.getHeight() / 2 - b.getHeight() / 2);

		Array<TextureRegion> regions = new Array<TextureRegion>();
		for (int i = 0; i < 5; i++) {
			regions.add(new TextureRegion(atlas.findRegion("screen", i)));
		}

		screen = new SimpleAnimatedActor(0.18f, regions, Animation.PlayMode.LOOP_PINGPONG);
		screen.setPosition(64, getHeight() - screen.getHeight() - 36);
		screen.setOrigin(Align.center);
		screen.setVisible(false);
		// Starts as a tiny point around its centered origin; powerOn grows it first in width, then
		// in height.
		screen.setScale(.01f);

		keypad = new ColorKeypad();
		keypad.setPosition(41, 18);
		// Raised by its height minus 50; powerOn later moves it down by exactly the same amount,
		// back to y = 18.
		keypad.moveBy(0, keypad.getHeight() - 50);
		
		// Add order is draw order: the keypad is drawn under the monitor front, and the screen,
		// lock and button draw over both.
		addActor(container);
		addActor(keypad);
		addActor(monitor);
		addActor(screen);
		addActor(lock);
		addActor(b);
	}
	
	public void powerOn() {
		GdxGame.getSnd().playSound("screen_change");
		
		// Width grows from 0.01 to 1 in 0.2 s while height stays at 0.01, then height swings out
		// to 1 in 0.3 s; only after that does the Runnable start the loop and release the keypad.
		screen.addAction(Actions.sequence(
				Actions.visible(true),
				Actions.scaleTo(1, .01f, .2f),
				Actions.scaleTo(1, 1, .3f, Interpolation.swingOut),
				Actions.run(new Runnable() {

					@Override
					public void run() {									
						// Endless cycle: play the animation for frameDuration × (frameCount + 3),
						// e.g. 0.18 × (5 + 3) = 1.44 s when frameCount is 5, then stop on frame 0
						// and rest 4 s.
						screen.addAction(Actions.forever(
								Actions.sequence(
										Actions.run(new Runnable() {
											
											@Override
											public void run() {
												screen.start();
											}
										}),
										Actions.delay(screen.frameDuration * (screen.frameCount + 3)),
										Actions.run(new Runnable() {
											
											@Override
											public void run() {
												screen.stop();
												screen.setCurrentFrame(0);
											}
										}),
										Actions.delay(4f))));		
													
						GdxGame.getSnd().playSound("puzzle_9_open_colors");
						
						keypad.addAction(Actions.moveBy(0, -(keypad.getHeight() - 50), 1f, Interpolation.bounceOut));
						// Buttons are enabled at once, while the keypad is still sliding down
						// during the next second.
						keypad.enableEnter();
					}
				})));
	}
}
