/*
 * The Group counterpart of SimpleButton. A click listener shrinks the group to 95% while pressed,
 * restores it on release or exit, and passes completed clicks to the overridable clicked().
 */
package com.dravorio.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SimpleGroupButton extends Group {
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
            setScale(1f);
            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            SimpleGroupButton.this.clicked();
        }
    };

    /**
     * No origin is set here. Unless a subclass sets one, as ShiftNumberButton centres it, the
     * press scale pivots on the bottom-left corner.
     */
    public SimpleGroupButton() {
        addListener(clickListener);
    }
    public void clicked() {

    }
}
