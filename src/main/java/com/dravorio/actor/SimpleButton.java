/*
 * An image button: a SimpleActor whose click listener shrinks it to 95% while pressed. Completed
 * clicks are passed to clicked(), which subclasses override.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class SimpleButton extends SimpleActor {
    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            setScale(0.95f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            setScale(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
            // Restores full size as soon as the pointer leaves, so a press dragged off the button
            // does not stay shrunk.
            setScale(1f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            SimpleButton.this.clicked();
        }
    };

    public SimpleButton(TextureRegion region) {
        super(region);
        // A centred origin makes the 0.95 press scale shrink toward the middle rather than toward
        // the bottom-left corner.
        setOrigin(Align.center);
        addListener(clickListener);
    }
    public void clicked() {

    }
}
