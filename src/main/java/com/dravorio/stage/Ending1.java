package com.dravorio.stage;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.TextArea;
import com.dravorio.cube.GdxViewport;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

/**
 * Ending told by its text alone on a black frame. Ending2 to Ending5 are the same scene with their
 * own text; the class name is the ending's save key.
 */
public class Ending1 extends CutScene {

	private final int number;

	public Ending1(Viewport viewport) {
		this(viewport, 1);
	}

	protected Ending1(Viewport viewport, int number) {
		super(viewport, true);
		this.number = number;
	}

	@Override
	public void load() {
		super.load();
		GdxGame.getManager().load(Snd.getPath("mus_ending"), Music.class);
	}

	@Override
	public void unload() {
		super.unload();
		GdxGame.getSnd().stopMusic("mus_ending", true);
		GdxGame.getManager().unload(Snd.getPath("mus_ending"));
	}

	@Override
	public void populate() {
		GdxGame.getSnd().playMusic("mus_ending");

		frames = new Group[1];
		frames[0] = new Group();
		frames[0].setSize(1280f, 960f);
		frames[0].addActor(new SimpleActor(1280, 960, Color.BLACK));
		content.addActor(frames[0]);

		textArea = new TextArea(Loc.getString(String.format("ending_%s", number)).split(";"), "[#04FCFB]" + Loc.getString("to_menu"));
		textArea.setPosition(4, GdxViewport.BOTTOM + 2);
		content.addActor(textArea);

		super.populate();
	}
}
