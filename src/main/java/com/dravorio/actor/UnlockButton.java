/*
 * Exit button built from three stacked images: disabled, closed and open. A locked button starts
 * with only the disabled image and no power; an unlocked one shows the closed image and starts
 * powered. powerOn switches from disabled to closed. A click on the closed image while powered
 * shows the open image, plays a sound and calls solve on the stage, which must be a SimpleDesk. A
 * click on the disabled image only plays a metal sound.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleDesk;

public class UnlockButton extends Group {
    private Actor exitDisabled, exitClose, exitOpen;
    /**
     * Gates the solve in the closed image's click handler; it is set by an unlocked construction
     * or by powerOn.
     */
    private boolean power;

    public UnlockButton(boolean locked) {
        TextureAtlas commonDesk = GdxGame.getManager().get("png/desk_common.txt");

        exitDisabled = new SimpleActor(commonDesk.findRegion("exit_off"));
        exitDisabled.setOrigin(Align.center);
        // Field initializers run before the constructor body, so both listener fields are already
        // set here even though they are declared below.
        exitDisabled.addListener(disabledClickListener);

        exitClose = new SimpleActor(commonDesk.findRegion("exit_close"));
        exitClose.setOrigin(Align.center);
        exitClose.addListener(exitClickListener);

        exitOpen = new SimpleActor(commonDesk.findRegion("exit_open"));
        exitOpen.setOrigin(Align.center);
        exitOpen.setVisible(false);

        // All three images sit at 0,0, and the group takes its size from the disabled image.
        setSize(exitDisabled.getWidth(), exitDisabled.getHeight());

        if (locked) {
            exitClose.setVisible(false);
        } else {
            exitDisabled.setVisible(false);
            this.power = true;
        }

        // Scene2d hit detection skips hidden actors, so only the listener of the image now visible
        // receives touches.
        addActor(exitOpen);
        addActor(exitClose);
        addActor(exitDisabled);
    }

    public void powerOn() {
        exitDisabled.setVisible(false);
        exitClose.setVisible(true);

        power = true;
    }

    private ClickListener exitClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // exitOpen is scaled together with exitClose, so the open image appears at the same
            // scale when it replaces the closed one during the click.
            exitClose.setScale(0.95f);
            exitOpen.setScale(0.95f);

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            exitClose.setScale(1f);
            exitOpen.setScale(1f);

            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            // Restores the scale when the pointer leaves while pressed, so a drag-off leaves no
            // shrunken image.
            exitClose.setScale(1f);
            exitOpen.setScale(1f);

            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y){
            super.clicked(event, x, y);

            // Once the closed image is hidden it gets no more touches, so a later solve needs
            // powerOn to show it again.
            if (power) {
                exitClose.setVisible(false);
                exitOpen.setVisible(true);

                GdxGame.getSnd().playSound("puzzle_solved");
                ((SimpleDesk) getStage()).solve();
            }
        }
    };

    private ClickListener disabledClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            exitDisabled.setScale(0.95f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            exitDisabled.setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            exitDisabled.setScale(1f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y){
            super.clicked(event, x, y);
            GdxGame.getSnd().playSound("btn_metal");
        }
    };
}
