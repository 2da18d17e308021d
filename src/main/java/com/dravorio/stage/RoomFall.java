/*
 * Shows a fall: a black 1280 by 715 cover, hero animation 6 and an arrowless tube from Room3. Once
 * focused, after 1.8 s it bumps the session's fall counter and ends in Ending0, or in Ending1 once
 * that count passes FALL_LIMIT.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;

public class RoomFall extends SimpleRoom {
    private static final int FALL_LIMIT = 2;

    public RoomFall( Viewport viewport ) {
        super( viewport );
    }

    @Override
    public void populate() {
        super.populate();
        SimpleActor actor = new SimpleActor(
            1280, 715, new Color( 0f, 0f, 0f, 1f ) );
        content.addActor( actor );
        GdxGame.getSession().setHeroAnim( 6 );
        addNoArrowTube( LEFT, TOP, "Room3" );
        addHero();
    }

    @Override
    public void onFocus() {
        addAction( Actions.sequence(
            Actions.delay( 1.8f ),
            Actions.run( new Runnable() {
                @Override
                public void run() {
                    GdxGame.getSession().setSkipRoomUnload( false );
                    // With FALL_LIMIT 2, a returned count of 3 or more resets the counter and
                    // picks Ending1; 1 or 2 picks Ending0.
                    if ( GdxGame.getSession().incFall() > FALL_LIMIT ) {
                        GdxGame.getSession().resetFallCounter();
                        transitionTo( new Ending1( getViewport() ) );
                    } else {
                        transitionTo( new Ending0( getViewport() ) );
                    }
                }
            } )
        ) );
    }
}
