/*
 * A grid-cell button whose tile image is chosen by Domino.FIELD[row][column]. Touching it shrinks
 * it about its center and shows the pressed overlay. A full click calls the overridable clicked()
 * hook. touchUp() restores the idle look, but the listener calls it only when a held touch is
 * dragged off the button.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class DominoButton extends Group {

    /**
     * Shared press handling. Its callbacks reach the enclosing button through DominoButton.this.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            setScale(0.95f);
            pressed.setVisible(true);

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            super.touchDragged(event, x, y, pointer);

            // isOver also accepts points inside the tap square around the touch-down spot, so a
            // small wobble keeps the pressed look.
            if (!isOver(DominoButton.this, x, y)) {
                DominoButton.this.touchUp();
            }
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            DominoButton.this.clicked();
        }
    };

    public int row;
    public int column;
    public int value;

    private Actor pressed;

    public DominoButton(int row, int column) {
        this.row = row;
        this.column = column;
        // The value picks both atlas regions below, "num" and "num_press", and must have an entry
        // in each.
        this.value = Domino.FIELD[row][column];

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_6.txt");
        Actor num = new SimpleActor(atlas.findRegion("num", value));
        pressed = new SimpleActor(atlas.findRegion("num_press", value));
        pressed.setVisible(false);

        // Sized from the unpressed image. The centered origin makes the 0.95 scale shrink toward
        // the middle.
        setSize(num.getWidth(), num.getHeight());
        setOrigin(Align.center);

        addListener(clickListener);

        addActor(num);
        // Added after num so the overlay draws on top of it.
        addActor(pressed);
    }

    public void touchUp() {
        setScale(1.0f);
        pressed.setVisible(false);
    }

    /**
     * Empty hook for subclasses. It runs after ClickListener has finished its own click handling.
     */
    public void clicked() {

    }

}
