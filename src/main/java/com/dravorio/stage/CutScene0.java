/*
 * Single-frame sword cut scene. It plays the ending music and slides a framed sword panel in from
 * the left. When nextPressed gets step 1, it zooms in a throw panel while the background frame
 * fades out. The scene is built with isEnding false, so it records no ending, and both the end of
 * the text and the menu button lead to Room13 through returnToGame. The actors built in populate
 * are held in fields so that onFocus and nextPressed can animate them, and each asset loaded in
 * load is stopped if it is music and then unloaded in unload.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.TextArea;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

public class CutScene0 extends CutScene {

	public CutScene0( Viewport viewport ) {
		super( viewport, false );
	}

	@Override
	public void load() {
		super.load();

		// Texture Atlases
		GdxGame.getManager().load( "png/ending_2.txt", TextureAtlas.class );
		// The etc1 atlas supplies back, sword_frame and throw_frame; the png atlas supplies only
		// the sword.
		GdxGame.getManager().load( "etc1/ending_2.atlas", TextureAtlas.class );

		// Sounds
		GdxGame.getManager().load( Snd.getPath( "mus_ending" ), Music.class );
		// Loaded as Music to match the playMusic calls in onFocus and nextPressed and the
		// stopMusic calls in unload.
		GdxGame.getManager().load( Snd.getPath( "wind_suck_in" ), Music.class );
		GdxGame.getManager().load( Snd.getPath( "sword" ), Music.class );
		GdxGame.getManager().load( Snd.getPath( "sword_throw" ), Music.class );
	}

	@Override
	public void unload() {
		super.unload();

		// Texture Atlases
		GdxGame.getManager().unload( "png/ending_2.txt" );
		GdxGame.getManager().unload( "etc1/ending_2.atlas" );

		// Music
		GdxGame.getSnd().stopMusic( "mus_ending", true );
		GdxGame.getSnd().stopMusic( "wind_suck_in", true );
		GdxGame.getSnd().stopMusic( "sword_throw", true );
		GdxGame.getSnd().stopMusic( "sword", true );

		// Music + Sounds
		GdxGame.getManager().unload( Snd.getPath( "mus_ending" ) );
		GdxGame.getManager().unload( Snd.getPath( "wind_suck_in" ) );
		GdxGame.getManager().unload( Snd.getPath( "sword" ) );
		GdxGame.getManager().unload( Snd.getPath( "sword_throw" ) );

	}

	@Override
	public void populate() {
		// Ending Music
		GdxGame.getSnd().playMusic( "mus_ending" );
		// Content Frames
		frames = new Group[1];
		for( int i = 0; i < frames.length; i++ ) {
			frames[i] = new Group();
			frames[i].setSize( 1280, 960 );
			frames[i].setVisible( false );
			content.addActor( frames[i] );
		}
		// Populate Frames
		frames[0].setVisible( true );
		TextureAtlas etc = GdxGame.getManager().get( "etc1/ending_2.atlas", TextureAtlas.class );
		TextureAtlas png = GdxGame.getManager().get( "png/ending_2.txt", TextureAtlas.class );
		//
		SimpleActor back = new SimpleActor( etc.findRegion( "back" ) );
		back.setOrigin( Align.center );
		// A 25 s zoom to 110% around the center slowly drifts the background under the text.
		back.addAction( Actions.scaleTo( 1.1f, 1.1f, 25, Interpolation.smooth ) );
		//
		swordFrame = new SimpleActor( etc.findRegion( "sword_frame" ) );
		// Centered vertically on y 480, half of the 960 frame height.
		swordFrame.setPosition( 40, 480 - swordFrame.getHeight() / 2 );
		swordFrame.setOrigin( Align.center );
		swordFrame.setScale( 1.02f );
		//
		shadow = new SimpleActor( (int) swordFrame.getWidth(), (int) swordFrame.getHeight(), new Color( 0, 0, 0, 0.3f ) );
		shadow.setPosition( swordFrame.getX(), swordFrame.getY() );
		shadow.setOrigin( Align.center );
		shadow.setScale( 1.04f );
		//
		swordFrame.moveBy( -swordFrame.getWidth() * swordFrame.getScaleX() - 40, 0 );
		shadow.moveBy( -swordFrame.getWidth() * swordFrame.getScaleX() - 40, 0 );
		//
		group = new Group();
		SimpleActor throwFrame = new SimpleActor( etc.findRegion( "throw_frame" ) );
		group.setSize( throwFrame.getWidth(), throwFrame.getHeight() );
		group.setOrigin( Align.center );
		group.addActor( throwFrame );
		// Centered 40 px left of the middle of the 1280x960 frame. It is added to content, not
		// frames[0], so fading frames[0] later leaves it visible.
		group.setPosition( 640 - group.getWidth() / 2 - 40, 480 - group.getHeight() / 2 );
		group.setVisible( false );
		//
		sword = new SimpleActor( png.findRegion( "sword" ) );
		// The sword sits inside the throw group, so it scales and fades with the group.
		sword.setPosition( 665, 375 );
		group.addActor( sword );
		//
		frames[0].addActor( back );
		frames[0].addActor( shadow );
		frames[0].addActor( swordFrame );
		content.addActor( group );

		// Add Scrolling Text
		textArea = new TextArea( Loc.getString( "cut_scene_0" ).split( ";" ), "[#04FCFB]" + Loc.getString( "skip" ) );
		textArea.setPosition( 4, GdxViewport.BOTTOM + 2 );
		content.addActor( textArea );

		// Called last, so the base populate runs only after frames and textArea exist.
		super.populate();
	}

	@Override
	public void onFocus() {
		super.onFocus();
		GdxGame.getSnd().playMusic( "sword", true, true );
		GdxGame.getSnd().playMusic( "wind_suck_in", false, true );
		// Both slide with swingOut over 1.1 s; from 1 s they shrink to scale 1 over 0.2 s, so the
		// shadow ends flush with the frame.
		swordFrame.addAction( Actions.parallel( Actions.moveBy( swordFrame.getWidth() * swordFrame.getScaleX() + 60, 0, 1.1f, Interpolation.swingOut ), Actions.sequence( Actions.delay( 1 ), Actions.scaleTo( 1, 1, 0.2f ) ) ) );
		shadow.addAction( Actions.parallel( Actions.moveBy( swordFrame.getWidth() * swordFrame.getScaleX() + 60, 0, 1.1f, Interpolation.swingOut ), Actions.sequence( Actions.delay( 1 ), Actions.scaleTo( 1, 1, 0.2f ) ) ) );
	}

	@Override
	public void nextPressed( int step ) {
		super.nextPressed( step );
		if( step == 1 ) {
			GdxGame.getSnd().playMusic( "sword_throw", true, true );
			sword.moveBy( -10, 0 );
			group.setScale( 2.2f );
			// An instant action sets alpha 0 before the group is shown. The sequence then fades it
			// to 1 over 0.4 s while it shrinks from 2.2 to 1 over 1.2 s. When that parallel ends
			// at 1.2 s, frames[0] fades out over 0.8 s and the sword starts a 26 s drift and zoom.
			group.addAction( Actions.alpha( 0 ) );
			group.setVisible( true );
			group.addAction( Actions.sequence( Actions.parallel( Actions.alpha( 1, 0.4f ), Actions.scaleTo( 1, 1, 1.2f, Interpolation.fastSlow ) ), Actions.run( new Runnable() {
				@Override
				public void run() {
					frames[0].addAction( Actions.alpha( 0, 0.8f ) );
					sword.addAction( Actions.parallel( Actions.moveBy( 30, 20, 26, Interpolation.smooth ), Actions.scaleTo( 1.2f, 1.2f, 26, Interpolation.smooth ) ) );
				}
			} ) ) );
		}
	}

	@Override
	public void endReached() {
		returnToGame();
	}

	@Override
	public void menuPressed() {
		returnToGame();
	}

	/**
	 * Follows the shutdown pattern of CutScene.endReached, but always goes to Room13 rather than
	 * the checkpoint room.
	 */
	private void returnToGame() {
		Gdx.input.setInputProcessor( null );
		textArea.close();
		addAction( Actions.sequence( Actions.delay( 0.5f ), Actions.run( new Runnable() {
			@Override
			public void run() {
				GdxGame.getSession().setHeroAnim( 1 );
				transitionTo( new Room13( getViewport() ) );
			}
		} ) ) );
	}

	private Actor swordFrame, shadow;
	private Group group;

	private Actor sword;
}
