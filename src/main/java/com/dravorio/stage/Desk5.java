/*
 * Builds a desk scene with a rotation panel on the left and a keypad on the right whose unlock
 * button is covered by an animated grid. load and unload handle the same atlas and three sounds,
 * populate places the actors, and panelSolved removes the grid.
 */
package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.RotationPanel;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Snd;

public class Desk5 extends SimpleDesk {

    private UnlockButton unlockButton;
    private SimpleAnimatedActor grid;

    public Desk5(Viewport viewport, String backtrace) {
        super(viewport, backtrace);
    }

    public Desk5(Viewport viewport) {
        super(viewport, null);
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getManager().load("png/desk_5.txt", TextureAtlas.class);
        GdxGame.getManager().load(Snd.getPath("spin_swap"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("light_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("laser_off"), Sound.class);
    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload("png/desk_5.txt");
        GdxGame.getManager().unload(Snd.getPath("spin_swap"));
        GdxGame.getManager().unload(Snd.getPath("light_correct"));
        GdxGame.getManager().unload(Snd.getPath("laser_off"));
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_5.txt");

        addDefaultBack();

        SimpleActor keypad = new SimpleActor(atlas.findRegion("unlock_back"));
        keypad.setPosition(790, 480 - keypad.getHeight() / 2);

        // Centred on the keypad, then shifted 34 px left.
        unlockButton = new UnlockButton(false);
        unlockButton.setPosition(keypad.getX() + keypad.getWidth() / 2 - unlockButton.getWidth() / 2 - 34,
                keypad.getY() + keypad.getHeight() / 2 - unlockButton.getHeight() / 2);

        // Four grid frames at 0.36 s each in ping-pong order; the grid is centred on the unlock
        // button, added after it so it draws on top, and started at once.
        Array<TextureRegion> regions = new Array<TextureRegion>();
        for(int i = 0; i < 4; i++)
            regions.add(new TextureRegion(atlas.findRegion("grid", i)));
        grid = new SimpleAnimatedActor(0.36f, regions, Animation.PlayMode.LOOP_PINGPONG);
        grid.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2 - grid.getWidth() / 2 - 1,
                unlockButton.getY() + unlockButton.getHeight() / 2 - grid.getHeight() / 2);
        grid.start();

        RotationPanel rotationPanel = new RotationPanel();
        rotationPanel.setPosition(70, 480 - rotationPanel.getHeight() / 2);
        rotationPanel.init();

        content.addActor(keypad);
        content.addActor(unlockButton);
        content.addActor(grid);
        content.addActor(rotationPanel);

        super.populate();
    }

    /**
     * Plays the laser-off sound, stops the grid and fades it out over 0.6 s before hiding it,
     * which leaves the unlock button visible.
     */
    public void panelSolved() {
        GdxGame.getSnd().playSound("laser_off");
        grid.stop();
        grid.addAction(Actions.sequence(Actions.alpha(0, 0.6f), Actions.visible(false)));
    }
}
