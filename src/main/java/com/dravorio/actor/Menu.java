/*
 * Builds the main menu as a column of five slots. Each titled slot gets a button, and each
 * placeholder slot is left as a gap. Clicks are routed by slot index to starting play, settings,
 * the items screen, a review page or quitting. Buttons start hidden, and spawn calls each button's
 * own spawn 0.1 seconds after the previous one. The menu must sit on a SimpleStage, because click
 * handling casts to it for transitions.
 */
package com.dravorio.actor;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Items;
import com.dravorio.stage.Settings;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

/**
 * Menu is a group of buttons with different actions.
 */
public class Menu extends Group {

    public static final String GP_LINK = "https://play.google.com/store/apps/details?id=com.dravorio.cube";
    public static final String AS_LINK = "itms-apps://itunes.apple.com/app/idYOUR_APP_ID";
    public static final String PC_LINK = "https://games-studio.example/m-cube-2";

    public static final float BUTTON_WIDTH = 270, BUTTON_HEIGHT = 60;

    /**
     * Offset between buttons.
     */
    private static final float OFFSET = 18;

    public Array<VirtualMenuButton> buttons = new Array<>();

    /**
     * Indexes of the menu items.
     */

    private static final int OPTIONS = 1;
    private static final int REVIEWS = 3;
    private static final int SECRETS = 2;
    private static final int PLAY = 0;
    private static final int EXIT = 4;

    public Menu() {
        Array<String> titles = new Array<>();
        titles.add(Loc.getString("play"));
        titles.add(Loc.getString("options"));
        // Slot 2 always holds the placeholder, so no button is made there; on iOS slot 4 is a
        // placeholder too and there is no exit button.
        titles.add("EMPTY");
        titles.add(Loc.getString("reviews"));
        if (Gdx.app.getType() != Application.ApplicationType.iOS)
            titles.add(Loc.getString("exit"));
        else
            titles.add("EMPTY");

        // With five slots the height is 5 × 60 + 4 × 18 = 372, and the slot bottoms fall at y 312,
        // 234, 156, 78 and 0.
        setSize(BUTTON_WIDTH, BUTTON_HEIGHT * titles.size + OFFSET * (titles.size - 1));

        float y = getHeight() - BUTTON_HEIGHT;

        for (int i = 0; i < titles.size; i++) {
            // A placeholder still uses up its slot's height, so the remaining buttons keep fixed
            // positions.
            if (titles.get(i).equals("EMPTY")) {
                y -= (BUTTON_HEIGHT + OFFSET);
                continue;
            }

            // index is the slot position, not the position in buttons, so it matches the constants
            // above even though skipped slots leave buttons shorter.
            final int index = i;
            VirtualMenuButton button = new VirtualMenuButton(
                    BUTTON_WIDTH, BUTTON_HEIGHT,
                    "[#009FDD]" + titles.get(i)
            ) {
                @Override
                public void clicked() {
                    super.clicked();
                    Menu.this.onClick(index);
                }
            };
            button.setY(y);
            button.setFontScale(1.16f);
            button.setVisible(false);

            buttons.add(button);
            addActor(button);

            y -= (BUTTON_HEIGHT + OFFSET);
        }
    }

    /**
     * Callback for button clicks.
     *
     * @param option Indicates which option is clicked.
     */
    private void onClick(int option) {
        SimpleStage stage = (SimpleStage) getStage();
        switch (option) {
            case PLAY:
                GdxGame.getSnd().playSound("fade_out");
                stopMenuMusic();
                GdxGame.getSession().setHeroAnim(1);
                // The checkpoint room comes from saved preferences and is built with the current
                // viewport.
                stage.transitionTo(Prefs.getCheckpointRoom(stage.getViewport()));
                break;
            case OPTIONS:
                stage.transitionTo(new Settings(stage.getViewport()));
                break;
            case SECRETS:
                stage.transitionTo(new Items(stage.getViewport()));
                break;
            case REVIEWS:
                // Each platform opens its own store or web page, and on desktop the app also
                // exits; every branch then records that a review was requested.
                if (Gdx.app.getType() == Application.ApplicationType.Android)
                    Gdx.net.openURI(GP_LINK);
                else if (Gdx.app.getType() == Application.ApplicationType.iOS)
                    Gdx.net.openURI(AS_LINK);
                else {
                    Gdx.net.openURI(PC_LINK);
                    Gdx.app.exit();
                }
                Prefs.setReviewRequested();
                break;
            case EXIT:
                stopMenuMusic();
                Gdx.app.exit();
                break;
        }
    }

    /**
     * Stops the menu music before unloading its asset. Being static, it can be called without a
     * Menu instance.
     */
    public static void stopMenuMusic() {
        GdxGame.getSnd().stopMusic("mus_menu", true);
        GdxGame.getManager().unload(Snd.getPath("mus_menu"));
    }

    /**
     * Animate buttons when player gets to menu.
     */
    public void spawn() {
        float delay = 0;
        // Delays grow by 0.1 seconds per created button, so on desktop the four buttons start at
        // 0, 0.1, 0.2 and 0.3 seconds.
        for (int i = 0; i < buttons.size; i++) {
            final int index = i;
            buttons.get(i).addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            buttons.get(index).spawn();
                        }
                    })
            ));
            delay += 0.1;
        }
    }

}
