/*
 * Builds room 11, whose enter, idle and ladder-up sounds are overridden with exterior variants.
 * The room has a forest backdrop, a tube down to Room10, a wooden door and the Desk3 desk, plus a
 * floating figure that drifts on two looping paths. The door leads to Room13 if the session's
 * head-destroyed flag is set, and to Room12 otherwise; MainMenu clears that flag. Clicking the
 * figure after item 7 is found zooms it to the screen centre and moves on to Ending5.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Prefs;

public class Room11 extends SimpleRoom {

	public Room11(Viewport viewport) {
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

		SimpleActor forest = new SimpleActor(atlas.findRegion("forest_back"));

		// ---- летающая бабка

		final Actor yaga = new SimpleActor(roomAtlas.findRegion("yaga"));
		yaga.setPosition(500f, 575f);
		yaga.setScale(0.6f);
		yaga.setOrigin(Align.center);
		yaga.addAction(Actions.alpha(0.95f));
		// Two endless loops run at the same time. The vertical one moves -6, +12, -6 over 3.2 s
		// and the horizontal one -11, +22, -11 over 5.2 s. Each nets zero, so the figure stays
		// near (500, 575), but the different periods keep the path from repeating as a simple
		// line.
		yaga.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0f, -6f, 0.8f, Interpolation.smooth),
				Actions.moveBy(0f, 12f, 1.6f, Interpolation.smooth),
				Actions.moveBy(0f, -6f, 0.8f)
		)));

		yaga.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(-11f, 0f, 1.3f, Interpolation.smooth),
				Actions.moveBy(22f, 0f, 2.6f, Interpolation.smooth),
				Actions.moveBy(-11f, 0f, 1.3f)
		)));

		yaga.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Pressing shrinks the figure to 0.57, and both release and a pointer leaving it
				// restore 0.6, so it gives press feedback.
				yaga.setScale(0.57f);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				yaga.setScale(0.6f);

				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				yaga.setScale(0.6f);

				super.exit(event, x, y, pointer, toActor);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				GdxGame.getSnd().playSound("btn_metal");

				// The sound plays on every click. The figure is cleared only once item 7 is found,
				// which drops its looping actions and listeners, so later clicks do nothing.
				if (Prefs.isItemFound(7)) {
					yaga.clear();

					// The figure scales sixfold about its centre while its position moves so that
					// it ends centred on (640, 480); both actions take 0.5 s.
					yaga.addAction(Actions.parallel(
							Actions.scaleTo(6f, 6f, 0.5f, Interpolation.fastSlow),
							Actions.moveTo(640f - yaga.getWidth() / 2f,
									480f - yaga.getHeight() / 2f,
									0.5f, Interpolation.fastSlow)
					));

					GdxGame.getSession().setSkipRoomUnload(false);
					transitionTo(new Ending5(getViewport()));
				}
			}
		});

		// The forest is added first, so everything after it draws on top.
		content.addActor(forest);

		// лестница
		addTube(LEFT, BOTTOM, "Room10");

		// выход на голову
		if (GdxGame.getSession().isHeadDestroyed()) {
			addWoodDoor("Room13");
		} else {
			addWoodDoor("Room12");
		}

		// стол
		addDesk("Desk3");

		addHero();

		fixAnimPos2();

		addExitButton();

		// The figure is added last, so it draws above the hero and the exit button.
		content.addActor(yaga);
	}

}
