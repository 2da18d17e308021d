/*
 * Yes/no confirmation popup that asks whether to use an item. The question is the localized
 * use_query template filled with the item's localized name. The two buttons close the popup
 * through the SimpleStage with ACTION_USE_YES or ACTION_USE_NO, and a back press counts as no.
 */
package com.dravorio.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Loc;

public class UseItem extends SimplePopup {

	public UseItem( int itemId ) {
		super( 660, 220 );
		// The name key is built from the id, so itemId 3 gives item_3_name, and that localized
		// name fills the use_query format string.
		String query = String.format( Loc.getString( "use_query" ), Loc.getString( String.format( "item_%s_name", itemId ) ) );
		Label textLabel = new Label( query, GdxGame.self().getFontStyle() );
		textLabel.setWrap( true );
		textLabel.setAlignment( Align.center );
		// The 660 width minus 40 gives a 620-wide label, which the next line centers horizontally.
		textLabel.setWidth( getWidth() - 40 );
		// The +30 raises the text above the vertical center, leaving room for the buttons along y
		// 20.
		textLabel.setPosition( getWidth() / 2 - textLabel.getWidth() / 2, getHeight() / 2 - textLabel.getHeight() / 2 + 30 );
		textLabel.setFontScale( 1.1f );
		VirtualButton yesBtn = new VirtualButton( 250, 50, COLOR + Loc.getString( "yes" ), COLOR ) {
			@Override
			public void clicked() {
				super.clicked();
				((SimpleStage) getStage()).closePopup( ACTION_USE_YES );
			}
		};
		yesBtn.setPosition( 20, 20 );
		// Both buttons start hidden; spawn is called on yes at once and on no after the 0.2 s
		// delay below, which staggers their appearance.
		yesBtn.setVisible( false );
		yesBtn.spawn();
		final VirtualButton noBtn = new VirtualButton( yesBtn.getWidth(), yesBtn.getHeight(), COLOR + Loc.getString( "no" ), COLOR ) {
			@Override
			public void clicked() {
				super.clicked();
				((SimpleStage) getStage()).closePopup( ACTION_USE_NO );
			}
		};
		// Mirrors yes: same size and y, placed 20 px in from the right edge.
		noBtn.setPosition( getWidth() - 20 - noBtn.getWidth(), yesBtn.getY() );
		noBtn.setVisible( false );
		addAction( Actions.sequence( Actions.delay( 0.2f ), Actions.run( new Runnable() {
			@Override
			public void run() {
				noBtn.spawn();
			}
		} ) ) );
		addActor( textLabel );
		addActor( yesBtn );
		addActor( noBtn );
	}

	@Override
	public void onBackPressed() {
		((SimpleStage) getStage()).closePopup( ACTION_USE_NO );
	}
}
