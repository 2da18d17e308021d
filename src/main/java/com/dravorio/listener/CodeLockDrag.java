/*
 * Drag listener for a code lock that plugs it in once it is dragged to the right edge. The right
 * bound lies 255 units past the usual limit, and touching it during a drag calls connect(), which
 * removes the lock's listeners, animates it into place, powers it on and tells the Desk2 stage to
 * open the box.
 */
package com.dravorio.listener;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.dravorio.actor.CodeLock;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.stage.Desk2;

public class CodeLockDrag extends DragListener {

	public CodeLock target;

	private float offsetX;
	private float offsetY;

	private float borderLeft;
	private float borderRight;
	private float borderTop;
	private float borderBottom;

	private boolean connected;

	public CodeLockDrag(CodeLock actor) {

		target = actor;

		borderLeft = 0;
		borderRight = GdxViewport.WORLD_WIDTH - actor.getWidth() + 255;
		borderTop = GdxViewport.WORLD_HEIGHT - actor.getHeight() - 180; // header
																		// height
		borderBottom = 170; // drawer height
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

		// A smaller lift than BaseDrag's 1.1, undone in touchUp.
		target.addAction(Actions.scaleTo(1.05f, 1.05f, 0.15f));

		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void dragStart(InputEvent event, float x, float y, int pointer) {
		offsetX = event.getStageX() - target.getX();
		offsetY = event.getStageY() - target.getY();

		GdxGame.getSnd().playSound("flash_pick");

	}

	private void connect() {

		// connected makes the connection happen once, and drag stops moving the lock after it.
		if (connected)
			return;

		connected = true;
		target.clearListeners();

		GdxGame.getSnd().playSound("flash_insert");

		// Scales back while moving to y 442 in 0.3 s, pauses 0.2 s, then slides 100 further right
		// over 0.4 s before powering on.
		target.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1f, 1f, 0.15f), Actions.moveTo(borderRight, 442, 0.3f)), Actions.delay(0.2f),
				Actions.moveTo(borderRight + 100, 442, 0.4f, Interpolation.smooth), Actions.run(new Runnable() {

					@Override
					public void run() {
						target.powerOn();
						((Desk2) target.getStage()).openBox();
					}
				})));

	}

	@Override
	public void drag(InputEvent event, float x, float y, int pointer) {

		if (connected)
			return;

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

		// Connection fires mid-drag, as soon as the clamped x reaches the right bound, not on
		// release.
		if (targetX == borderRight) {
			connect();
		}

	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);

		target.addAction(Actions.scaleTo(1f, 1f, 0.15f));
	}

	@Override
	public void dragStop(InputEvent event, float x, float y, int pointer) {
		super.dragStop(event, x, y, pointer);

		GdxGame.getSnd().playSound("flash_put");
	}

}
