/*
 * Horizontal slider for a box between two x bounds: released between them, it snaps to the nearer
 * end, and reaching the right end reports boxOpened to the Desk4 stage. busy blocks dragging while
 * a snap runs.
 */
package com.dravorio.listener;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk4;

public class BoxHorizontalDrag extends DragListener {

	private Actor target;

	private float offsetX;

	private float leftBorder;
	private float rightBorder;
	private boolean dragged;
	private boolean busy;

	public BoxHorizontalDrag(Actor actor, float left, float right) {
		target = actor;
		leftBorder = left;
		rightBorder = right;
	}

	@Override
	public void dragStart(InputEvent event, float x, float y, int pointer) {
		offsetX = event.getStageX() - target.getX();
	}

	@Override
	public void drag(InputEvent event, float x, float y, int pointer) {

		if (busy)
			return;

		float targetX = event.getStageX() - offsetX;

		if (targetX < leftBorder) {
			targetX = leftBorder;
		} else if (targetX > rightBorder) {
			targetX = rightBorder;
		}

		// dragged makes the start sound play once per drag, and only after the box actually moves.
		if (!dragged && targetX != target.getX()) {
			dragged = true;
			GdxGame.getSnd().playSound("compartment_start");
		}

		target.setX(targetX);
	}

	@Override
	public void dragStop(InputEvent event, float x, float y, int pointer) {
		super.dragStop(event, x, y, pointer);

		dragged = false;

		// Already resting on a border means there is nothing to snap.
		if (target.getX() == leftBorder || target.getX() == rightBorder)
			return;

		// check if pulled in right place
		if (target.getX() < leftBorder + ((rightBorder - leftBorder) / 2)) {
			// Below the midpoint snaps left: with bounds 100 and 400 the midpoint is 250, so 240
			// goes left and 260 goes right.
			busy = true;

			GdxGame.getSnd().playSound("compartment_end");

			target.addAction(Actions.sequence(Actions.moveTo(leftBorder, target.getY(), 0.3f, Interpolation.smooth), Actions.run(new Runnable() {

				@Override
				public void run() {
					busy = false;
				}
			})));

			return;
		}

		// busy is not cleared after this snap, so later drags are ignored once the box is open.
		busy = true;

		GdxGame.getSnd().playSound("compartment_end");

		target.addAction(Actions.sequence(Actions.moveTo(rightBorder, target.getY(), 0.3f, Interpolation.smooth), Actions.run(new Runnable() {

			@Override
			public void run() {
				((Desk4) target.getStage()).boxOpened();
			}
		})));

	}
	
	@Override
	public void cancel() {
		super.cancel();
		
		// A drag cancelled while the box sits at the right end still reports it as opened.
		if(target.getX()==rightBorder)
			((Desk4) target.getStage()).boxOpened();
	}

}
