/*
 * Builds the settings screen: a background, an animated lamp, a column of option buttons and a
 * credits panel. The buttons start hidden and are spawned one after another each time the stage
 * gains focus. The credits button hides them all and shows the panel, while the back button or the
 * BACK or ESCAPE key either closes the panel or returns to MainMenu, depending on isCreditsScreen.
 * Switching language makes the panel and every button restyle and rebuild its label, and
 * updateAdsButtonText reuses that same refresh.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.Credits;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class Settings extends SimpleStage {
    /**
     * Address opened by the privacy policy button.
     */
    private static final String PP_LINK = "https://studio.example/privacy-policy";

    /**
     * The panel shown in place of the buttons; it is assigned in populate after fillButtons runs,
     * which is fine because handlers read it only when clicked.
     */
    private Credits credits;
    /**
     * Holds the buttons in layout and spawn order; back must stay the last entry, because
     * onShowCredits and keyUp reach it through size - 1.
     */
    private List<VirtualButton> buttons;
    /**
     * True while the credits panel is up; it decides whether back closes the panel or leaves the
     * screen.
     */
    private boolean isCreditsScreen;

    public Settings( Viewport viewport ) {
        super( viewport );
    }

    @Override
    public void load() {
        super.load();
        // Both atlases are read with get in populate and released in unload, so they must have
        // finished loading before populate runs.
        GdxGame.getManager().load( "png/settings.txt", TextureAtlas.class );
        GdxGame.getManager().load( "etc1/settings.atlas", TextureAtlas.class );
    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload( "png/settings.txt" );
        GdxGame.getManager().unload( "etc1/settings.atlas" );
    }

    @Override
    public void populate() {
        super.populate();
        var etc = (TextureAtlas) GdxGame.getManager().get( "etc1/settings.atlas" );
        var atlas = (TextureAtlas) GdxGame.getManager().get( "png/settings.txt" );
        var back = new SimpleActor( etc.findRegion( "back" ) );
        Array<TextureRegion> frames = new Array<>();
        // The lamp uses four frames with indices 0 to 3, each shown for 0.25 s; ping-pong plays
        // them 0,1,2,3,2,1 and so on.
        for ( int i = 0; i < 4; i++ )
            frames.add( new TextureRegion( atlas.findRegion( "lamp", i ) ) );
        var lamp = new SimpleAnimatedActor( 0.25f, frames, Animation.PlayMode.LOOP_PINGPONG );
        // This puts the lamp's right edge 4 px inside the 1280 width and centres it vertically at
        // y 485.
        lamp.setPosition( 1280f - lamp.getWidth() - 4f, 480f - lamp.getHeight() / 2f + 5f );
        lamp.start();
        content.addActor( back );
        content.addActor( lamp );
        fillButtons();
        credits = new Credits();
        // The panel is centred on (640, 480), and being added after the buttons, it draws above
        // them.
        credits.setPosition( 640f - credits.getWidth() / 2f, 480f - credits.getHeight() / 2f );
        content.addActor( credits );
    }

    public void onShowCredits() {
        isCreditsScreen = true;
        // Only the last entry, the back button, comes back while credits are shown.
        buttons.get( buttons.size() - 1 ).spawn();
    }

    public void onHideCredits() {
        isCreditsScreen = false;
        // Every button, back included, is respawned with the usual stagger.
        spawnButtons();
    }

    private void fillButtons() {
        buttons = new ArrayList<>();
        float w = 360f;
        float h = 50f;
        // Each button's onSwitchLanguage resets the font style and rebuilds its label from current
        // settings, so it also works as a general label refresh.
        var achievements = new VirtualButton( w, h, "[#9FEDA1]" + Loc.getString( "achievements" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().displayAchievements();
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( "achievements" ) );
            }
        };
        achievements.addIcon();
        var languageSwitch = new VirtualButton( w, h, "[#9FEDA1]" + Prefs.getLanguageDisplay(), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                // At this point credits is still the field, the panel; the loop then refreshes
                // every button, this one included.
                Prefs.switchLanguage();
                credits.onSwitchLanguage();
                for ( var button : buttons )
                    button.onSwitchLanguage();
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Prefs.getLanguageDisplay() );
            }
        };
        var musicSwitch = new VirtualButton( w, h, "[#9FEDA1]" + Loc.getString( Prefs.musicEnabled() ? "music_enb" : "music_dis" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                // The preference is toggled and then read back, so the label and the menu music
                // both follow the stored value.
                Prefs.setMusic( !Prefs.musicEnabled() );
                if ( Prefs.musicEnabled() ) {
                    setText( "[#9FEDA1]" + Loc.getString( "music_enb" ) );
                    GdxGame.getSnd().playMusic( "mus_menu" );
                } else {
                    setText( "[#9FEDA1]" + Loc.getString( "music_dis" ) );
                    GdxGame.getSnd().stopMusic( "mus_menu", true );
                }
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( Prefs.musicEnabled() ? "music_enb" : "music_dis" ) );
            }
        };
        var soundSwitch = new VirtualButton( w, h, "[#9FEDA1]" + Loc.getString( Prefs.soundEnabled() ? "sound_enb" : "sound_dis" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setSound( !Prefs.soundEnabled() );
                // Unlike music, only the label changes here; nothing is played or stopped.
                if ( Prefs.soundEnabled() )
                    setText( "[#9FEDA1]" + Loc.getString( "sound_enb" ) );
                else
                    setText( "[#9FEDA1]" + Loc.getString( "sound_dis" ) );
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( Prefs.soundEnabled() ? "sound_enb" : "sound_dis" ) );
            }
        };
        var switchAds = new VirtualButton( w, h, "[#9FEDA1]" + Loc.getString( Prefs.isAdsDisabled() ? "ads_dis" : "ads_enb" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                // The purchase starts only while ads are enabled; the label is not changed here
                // but on the next onSwitchLanguage or updateAdsButtonText.
                if ( !Prefs.isAdsDisabled() )
                    GdxGame.self().purchase( "no_ads" );
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( Prefs.isAdsDisabled() ? "ads_dis" : "ads_enb" ) );
            }
        };
        var restorePrc = new VirtualButton( w, h, "[#9FEDA1]" + Loc.getString( "restore" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().restorePurchases();
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( "restore" ) );
            }
        };
        var credits = new VirtualButton( w, h, "[#9FEDA1]" + Loc.getString( "credits" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                // This hides back as well; onShowCredits is what brings it back.
                for ( var button : buttons )
                    button.setVisible( false );
                // Settings.this is needed because the local named credits is this very button,
                // which hides the field.
                Settings.this.credits.show();
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( "credits" ) );
            }
        };
        var back = new VirtualButton( w - 140f, h, "[#9FEDA1]" + Loc.getString( "back" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                // This follows the same rule as keyUp: close the panel when it is open, otherwise
                // go to the main menu.
                if ( isCreditsScreen ) {
                    setVisible( false );
                    Settings.this.credits.hide();
                } else {
                    transitionTo( new MainMenu( getViewport() ) );
                }
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( "back" ) );
            }
        };
        var privacyPolicy = new VirtualButton( w, h, "[#9FEDA1]" + Loc.getString( "reset" ), "[#9FEDA1]" ) {
            @Override
            public void clicked() {
                super.clicked();
                // This hands the address to the platform through Gdx.net.openURI.
                Gdx.net.openURI( PP_LINK );
            }

            @Override
            public void onSwitchLanguage() {
                setStyle( GdxGame.self().getFontStyle() );
                setText( "[#9FEDA1]" + Loc.getString( "reset" ) );
            }
        };
        // Achievements appears only on Android, so there are 9 buttons there and 8 elsewhere,
        // which changes height and the starting y.
        if ( Gdx.app.getType() == Application.ApplicationType.Android )
            buttons.add( achievements );
        buttons.add( languageSwitch );
        buttons.add( musicSwitch );
        buttons.add( soundSwitch );
        buttons.add( switchAds );
        buttons.add( restorePrc );
        buttons.add( credits );
        buttons.add( privacyPolicy );
        buttons.add( back );
        // Column 0 means a centred full-width row; 1 and 2 are the left and right halves, pairing
        // music with sound and ads with restore.
        musicSwitch.column = 1;
        soundSwitch.column = 2;
        switchAds.column = 1;
        restorePrc.column = 2;
        // With 8 buttons: 400 + 100 - 100 = 400; with 9: 450 + 120 - 100 = 470.
        float height = buttons.size() * h + (buttons.size() - 3) * 20f - 2 * h;
        // This is the top row, 480 + height / 2 - h, which gives 630 for 8 buttons.
        float y = 480f - height / 2f + height - h;
        // For 8 buttons, the rows trace as: language at 630; music and sound at 560; ads and
        // restore at 490; credits at 420; privacy at 350; and back at 280 before it is moved.
        for ( var button : buttons ) {
            float x = 640f - w / 2f;
            float offset = h + 20f;
            // Column 1 stays on the current row, column 2 completes it and moves down
            if ( button.column > 0 ) {
                if ( button.column == 2 )
                    x = 640f - w / 2f + w / 2f + 25f / 2f;
                else {
                    x = 640f - w / 2f - w / 2f - 25f / 2f;
                    // With a zero offset, the right-hand partner that follows shares this y.
                    offset = 0f;
                }
            }
            button.setPosition( x, y );
            // Each button stays hidden until spawnButtons or onShowCredits spawns it.
            button.setVisible( false );
            button.setFontScale( 1.15f );
            content.addActor( button );
            y -= offset;
        }
        // Back leaves the column for the lower right, with its right edge at 1070 and y at 240.
        back.setPosition( 1070f - back.getWidth(), 240f );
        var bg = new SimpleActor( 745, (int) height, new Color( 1f, 1f, 1f, 0.5f ) );
        bg.setPosition( 640f - bg.getWidth() / 2f, 480f - bg.getHeight() / 2f );
    }

    private void spawnButtons() {
        // Spawns are staggered 0, 0.1, 0.2 s and so on, in list order.
        float delay = 0f;
        for ( var button : buttons ) {
            button.addAction( Actions.sequence(
                Actions.delay( delay ),
                Actions.run( new Runnable() {
                    @Override
                    public void run() {
                        button.spawn();
                    }
                } )
            ) );
            delay += 0.1;
        }
    }

    public void updateAdsButtonText() {
        // For the ads button, this re-reads Prefs.isAdsDisabled, so its label shows the current
        // purchase state.
        for ( var button : buttons )
            button.onSwitchLanguage();
    }

    @Override
    public void onFocus() {
        super.onFocus();
        // Buttons respawn on every focus, not just the first.
        spawnButtons();
    }

    @Override
    public boolean keyUp( int keycode ) {
        // BACK and ESCAPE act like the back button, and returning true consumes the key; other
        // keys fall through to the superclass.
        if ( keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE ) {
            if ( isCreditsScreen ) {
                buttons.get( buttons.size() - 1 ).setVisible( false );
                credits.hide();
            } else {
                transitionTo( new MainMenu( getViewport() ) );
            }
            return true;
        }
        return super.keyUp( keycode );
    }
}
