/*
 * A draggable text button made of a dark background, a wrapped centred label and a blue outline
 * stacked in one group. Until its first drag, a click listener shrinks it to 0.95 while pressed
 * and forwards clicks to the overridable clicked(). The first drag sets removed and tells the
 * MainMenu stage. From then on, presses lift the button to 1.1 and it follows the pointer inside
 * the world. Each release is followed 0.2 s later by a call to the stage's secretsButtonCheck.
 * getHitbox gives the button's outline with its current transform applied.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.stage.MainMenu;

public class SecretsButton extends Group {
    private Label buttonText;
    private float offsetX, offsetY;
    /**
     * Set at the first drag start and never cleared in this class. While it is true, presses lift
     * the button instead of shrinking it, and clicks are no longer forwarded.
     */
    public boolean removed;
    private final float borderLeft, borderRight, borderTop, borderBottom;

    public SecretsButton(float width, float height, String text) {
        setSize(width, height);
        setBounds(0, 0, width, height);
        setOrigin(Align.center);
        //background
        SimpleActor background = new SimpleActor((int) width, (int) height, Color.valueOf("#0d0c1a"));
        //rectangle
        UnfilledRectangle border = new UnfilledRectangle(width, height, Color.valueOf("#009FDD"));
        //text
        buttonText = new Label(text, GdxGame.self().getFontStyle());
        buttonText.setWrap(true);
        buttonText.setAlignment(Align.center);
        buttonText.setSize(width, height);

        addActor(background);
        addActor(buttonText);
        addActor(border);
        // calculate boundaries
        borderLeft = 0;
        // Clamp limits for the bottom-left corner, computed once from the constructor size. For
        // example, a 200-wide button in an 800-wide world keeps x between 0 and 600, so the whole
        // button stays visible.
        borderRight = GdxViewport.WORLD_WIDTH - getWidth();
        borderTop = GdxViewport.WORLD_HEIGHT - getHeight();
        borderBottom = 0;
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (removed) {
                    setZIndex(1000);
                    addAction(Actions.scaleTo(1.1f, 1.1f, 0.15f));
                } else setScale(0.95f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (removed) {
                    addAction(Actions.scaleTo(1f, 1f, 0.15f));
                } else setScale(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void cancel() {
                setScale(1f);
                super.cancel();
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!removed) SecretsButton.this.clicked();
            }
        });

        addListener(new DragListener() {

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                removed = true;
                ((MainMenu) getStage()).removeSecretsButton();
                // The press just before this drag left the scale at 0.95, so the first drag
                // replaces it with the 1.1 lift. On later drags touchDown has already lifted the
                // button, so no second animation is queued.
                if (getScaleX() < 1f) {
                    setZIndex(1000);
                    addAction(Actions.scaleTo(1.1f, 1.1f, 0.3f));
                }
                // Remembers where inside the button it was grabbed, so drag() moves the button
                // without snapping its corner to the pointer.
                offsetX = event.getStageX() - getX();
                offsetY = event.getStageY() - getY();
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                float newX = event.getStageX() - offsetX;
                float newY = event.getStageY() - offsetY;

                // clamp position to boundaries
                if (newX < borderLeft) newX = borderLeft;
                else if (newX > borderRight) newX = borderRight;

                if (newY > borderTop) newY = borderTop;
                else if (newY < borderBottom) newY = borderBottom;

                setPosition(newX, newY);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                // The 0.2 s delay is longer than the 0.15 s scale-back begun in touchUp, so the
                // scale has returned to 1 by the time secretsButtonCheck runs.
                addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((MainMenu) getStage()).secretsButtonCheck();
                    }
                })));
            }
        });
    }

    public void clicked() {
    }

    public void setFontScale(float scl) {
        buttonText.setFontScale(scl);
    }

    public void spawn() {
        Util.spawn(this);
    }

    /**
     * Builds a new polygon on each call from the unscaled size, then applies position, origin,
     * scale and rotation so it matches the drawn button, including the 1.1 lift.
     */
    public Polygon getHitbox() {
        Polygon poly = new Polygon(new float[]{
            0, 0,
            getWidth(), 0,
            getWidth(), getHeight(),
            0, getHeight()
        });
        poly.setPosition(getX(), getY());
        poly.setOrigin(getOriginX(), getOriginY());
        poly.setScale(getScaleX(), getScaleY());
        poly.setRotation(getRotation());
        return poly;
    }
}
