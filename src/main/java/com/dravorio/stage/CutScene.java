/*
 * Base stage for text-driven cut scenes. Subclasses fill frames with Groups and set textArea
 * during populate; this class loads the text-box assets, opens the text area on focus and swaps
 * frames behind the fading blind. When isEnding is set, construction records the ending in Prefs
 * under the class's simple name and populate adds an EndTitle. Every exit path turns input off,
 * closes the text area and then acts after 0.5 s; frameOnPopulate, frameOnFocus and nextPressed
 * are empty hooks for subclasses.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.EndTitle;
import com.dravorio.actor.TextArea;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

public class CutScene extends SimpleStage {

	/**
	 * Indexed by current; nextFrame reads frames[current + 1], so that slot must exist before it
	 * is called.
	 */
	public Group[] frames;

	public EndTitle title;
	public TextArea textArea;
	public int current;

	public CutScene( Viewport viewport, boolean isEnding ) {
		super( viewport );
		// The assignment inside the condition both stores and tests the flag, so the ending is
		// recorded as soon as the stage is constructed, before it is loaded or shown.
		if( (this.isEnding = isEnding) ) Prefs.setEndingFound( getClass().getSimpleName() );
	}

	@Override
	public void load() {
		super.load();

		// TextArea
		GdxGame.getManager().load( "png/text_area.txt", TextureAtlas.class );

		// Sounds
		GdxGame.getManager().load( Snd.getPath( "textbox_open" ), Sound.class );
		GdxGame.getManager().load( Snd.getPath( "textbox_close" ), Sound.class );
	}

	@Override
	public void unload() {
		// Each path that load registers is unloaded here, so the AssetManager's reference counts
		// balance.
		super.unload();

		// TextArea
		GdxGame.getManager().unload( "png/text_area.txt" );

		// Sounds
		GdxGame.getManager().unload( Snd.getPath( "textbox_close" ) );
		GdxGame.getManager().unload( Snd.getPath( "textbox_open" ) );
	}

	@Override
	public void populate() {
		super.populate();

		// Ending Title
		if( isEnding ) {
			title = new EndTitle();
			content.addActor( title );
		}
	}

	@Override
	public void onFocus() {
		super.onFocus();
		// textArea must already be set by the subclass's populate, or this throws.
		textArea.open();
		if( title != null ) title.spawn();
	}

	public void frameOnPopulate( int index ) {

	}

	public void frameOnFocus( int step ) {

	}

	/**
	 * Order: input off and text closed; after 0.5 s the blind fades in over 0.4 s; the frame swap
	 * happens while the scene is hidden; the blind fades out; input returns and the text reopens;
	 * 0.5 s later frameOnFocus gets the text area's current step.
	 */
	public void nextFrame() {
		Gdx.input.setInputProcessor( null );
		textArea.close();
		blind.addAction( Actions.sequence( Actions.delay( 0.5f ), Actions.alpha( 1, 0.4f ), Actions.run( new Runnable() {
			@Override
			public void run() {
				clearFrame( frames[current] );
				current++;
				frameOnPopulate( current );
				frames[current].setVisible( true );
			}
		} ), Actions.alpha( 0, 0.4f ), Actions.run( new Runnable() {
			@Override
			public void run() {
				Gdx.input.setInputProcessor( CutScene.this );
				textArea.open();
			}
		} ), Actions.delay( 0.5f ), Actions.run( new Runnable() {
			@Override
			public void run() {
				frameOnFocus( textArea.getStep() );
			}
		} ) ) );
	}

	public void nextPressed( int step ) {

	}

	private void clearFrame( Group frame ) {
		// Children are copied to an array first, because remove() edits the child list being
		// iterated. The frame is hidden only inside the loop, so a frame with no children stays
		// visible.
		for( Actor actor : frame.getChildren().toArray() ) {
			actor.clearActions();
			actor.remove();
			frame.setVisible( false );
		}
	}

	public void menuPressed() {
		Gdx.input.setInputProcessor( null );
		textArea.close();
		addAction( Actions.sequence( Actions.delay( 0.5f ), Actions.run( new Runnable() {
			@Override
			public void run() {
				transitionTo( new MainMenu( getViewport() ) );
			}
		} ) ) );
	}

	public void endReached() {
		// Only ending scenes respond here; in other scenes nothing happens and input stays live.
		if( isEnding ) {
			Gdx.input.setInputProcessor( null );
			textArea.close();
			addAction( Actions.sequence( Actions.delay( 0.5f ), Actions.run( new Runnable() {
				@Override
				public void run() {
					// Sets the hero animation before moving to the checkpoint room returned by
					// Prefs.
					GdxGame.getSession().setHeroAnim( 1 );
					transitionTo( Prefs.getCheckpointRoom( getViewport() ) );
				}
			} ) ) );
		}
	}

	@Override
	public boolean keyUp( int keyCode ) {
		// Back and escape are swallowed unless a popup is open
		if( (keyCode != Input.Keys.BACK && keyCode != Input.Keys.ESCAPE) || popup != null ) return super.keyUp( keyCode );
		return true;
	}

	private boolean isEnding;
}
