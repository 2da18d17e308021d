/*
 * Horizontal slider for a code panel between two x bounds that snaps to the nearer end on release,
 * like BoxHorizontalDrag but with its own sounds and no stage callback when it arrives. Each drag
 * start advances the Desk4 hint, and enableCloser receives the end the panel is heading to.
 */
package com.dravorio.listener;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.actor.CodePanel2;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk4;

public class CodePanelDrag extends DragListener {

	private CodePanel2 target;

	private float offsetX;

	private float leftBorder;
	private float rightBorder;
	private boolean dragged;
	private boolean busy;

	public CodePanelDrag(CodePanel2 actor, float left, float right) {

		target = actor;
		leftBorder = left;
		rightBorder = right;
	}

	@Override
	public void dragStart(InputEvent event, float x, float y, int pointer) {
		// The nextHint call below requires the panel to sit on a Desk4 stage.
		offsetX = event.getStageX() - target.getX();

		((Desk4) target.getStage()).nextHint();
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

		// The start sound plays once per drag, after the first real move.
		if (!dragged && targetX != target.getX()) {
			dragged = true;
			GdxGame.getSnd().playSound("code_panel_start");
		}

		target.setX(targetX);
	}

	@Override
	public void dragStop(InputEvent event, float x, float y, int pointer) {
		super.dragStop(event, x, y, pointer);

		dragged = false;

		if (target.getX() == leftBorder || target.getX() == rightBorder)
			return;

		// check if pulled in right place
		if (target.getX() < leftBorder + ((rightBorder - leftBorder) / 2)) {
			busy = true;

			GdxGame.getSnd().playSound("code_panel_end");

			// enableCloser gets the target end before the snap animation starts.
			target.enableCloser(leftBorder);

			target.addAction(Actions.sequence(Actions.moveTo(leftBorder, target.getY(), 0.3f, Interpolation.smooth), Actions.run(new Runnable() {

				@Override
				public void run() {
					// Both snaps clear busy when the movement ends, so the panel can be dragged
					// again.
					busy = false;
				}
			})));

			return;
		}

		busy = true;

		GdxGame.getSnd().playSound("code_panel_end");

		target.enableCloser(rightBorder);

		target.addAction(Actions.sequence(Actions.moveTo(rightBorder, target.getY(), 0.3f, Interpolation.smooth), Actions.run(new Runnable() {

			@Override
			public void run() {
				busy = false;
			}
		})));

	}

}
