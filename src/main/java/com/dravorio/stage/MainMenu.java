/*
 * Builds and animates the main menu screen. load queues atlases and sounds on the shared asset
 * manager, and populate reads them back to build the screen: a background group with a centred
 * circle, a gate, the menu, a hidden secrets button with a same-sized slot and a key item beneath
 * it, and a hidden intro link. populate then starts the menu music. onFocus opens the gate, zooms
 * the background and, after 1.2 s, spawns the buttons one after another. removeSecretsButton shows
 * the slot and the key, and secretsButtonCheck glides the button back into the slot when the two
 * overlap.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.Gate;
import com.dravorio.actor.Link;
import com.dravorio.actor.Menu;
import com.dravorio.actor.SecretsButton;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

public class MainMenu extends SimpleStage {

	private Group backGroup;
	private Actor circle;
	private Gate gate;

	private Menu menu;

	private SimpleActor hole;
	private Actor item;
	private SecretsButton secretsButton;

	private Link watchIntro;

	public MainMenu(Viewport viewport) {
		super(viewport);
	}

	/**
	 * Only queues the assets; populate fetches them with get, so it can run only after the manager
	 * has finished loading these files.
	 */
	@Override
	public void load() {
		super.load();

		GdxGame.getManager().load("png/gate.txt", TextureAtlas.class);

		GdxGame.getManager().load("etc1/menu.atlas", TextureAtlas.class);

		GdxGame.getManager().load(Snd.getPath("mus_menu"), Music.class);
		GdxGame.getManager().load(Snd.getPath("puzzle_open"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_digit_5_put"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_digit_5_pick"), Sound.class);

	}

	@Override
	public void unload() {
		super.unload();

		GdxGame.getManager().unload("png/gate.txt");

		GdxGame.getManager().unload("etc1/menu.atlas");

		GdxGame.getManager().unload(Snd.getPath("puzzle_open"));
		GdxGame.getManager().unload(Snd.getPath("btn_digit_5_put"));
		GdxGame.getManager().unload(Snd.getPath("btn_digit_5_pick"));

	}

	@Override
	public void populate() {
		super.populate();

		TextureAtlas atlas = GdxGame.getManager().get("etc1/menu.atlas");
		TextureAtlas atlas2 = GdxGame.getManager().get("png/gate.txt");

		Actor back;
		back = new SimpleActor(atlas.findRegion("back"));
		backGroup = new Group();
		backGroup.addActor(back);
		backGroup.setSize(back.getWidth(), back.getHeight());
		backGroup.setOrigin(Align.center);

		circle = new SimpleActor(atlas2.findRegion("circle"));
		circle.setOrigin(Align.center);
		// Centres the circle inside the background group, in the group's own coordinates, so it
		// moves and scales with the background.
		circle.setPosition(backGroup.getWidth() / 2f - circle.getWidth() / 2f,
				backGroup.getHeight() / 2f - circle.getHeight() / 2f);

		backGroup.addActor(circle);

		gate = new Gate();

		menu = new Menu();
		// Centres the menu on the point (640, 480); a menu 400 wide, for example, gets x = 640 -
		// 200 = 440.
		menu.setPosition(640f - menu.getWidth() / 2f,
				480f - menu.getHeight() / 2f);

		// The label is prefixed with a colour markup tag, and clicking the button opens the Items
		// stage.
		secretsButton = new SecretsButton(270f, 60f, "[#009FDD]" + Prefs.getSecretsButtonText()) {
			@Override
			public void clicked() {
				super.clicked();

				transitionTo(new Items(getViewport()));
			}
		};

		secretsButton.setPosition(menu.getX() + menu.getWidth() / 2f - secretsButton.getWidth() / 2f,
				menu.getY() + menu.getHeight() / 2f - secretsButton.getHeight() / 2f);
		secretsButton.setFontScale(1.16f);
		// Stays hidden until spawnButtons schedules its spawn.
		secretsButton.setVisible(false);

		// Same 270x60 size as the secrets button, placed on top of it. secretsButtonCheck tests
		// overlap against this slot.
		hole = new SimpleActor(270, 60, new Color(1f, 1f, 1f, 1f));
		hole.setPosition(secretsButton.getX(), secretsButton.getY());
		hole.setVisible(false);

		final Actor icon = new SimpleActor(atlas2.findRegion("key_icon"));

		// The key sits centred under the secrets button and is scaled to 0.7 about its centre, so
		// it is covered until the button is lifted.
		item = new SimpleActor(atlas2.findRegion("key_item"));
		item.setOrigin(Align.center);
		item.setScale(0.7f);
		item.setPosition(secretsButton.getX() + secretsButton.getWidth() / 2f - item.getWidth() / 2f,
				secretsButton.getY() + secretsButton.getHeight() / 2f - item.getHeight() / 2f);
		item.setVisible(false);
		item.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Id 6 is the same id removeSecretsButton checks, so once the key is recorded as
				// found it is not shown again.
				openPopup(new FoundItem(item, icon, 6));
			}
		});

		watchIntro = new Link("[WHITE]" + Loc.getString("watch_intro")) {
			@Override
			public void clicked() {
				super.clicked();

				Menu.stopMenuMusic();

				transitionTo(new Intro(getViewport()));
			}
		};
		// Pins the link to the top-left corner, with its top edge on GdxViewport.TOP.
		watchIntro.setPosition(0, GdxViewport.TOP - watchIntro.getHeight());
		watchIntro.setVisible(false);

		// Later children draw on top: the secrets button covers the slot and the key, and the
		// gate, added last, covers everything while it opens.
		content.addActor(backGroup);
		content.addActor(menu);
		content.addActor(watchIntro);
		content.addActor(hole);
		content.addActor(item);
		content.addActor(secretsButton);
		content.addActor(gate);

		// Room11 reads this session flag to choose between Room12 and Room13, so returning to the
		// menu resets that choice.
		GdxGame.getSession().setHeadDestroyed(false);

		GdxGame.getSnd().playMusic("mus_menu");
	}

	/**
	 * Asks for a review only once Room3 is solved and no review has been requested before.
	 */
	private void runReviewFlow() {
		if (Prefs.isReviewRequested()) return;
		if (!Prefs.isSolved("Room3")) return;

		GdxGame.self().requestReview();
	}

	@Override
	public void onFocus() {
		super.onFocus();

		// On this timeline the gate starts at once and the background zooms from 0.8 s to 1.4 s.
		// The buttons begin spawning at 1.2 s, while the zoom is still running.
		gate.open();

		backGroup.addAction(Actions.sequence(
				Actions.delay(0.8f),
				Actions.scaleTo(1.1f, 1.1f, 0.6f, Interpolation.smooth)
		));

		addAction(Actions.sequence(
				Actions.delay(1.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						spawnButtons();
						runReviewFlow();
					}
				})
		));

		// One cycle turns the circle back and forth and takes 48 s, so it ends at its starting
		// angle.
		circle.addAction(Actions.forever(Actions.sequence(
				Actions.rotateBy(-360f, 24f, Interpolation.smooth),
				Actions.rotateBy(360f, 24f, Interpolation.smooth)
		)));
	}

	public void removeSecretsButton() {
		hole.setVisible(true);
		// The slot is always shown, but the key only while item 6 has not been found.
		item.setVisible(!Prefs.isItemFound(6));

		GdxGame.getSnd().playSound("btn_digit_5_pick");
	}

	public void secretsButtonCheck() {
		GdxGame.getSnd().playSound("btn_digit_5_put");

		// Hitboxes are tested as convex polygons. With no overlap nothing moves, and the button
		// stays where it was dropped.
		if (Intersector.overlapConvexPolygons(hole.getHitbox(), secretsButton.getHitbox())) {
			secretsButton.removed = false;
			secretsButton.addAction(Actions.sequence(
					Actions.moveTo(hole.getX(), hole.getY(), 0.3f, Interpolation.smooth),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The slot and the key are hidden only after the 0.3 s glide ends, so
							// the button covers them as it moves.
							hole.setVisible(false);
							item.setVisible(false);
						}
					})
			));
		}
	}

	/**
	 * The delay grows by 0.1 s per button. With four menu buttons, the spawns come at 0.1, 0.2,
	 * 0.3 (secrets), 0.4 and 0.5 s. With fewer than three menu buttons, the secrets button never
	 * spawns.
	 */
	private void spawnButtons() {
		watchIntro.spawn();

		float delay = 0.1f;
		for (int i = 0; i < menu.buttons.size; i++) {
			if (i == 2) { // кнопка secrets появляется перед третьей кнопкой меню
				secretsButton.addAction(Actions.sequence(
					Actions.delay(delay),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							secretsButton.spawn();
						}
					})
				));

				delay += 0.1;
			}

			// i changes as the loop runs, so a final copy is needed for the anonymous Runnable to
			// capture it.
			final int index = i;
			menu.buttons.get(i).addAction(Actions.sequence(
					Actions.delay(delay),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							menu.buttons.get(index).spawn();
						}
					})
			));

			delay += 0.1;
		}
	}

	@Override
	public boolean keyUp(int keyCode) {
		// Exits only when no popup is open; in every other case the key goes to the superclass.
		if ((keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) && popup == null) {
			Menu.stopMenuMusic();
			Gdx.app.exit();

			return true;
		}

		return super.keyUp(keyCode);
	}

}
