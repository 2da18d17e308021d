/*
 * Runs a desk puzzle level. It queues the shared desk textures and sounds, builds a side menu with
 * exit, skip and help buttons, and returns to the stage named by backtrace when the puzzle is
 * solved or exited. Hints come from a localized string split into groups and sub-hints. The help
 * button, popup triggers and a repeating timer move through them, and an unread mark flags a hint
 * that has not been read. The menu starts collapsed and off-screen to the right and slides in
 * after focus. Collapsing or expanding moves backgroundUI vertically, with its buttons disabled
 * while it moves.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.Gate;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.popup.AdsWatchDisc;
import com.dravorio.popup.DesktopDisc;
import com.dravorio.popup.ExitPopup;
import com.dravorio.popup.HintPopup;
import com.dravorio.popup.NoAdsFound;
import com.dravorio.popup.NoHints;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

/** Simple desk puzzle level scene.
 * <p>Hints are read from Loc under the class simple name: hintA1;hintA2;hintA3#hintB1;hintB2;hintB3#hintC1;hintC2;hintC3
 */

public class SimpleDesk extends SimpleStage {
    /**
     * Seconds between checks of the repeating timer that may pop up the unread mark.
     */
    private static final float UNREAD_TIMEOUT = 10f;

    /**
     * Simple class name of a stage in com.dravorio.stage to return to. When it is null, solve and
     * exit do nothing.
     */
    public String backtrace;

    private SimpleButton exitButton;
    private SimpleButton skipButton;
    private SimpleButton helpButton;

    private Gate gate;

    /**
     * Null when Loc has no string for this class. Otherwise each row holds one group of sub-hints.
     */
    private String [][] hints;
    private Actor unreadMark;
    /**
     * False while the current sub-hint has not been shown in a HintPopup. While ads are enabled,
     * the unread mark can appear only when this is false.
     */
    private boolean hintRead;

    private Group foregroundUI;
    private Group backgroundUI;

    private SimpleButton collapseButton;
    private SimpleButton expandButton;

    /**
     * Height of the bottom panel, the part of backgroundUI that stays visible below the foreground
     * panel when the menu is collapsed.
     */
    private float offsetUI;

    /* hints[0] -> hintA, hints[1] -> hintB, hints[1][0] -> hintB1
     * the current hint is hints[currentHint][subHint]
     */
    private int currentHint;
    private int subHint;

    public SimpleDesk (Viewport viewport, String back) {
        super(viewport);

        backtrace = back;
        loadHints();
        // With no hints there is nothing to read, so this starts as true and the timer never shows
        // the unread mark.
        hintRead = hints == null;
    }

    public void nextHint () {
        if (hints == null) return;
        // Stays on the last group instead of running past it. Moving forward restarts at its first
        // sub-hint and marks it unread.
        if (currentHint >= hints.length - 1) return;
        currentHint++;
        subHint = 0;
        hintRead = false;
    }

    private void nextSubHint () {
        if (hints == null) return;
        // Stays on the last sub-hint of the current group. A new group is reached only through
        // nextHint.
        if (subHint >= hints[currentHint].length - 1) return;
        subHint++;
        hintRead = false;
    }

    private String getHint () {
        if (hints == null) return null;
        if (currentHint >= hints.length) return null;
        if (subHint >= hints[currentHint].length) return null;
        return hints[currentHint][subHint];
    }

    /**
     * The key is the runtime class's simple name, so each subclass reads its own hint string.
     */
    private void loadHints () {
        String hintSetText = Loc.getString(getClass().getSimpleName());
        if (hintSetText == null) return;

        String[] groups;

        // For example "a;b#c" gives groups "a;b" and "c", and then hints becomes
        // {{"a","b"},{"c"}}. Pieces produced by split keep their spaces; only a single, undivided
        // piece is trimmed.
        if (hintSetText.contains("#")) {
            groups = hintSetText.split("#");
        } else {
            groups = new String [] { hintSetText.trim() };
        }

        hints = new String [groups.length][];
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].contains(";")) {
                hints[i] = groups[i].split(";");
            } else {
                hints[i] = new String [] { groups[i].trim() };
            }
        }
    }

    public void onSkipPurchased () {
        solve();
    }

    @Override
    public void onPopupClose(int trigger) {
        super.onPopupClose(trigger);

        // Trigger 1 exits the level. Trigger 5 advances to the next sub-hint. Trigger 6 asks the
        // game to check for a loaded video, which is answered through checkVideoCallback. Trigger
        // 7 buys "no_ads", and triggers 8 and 9 open store pages. This runs only after the blind
        // has faded out in closePopup.
        switch (trigger) {
            case 1:
                exit();
                break;

            case 5:
                nextSubHint();
                break;

            case 6:
                GdxGame.self().checkVideoIsLoaded();
                break;

            case 7:
                GdxGame.self().purchase("no_ads");
                break;

            case 8:
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.dravorio.cube");
                break;

            case 9:
                Gdx.net.openURI("itms-apps://itunes.apple.com/app/idYOUR_APP_STORE_ID");
                break;
        }
    }

    public void addDefaultBack () {
        TextureAtlas tex = GdxGame.getManager().get("etc1/desk_common.atlas");
        SimpleActor back = new SimpleActor(tex.findRegion("back"));

        content.addActor(back);
    }

    /**
     * Always rejects the answer.
     */
    public boolean isValid(String answer) {
        return  false;
    }

    /* Marks the puzzle as solved and returns to the backtrace stage */
    public void solve () {
        if (backtrace == null) return;
        // The solved flag is stored under the backtrace name, not under this stage's name.
        Prefs.setSolved(backtrace);
        exit();
    }

    private void exit () {
        if (backtrace == null) return;

        try {
            // The target must be a class in com.dravorio.stage with a public constructor taking a
            // Viewport. On any failure the stack trace is printed and this stage stays active.
            SimpleStage stage = (SimpleStage) Class.forName("com.dravorio.stage." + backtrace).getConstructor(Viewport.class).newInstance(getViewport());
            GdxGame.getSession().setHeroAnim(5);
            // transitionTo disables input, queues the new stage's assets, fades the blind in, and
            // then unloads and disposes this stage.
            transitionTo(stage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        super.load();

        // Queued only. SimpleStage.act shows the stage once the asset manager reports that
        // everything is loaded.
        GdxGame.getManager().load("png/gate.txt", TextureAtlas.class);
        GdxGame.getManager().load("png/desk_common.txt", TextureAtlas.class);
        GdxGame.getManager().load("etc1/desk_common.atlas", TextureAtlas.class);

        GdxGame.getManager().load(Snd.getPath("mus_puzzle"), Music.class);
        GdxGame.getManager().load(Snd.getPath("puzzle_open"), Sound.class);

        GdxGame.getManager().load(Snd.getPath("btn_metal"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("puzzle_menu_close"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("puzzle_menu_open"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("hint_ready"), Sound.class);
    }

    @Override
    public void unload() {
        super.unload();

        GdxGame.getManager().unload("png/gate.txt");
        GdxGame.getManager().unload("png/desk_common.txt");

        GdxGame.getManager().unload("etc1/desk_common.atlas");

        // Music is stopped before its asset is unloaded below.
        GdxGame.getSnd().stopMusic("mus_puzzle", true);

        GdxGame.getManager().unload(Snd.getPath("mus_puzzle"));
        GdxGame.getManager().unload(Snd.getPath("puzzle_open"));
        GdxGame.getManager().unload(Snd.getPath("btn_metal"));
        GdxGame.getManager().unload(Snd.getPath("puzzle_menu_close"));
        GdxGame.getManager().unload(Snd.getPath("puzzle_menu_open"));
        GdxGame.getManager().unload(Snd.getPath("hint_ready"));
    }

    @Override
    public void populate() {
        super.populate();

        TextureAtlas tex = GdxGame.getManager().get("etc1/desk_common.atlas");
        TextureAtlas cmn = GdxGame.getManager().get("png/desk_common.txt");

        TextureRegion region = new TextureRegion(tex.findRegion("top_border"));
        region.flip(true, false);

        Actor topBorder = new SimpleActor(region);
        Actor bottomBorder = new SimpleActor(tex.findRegion("bottom_border"));
        // Puts the top border against the top of the 960-pixel-high content area.
        topBorder.setY(960 - topBorder.getHeight());

        foregroundUI = new Group();

        Actor foreground = new SimpleActor(cmn.findRegion("panel_top"));
        foregroundUI.setSize(foreground.getWidth(), foreground.getHeight());
        // Sits the foreground panel against the right edge of the 1280-pixel content area, with
        // its top at y = 785.
        foregroundUI.setPosition(1280 - foregroundUI.getWidth(), 785 - foregroundUI.getHeight());

        backgroundUI = new Group();

        Actor middle = new SimpleActor(cmn.findRegion("panel_middle"));
        Actor bottom = new SimpleActor(cmn.findRegion("panel_bottom"));

        offsetUI = bottom.getHeight();
        middle.setPosition(bottom.getWidth() / 2f - middle.getWidth() / 2f, bottom.getHeight());

        backgroundUI.setSize(middle.getWidth(), middle.getHeight() + bottom.getHeight());
        // Centres backgroundUI under the foreground panel, 2 pixels to the left, with its top
        // against the panel's bottom edge.
        backgroundUI.setPosition(foregroundUI.getX() + foregroundUI.getWidth() / 2f - backgroundUI.getWidth() / 2f - 2, foregroundUI.getY() - backgroundUI.getHeight());

        // Raises the panel so that only the bottom part, offsetUI tall, hangs below the
        // foreground. The menu therefore starts collapsed. For instance, with a height of 500 and
        // a bottom part of 60, it rises 440.
        backgroundUI.moveBy(0, backgroundUI.getHeight() - bottom.getHeight());

        collapseButton = new SimpleButton(cmn.findRegion("up_arrow")) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.getSnd().playSound("btn_metal");
                collapseMenu();
            }
        };
        collapseButton.setOrigin(Align.center);
        // Centres the arrow on the foreground panel's bottom edge, half below it. It stays hidden
        // and disabled because the menu starts collapsed.
        collapseButton.setPosition(foregroundUI.getWidth() / 2f - collapseButton.getWidth() / 2f - 1, 0 - collapseButton.getHeight() / 2f - 1);
        collapseButton.setVisible(false);
        collapseButton.setTouchable(Touchable.disabled);

        expandButton = new SimpleButton(cmn.findRegion("down_arrow")) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.getSnd().playSound("btn_metal");
                expandMenu();
            }
        };
        expandButton.setOrigin(Align.center);
        // Shares the collapse arrow's spot; only one of the two is visible at a time.
        expandButton.setPosition(collapseButton.getX(), collapseButton.getY());

        unreadMark = new SimpleActor(cmn.findRegion("unread_hint"));
        unreadMark.setTouchable(Touchable.disabled);
        unreadMark.setOrigin(Align.center);
        unreadMark.setScale(0.8f);
        unreadMark.setVisible(false);
        // Aligns the mark with the expand arrow's top-right corner and then nudges it outward by
        // (6, 8).
        unreadMark.setPosition(expandButton.getX() + expandButton.getWidth() - unreadMark.getWidth(), expandButton.getY() + expandButton.getHeight() - unreadMark.getHeight());
        unreadMark.moveBy(6, 8);
        // Checks every 10 seconds for as long as the stage lives. Only when ads are enabled, the
        // hint is unread and the mark is hidden does it play a sound and pop the mark in from
        // scale 0 to 0.8 over 0.2 s.
        unreadMark.addAction(Actions.forever(Actions.sequence(Actions.delay(UNREAD_TIMEOUT), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (!Prefs.isAdsDisabled()) {
                    if (!hintRead && !unreadMark.isVisible()) {
                        GdxGame.getSnd().playSound("hint_ready");
                        unreadMark.addAction(Actions.sequence(Actions.scaleTo(0, 0), Actions.visible(true), Actions.scaleTo(0.8f, 0.8f, 0.2f, Interpolation.swingOut)));
                    }
                }
            }
        }))));

        exitButton = new SimpleButton(cmn.findRegion("exit")) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.getSnd().playSound("btn_metal");
                openPopup(new ExitPopup());
            }
        };
        exitButton.setOrigin(Align.center);
        // Buttons stack upward in steps of their height plus 9: exit at y = 16, skip one step
        // above, and help two steps plus 1 above.
        exitButton.setPosition(backgroundUI.getWidth() / 2f - exitButton.getWidth() / 2f + 1, 16);

        skipButton = new SimpleButton(cmn.findRegion("skip")) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.getSnd().playSound("btn_metal");
                // On desktop a popup opens instead of the purchase. A completed purchase is
                // expected to arrive at onSkipPurchased, which solves the level.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    openPopup(new DesktopDisc());
                } else {
                    GdxGame.self().purchase("skip_level");
                }
            }
        };
        skipButton.setOrigin(Align.center);
        skipButton.setPosition(exitButton.getX(), exitButton.getY() + exitButton.getHeight() + 9);

        helpButton = new SimpleButton(cmn.findRegion("help")) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.getSnd().playSound("btn_metal");
                String hint = getHint();
                // An empty hint string counts as no hint. With ads disabled, mobile shows the hint
                // directly. Otherwise the ad popup comes first.
                if (hint == null || hint.equals("")) {
                    openPopup(new NoHints());
                } else {
                    if (Prefs.isAdsDisabled()) {
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            openPopup(new DesktopDisc());
                        } else {
                            showHint();
                        }
                    } else {
                        openPopup(new AdsWatchDisc());
                    }
                }
            }
        };
        helpButton.setOrigin(Align.center);
        helpButton.setPosition(exitButton.getX(), exitButton.getY() + (exitButton.getHeight() + 9) * 2 + 1);

        // Both groups start one width to the right, fully off-screen. onFocus slides them back by
        // the same amounts.
        backgroundUI.moveBy(backgroundUI.getWidth(), 0);
        foregroundUI.moveBy(foregroundUI.getWidth(), 0);

        foregroundUI.addActor(foreground);
        foregroundUI.addActor(collapseButton);
        foregroundUI.addActor(expandButton);
        foregroundUI.addActor(unreadMark);

        backgroundUI.addActor(middle);
        backgroundUI.addActor(bottom);
        backgroundUI.addActor(exitButton);
        backgroundUI.addActor(skipButton);
        backgroundUI.addActor(helpButton);

        gate = new Gate();

        // The order sets drawing depth: the sliding panel goes behind the top border and the
        // foreground panel, so it disappears beneath them when collapsed, and the gate is drawn
        // over everything.
        content.addActor(backgroundUI);
        content.addActor(topBorder);
        content.addActor(foregroundUI);
        content.addActor(bottomBorder);

        content.addActor(gate);

        GdxGame.getSnd().playMusic("mus_puzzle");
    }

    public void checkVideoCallback (boolean available) {
        if (available) {
            // If no video is available, the NoAdsFound popup is opened instead.
            GdxGame.self().showAd(true);
        } else {
            openPopup(new NoAdsFound());
        }
    }

    public void showHint () {
        String hint = getHint();
        if (hint == null || hint.equals("")) return;

        // The title format receives the 1-based sub-hint and the group size. For example, the
        // second of three sub-hints passes 2 and 3.
        openPopup(new HintPopup(String.format(Loc.getString("hint_title"), subHint + 1, hints[currentHint].length), hint));

        unreadMark.setVisible(false);
        hintRead = true;
    }

    public void playCollapse () {
        GdxGame.getSnd().playSound("puzzle_menu_close");
    }

    public void playExpand () {
        GdxGame.getSnd().playSound("puzzle_menu_open");
    }

    public void collapseMenu () {
        if (expandButton.isVisible()) return; // already collapsed
        playCollapse();

        // Disables every menu button before the slide so that none can be clicked while the panel
        // moves. The expand arrow is enabled only when the slide ends.
        collapseButton.setTouchable(Touchable.disabled);
        helpButton.setTouchable(Touchable.disabled);
        skipButton.setTouchable(Touchable.disabled);
        exitButton.setTouchable(Touchable.disabled);

        // Moves up by the same amount the panel was raised in populate, so only offsetUI stays
        // visible below the foreground.
        backgroundUI.addAction(Actions.sequence(Actions.moveBy(0, backgroundUI.getHeight() - offsetUI, 0.3f, Interpolation.smooth), Actions.run(new Runnable() {
            @Override
            public void run() {
                collapseButton.setVisible(false);
                expandButton.setVisible(true);
                expandButton.setTouchable(Touchable.enabled);
            }
        })));


        // The mark is hidden while it moves and reappears at its new spot. It travels the panel's
        // distance minus two button steps.
        unreadMark.addAction(Actions.sequence(Actions.alpha(0), Actions.moveBy(0, backgroundUI.getHeight() - offsetUI - (expandButton.getHeight() + 9) * 2, 0.3f, Interpolation.smooth), Actions.alpha(1)));
    }

    public void expandMenu () {
        // There is no visibility check here. A second call is prevented only because the expand
        // arrow is disabled at once and re-enabled only after a collapse.
        expandButton.setTouchable(Touchable.disabled);
        playExpand();

        backgroundUI.addAction(Actions.sequence(Actions.moveBy(0, -(backgroundUI.getHeight() - offsetUI), 0.3f, Interpolation.smooth), Actions.run(new Runnable() {
            @Override
            public void run() {
                expandButton.setVisible(false);
                collapseButton.setVisible(true);

                collapseButton.setTouchable(Touchable.enabled);
                helpButton.setTouchable(Touchable.enabled);
                skipButton.setTouchable(Touchable.enabled);
                exitButton.setTouchable(Touchable.enabled);
            }
        })));


        // Exactly reverses the mark's collapse move, so repeated collapse and expand cycles bring
        // it back to the same position.
        unreadMark.addAction(Actions.sequence(Actions.alpha(0), Actions.moveBy(0, -(backgroundUI.getHeight() - offsetUI - (expandButton.getHeight() + 9) * 2), 0.3f, Interpolation.smooth), Actions.alpha(1)));
    }

    @Override
    public void onFocus() {
        super.onFocus();

        gate.open();

        // The slide-in starts one second after focus and moves each group left by its own width,
        // back to where populate laid it out.
        addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                foregroundUI.addAction(Actions.moveBy(-foregroundUI.getWidth(), 0, 0.8f, Interpolation.swingOut));
                backgroundUI.addAction(Actions.moveBy(-backgroundUI.getWidth(), 0, 0.8f, Interpolation.swingOut));
            }
        })));
    }

    @Override
    public boolean keyUp(int keyCode) {
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            // With no popup, back or escape opens the exit popup. Otherwise SimpleStage forwards
            // the key to the popup, but only once the popup is on the stage.
            if (popup == null) {
                openPopup(new ExitPopup());
                return true;
            }
        }
        return super.keyUp(keyCode);
    }

}
