/*
 * Drag listener that moves an actor inside the play area between header and drawer, enlarges it
 * while held, and plays pick and drop sounds. On release it waits 0.2 s and calls check(): true
 * leads to onCheckValid, false slides the actor back to where it stood when the listener was built
 * and then calls onBaseReturn. Subclasses override check, these hooks and the sounds.
 */
package com.dravorio.listener;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;

public class BaseDrag extends DragListener {

	public Actor target;

	private float offsetX;
	private float offsetY;

	private Vector2 base;

	public float borderLeft;
	public float borderRight;
	public float borderTop;
	public float borderBottom;

	public BaseDrag(Actor actor) {

		target = actor;
		// Captured once here, so the actor must already be in its resting place when the listener
		// is created.
		base = new Vector2(target.getX(), target.getY());

		borderLeft = 0;
		borderRight = GdxViewport.WORLD_WIDTH - actor.getWidth();
		borderTop = GdxViewport.WORLD_HEIGHT - actor.getHeight() - 180; // header height
		borderBottom = 170; // drawer height
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

		// Brings the actor in front of its siblings while it is held.
		target.setZIndex(1000);
		target.addAction(Actions.scaleTo(1.1f, 1.1f, 0.15f));

		return super.touchDown(event, x, y, pointer, button);
	}

	public void pick() {
		GdxGame.getSnd().playSound("object_pick");
	}

	public void drop() {
		GdxGame.getSnd().playSound("object_put");
	}

	@Override
	public void dragStart(InputEvent event, float x, float y, int pointer) {
		// The offset keeps the grabbed point under the pointer: an actor at x 100 touched at 130
		// gives 30, so a pointer at 500 places it at 470.
		offsetX = event.getStageX() - target.getX();
		offsetY = event.getStageY() - target.getY();

		pick();
	}

	@Override
	public void drag(InputEvent event, float x, float y, int pointer) {

		float targetX = event.getStageX() - offsetX;
		float targetY = event.getStageY() - offsetY;

		if (targetX < borderLeft) {
			targetX = borderLeft;
		} else if (targetX > borderRight) {
			targetX = borderRight;
		}

		if (targetY > borderTop) {
			targetY = borderTop;
		} else if (targetY < borderBottom) {
			targetY = borderBottom;
		}

		target.setPosition(targetX, targetY);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);

		// Done in touchUp, so the scale is restored after a plain tap as well as after a drag.
		target.addAction(Actions.scaleTo(1f, 1f, 0.15f));
	}

	@Override
	public void dragStop(InputEvent event, float x, float y, int pointer) {
		super.dragStop(event, x, y, pointer);

		drop();

		target.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {

			@Override
			public void run() {
				// The stage is read when the delayed action runs, not at drop time.
				if (check(target.getStage())) {
					onCheckValid(target.getStage());
				} else
					target.addAction(Actions.sequence(Actions.moveTo(base.x, base.y, 0.3f, Interpolation.smooth), Actions.run(new Runnable() {

						@Override
						public void run() {

							onBaseReturn(target.getStage());
						}
					})));
			}
		})));

	}

	public void onCheckValid(Stage stage) {
	}

	public void onBaseReturn(Stage stage) {
	}

	public boolean check(Stage stage) {
		return false;
	}
}
