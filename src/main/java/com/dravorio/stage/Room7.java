/*
 * Builds the exterior room with a background, a hovering ship, a sword pickup that is only placed
 * while item 2 is still unfound, an invisible portal back to Room5 with a nudging arrow, an open
 * door to Room8, the hero and the exit button. Actors are added to content back to front, so the
 * background is added first and the hero and exit button last. Enter and idle play
 * exterior-specific hero sounds.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Prefs;

public class Room7 extends SimpleRoom {
    public Room7( Viewport viewport ) {
        super( viewport, true );
    }

    @Override
    public void playEnter() {
        GdxGame.getSnd().playSound( "hero_enter_exterior" );
    }

    @Override
    public void playIDLE() {
        GdxGame.getSnd().playSound( "hero_idle_exterior" );
    }

    @Override
    public void populate() {
        super.populate();
        var backAtlas = (TextureAtlas) GdxGame.getManager().get( "etc1/room.atlas" );
        var atlas = (TextureAtlas) GdxGame.getManager().get( "png/room.txt" );
        var back = new SimpleActor( backAtlas.findRegion( "planet_back" ) );
        Actor shipActor = new SimpleActor( atlas.findRegion( "ufo" ) );
        // The ship rests at (600, 620), and both looping actions below move it relative to that
        // point.
        shipActor.setPosition( 600f, 620f );
        shipActor.addAction( Actions.alpha( 0.95f ) );
        // The steps -6, +12 and -6 over 0.8, 1.6 and 0.8 s add up to zero, so the ship bobs 620 →
        // 614 → 626 → 620 every 3.2 s without drifting.
        shipActor.addAction( Actions.forever( Actions.sequence(
            Actions.moveBy( 0f, -6f, 0.8f, Interpolation.smooth ),
            Actions.moveBy( 0f, 12f, 1.6f, Interpolation.smooth ),
            Actions.moveBy( 0f, -6f, 0.8f )
        ) ) );
        // This runs alongside the vertical loop on the same actor: 600 → 589 → 611 → 600 every 5.2
        // s, so the two periods keep the path from repeating in step.
        shipActor.addAction( Actions.forever( Actions.sequence(
            Actions.moveBy( -11f, 0f, 1.3f, Interpolation.smooth ),
            Actions.moveBy( 22f, 0f, 2.6f, Interpolation.smooth ),
            Actions.moveBy( -11f, 0f, 1.3f )
        ) ) );
        content.addActor( back );
        content.addActor( shipActor );
        // The id 2 here must match the id given to FoundItem below, or the sword would keep
        // reappearing after it is picked up.
        if ( !Prefs.isItemFound( 2 ) ) {
            Actor item = new SimpleActor( atlas.findRegion( "sword_item" ) );
            Actor icon = new SimpleActor( atlas.findRegion( "sword_icon" ) );
            item.setPosition( 823f, 291f );
            item.setScale( 1.5f );
            item.addListener( new ClickListener() {
                @Override
                public void clicked( InputEvent event, float x, float y ) {
                    super.clicked( event, x, y );
                    // The popup receives the actor that was clicked, its icon and the item id.
                    openPopup( new FoundItem( item, icon, 2 ) );
                }
            } );
            content.addActor( item );
        }
        addPortal();
        addOpenDoor( RIGHT, "Room8" );
        addHero();
        fixAnimPos();
        addExitButton();
    }

    private void addPortal() {
        // The touch area is fully transparent and 110 by 360, so it is clickable but unseen.
        Actor portal = new SimpleActor( 110, 360, new Color( 1f, 1f, 1f, 0f ) );
        portal.setPosition( 310f - 56f, 260f );
        portal.addListener( new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                super.clicked( event, x, y );
                // Before leaving, this sets hero animation 2, asks the session to skip the room
                // unload, and stores Room5 as the checkpoint before the transition.
                GdxGame.getSession().setHeroAnim( 2, false );
                GdxGame.getSession().setSkipRoomUnload( true );
                Prefs.setCheckpoint( "Room5" );
                transitionTo( new Room5( getViewport() ) );
            }
        } );
        content.addActor( portal );
        var atlas = (TextureAtlas) GdxGame.getManager().get( "png/room.txt" );
        Actor icon = new SimpleActor( atlas.findRegion( "go_left" ) );
        icon.setOrigin( Align.center );
        icon.setScale( 0.68f );
        // The icon's unscaled centre sits 50 px right of and above the portal's centre (309, 440),
        // at (359, 490); scaling about Align.center keeps it there.
        icon.setPosition(
            portal.getX() + portal.getWidth() / 2f - icon.getWidth() / 2f + 50f,
            portal.getY() + portal.getHeight() / 2f - icon.getHeight() / 2f + 50f
        );
        // The icon is added after the portal, so it lies on top; disabling touch lets taps on it
        // reach the portal.
        icon.setTouchable( Touchable.disabled );
        content.addActor( icon );
        // The -8 then +8 nudge nets zero every 0.5 s, so the arrow never wanders.
        icon.addAction( Actions.forever( Actions.sequence(
            Actions.moveBy( -8f, 0f, 0.2f, Interpolation.swingOut ),
            Actions.moveBy( 8f, 0f, 0.3f )
        ) ) );
    }
}
