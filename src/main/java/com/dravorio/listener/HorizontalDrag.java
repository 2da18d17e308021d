/*
 * Lets the user slide an actor along the x axis only, between two fixed borders. Each drag step is
 * clamped to the borders, and a sound plays on the first real movement. On release the actor snaps
 * to the nearer border with a 0.3 s smooth animation. Starting a drag also advances the Desk0
 * stage's hint. The busy flag is shared by drag, dragStop and the animation's closing Runnable,
 * and it blocks dragging until a snap finishes.
 */
package com.dravorio.listener;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk0;

public class HorizontalDrag extends DragListener
{
    private Actor target;
    /**
     * Distance from the actor's left edge to the pointer at drag start, in stage coordinates, so
     * the actor keeps its grip point instead of jumping its edge under the pointer.
     */
    private float offsetX;
    private float leftBorder;
    private float rightBorder;
    /**
     * True once the current drag has actually moved the actor. It is reset in dragStop, so the
     * movement sound plays at most once per drag.
     */
    private boolean dragged;
    /**
     * Set while a snap animation runs and cleared by the Runnable at the end of that sequence.
     */
    private boolean busy;

    public HorizontalDrag(Actor target, float leftBorder, float rightBorder)
    {
        this.target = target;
        this.leftBorder = leftBorder;
        this.rightBorder = rightBorder;
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer)
    {
        // The stage cast means this listener works only on a Desk0 stage.
        offsetX = event.getStageX() - target.getX();
        ((Desk0)target.getStage()).nextHint();
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer)
    {
        if(busy) return;

        // Example: with borders 0 and 500 and an offset of 30, a pointer at stage x 560 gives 530,
        // which is clamped to 500.
        float targetX = event.getStageX() - offsetX;

        if(targetX < leftBorder)
        {
            targetX = leftBorder;
        }
        else if(targetX > rightBorder)
        {
            targetX = rightBorder;
        }

        // first movement
        if(!dragged && targetX != target.getX())
        {
            dragged = true;
            GdxGame.getSnd().playSound("move_big_panel_right");
        }

        target.setX(targetX);
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer)
    {
        super.dragStop(event, x, y, pointer);
        dragged = false;

        // An actor already resting exactly on a border needs no snap, so busy stays false.
        if(target.getX() != leftBorder && target.getX() != rightBorder)
        {
            final float left = leftBorder;
            final float right = rightBorder;
            busy = true;

            // Midpoint test. With borders 100 and 700 the midpoint is 400, so a release at x 350
            // snaps to 100 and a release at 400 or more snaps to 700.
            if(target.getX() < left + (right - left) / 2f)
            {
                GdxGame.getSnd().playSound("move_big_panel_left");
                target.addAction(Actions.sequence(Actions.moveTo(left, target.getY(), 0.3f, Interpolation.smooth), Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        busy = false;
                    }
                })));
            }
            else
            {
                GdxGame.getSnd().playSound("move_big_panel_left");
                target.addAction(Actions.sequence(Actions.moveTo(right, target.getY(), 0.3f, Interpolation.smooth), Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        busy = false;
                    }
                })));
            }
        }
    }
}
