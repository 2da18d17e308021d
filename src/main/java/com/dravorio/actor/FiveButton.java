/*
 * A "5" key that sits on a Desk4 stage and can be tapped or lifted off and dragged. While still in
 * place, a press shrinks it to 0.95 and a click calls buttonFiveClick. The first drag sets removed
 * and calls removeFiveButton. The key then follows the pointer inside fixed bounds, and 0.2 s
 * after a drop buttonFiveCheck runs. Once removed, presses raise it above its siblings and scale
 * it to 1.1 until release. The stage must be a Desk4, or the casts throw ClassCastException.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.stage.Desk4;

public class FiveButton extends SimpleActor {

    private float offsetX, offsetY;
    /**
     * Set on the first drag and never cleared here. It switches the press feedback and blocks
     * buttonFiveClick.
     */
    public boolean removed;


    /**
     * The key's lower-left x may range from 0 to WORLD_WIDTH minus its width, so it stays fully on
     * screen. Its y may range from 190 to WORLD_HEIGHT minus its height minus 200.
     */
    private final float borderLeft;
    private final float borderRight;
    private final float borderTop;
    private final float borderBottom;


    public FiveButton(TextureRegion textureRegion) {
        super(textureRegion);
        setOrigin(Align.center);

        borderLeft = 0;
        borderRight = GdxViewport.WORLD_WIDTH - getWidth();
        borderTop = GdxViewport.WORLD_HEIGHT - getHeight() - 200;
        borderBottom = 190;


        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (removed) {
                    // A z-index beyond the sibling count is clamped to the last slot, so the key
                    // draws above every sibling.
                    setZIndex(1000);
                    addAction(Actions.scaleTo(1.1f, 1.1f, 0.15f));
                } else {
                    setScale(0.95f);
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (removed) {
                    addAction(Actions.scaleTo(1, 1, 0.15f));
                } else {
                    setScale(1.0f);
                }

                super.touchUp(event, x, y, pointer, button);
            }

            // A cancelled touch restores full scale in either state.
            @Override
            public void cancel() {
                setScale(1);
                super.cancel();
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // After a drag, removed is already true, so releasing the drag never counts as a
                // five click.
                if (!removed)
                    ((Desk4)getStage()).buttonFiveClick();
            }
        });

        addListener(new DragListener() {

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                removed = true;
                ((Desk4) getStage()).removeFiveButton();
                GdxGame.getSnd().playSound("btn_digit_5_pick");

                // The scale is below 1 only when the click listener shrank the key on this same
                // touch while it was still in place, which is the first drag.
                if (getScaleX() < 1) {
                    setZIndex(1000);
                    addAction(Actions.scaleTo(1.1f, 1.1f, 0.3f));
                }

                // The grab offset keeps the touched point under the finger. Stage coordinates are
                // mixed with getX/getY here, and they agree only when the parent sits at the stage
                // origin.
                offsetX = event.getStageX() - FiveButton.this.getX();
                offsetY = event.getStageY() - FiveButton.this.getY();
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                float posX = event.getStageX() - offsetX;
                float posY = event.getStageY() - offsetY;

                // Clamping example: a 100-wide key in a 720-wide world dragged to x 650 is held at
                // 620.
                if (posX < borderLeft)
                    posX = borderLeft;
                else if (posX > borderRight)
                    posX = borderRight;

                if (posY > borderTop)
                    posY = borderTop;
                else if (posY < borderBottom)
                    posY = borderBottom;

                setPosition(posX, posY);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                GdxGame.getSnd().playSound("btn_digit_5_put");

                // The check waits 0.2 s after the drop sound before it asks Desk4 to evaluate the
                // placement.
                addAction(Actions.sequence(
                        Actions.delay(0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                ((Desk4)getStage()).buttonFiveCheck();
                            }
                        })
                ));
            }
        });
    }
}
