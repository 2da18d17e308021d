/*
 * A dial lock made of four arrow buttons and five indicator diodes. Each arrow press lights the
 * next diode green and appends that arrow's number: top 12, right 3, bottom 6, left 9. The fifth
 * press starts a delayed check against PASS. A match swings the gates open and tells the Desk7
 * stage to enable unlocking. A mismatch flashes the diodes red, then resets them to gray and
 * clears the entered code.
 */
package com.dravorio.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk7;

public class CircleLock extends Group {

	/**
	 * Compared to the concatenated number strings. Because 12 adds two characters, five presses
	 * can produce this seven-character string.
	 */
	private static final String PASS = "6129312";

	/**
	 * The array length sets how many presses make up one attempt.
	 */
	private Diode[] diodes = new Diode[5];
	private String code = "";
	private int pos;
	/**
	 * Set from the fifth press until the reset, so the wait and the red flash ignore input. After
	 * a match it is never cleared, so the lock stays finished.
	 */
	private boolean checking;

	private Actor leftGate;
	private Actor rightGate;

	public CircleLock() {
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");

		Actor unlock_front = new SimpleActor(atlas.findRegion("unlock_front"));
		unlock_front.setTouchable(Touchable.disabled);
		setSize(unlock_front.getWidth(), unlock_front.getHeight());
		// Only children get touches, and the front and gates are disabled, so in practice just the
		// arrows react.
		setTouchable(Touchable.childrenOnly);
		
		leftGate = new SimpleActor(atlas.findRegion("left_gate"));
		leftGate.setTouchable(Touchable.disabled);
		leftGate.setOrigin(Align.right);
		leftGate.setPosition(getWidth()/2-leftGate.getWidth(), getHeight()/2-leftGate.getHeight()/2);
		
		rightGate = new SimpleActor(atlas.findRegion("right_gate"));
		rightGate.setTouchable(Touchable.disabled);
		// The right gate pivots 24 px in from its left edge, which the next line overlaps with the
		// left gate's right end.
		rightGate.setOrigin(24, rightGate.getHeight()/2);
		rightGate.setPosition(leftGate.getX()+leftGate.getWidth()-24, leftGate.getY()+leftGate.getHeight()/2-rightGate.getHeight()/2);

		leftGate.moveBy(-1, 23);
		rightGate.moveBy(-1, 23);
		// The gates start turned -90 degrees and shifted 23 px up. openGates turns them back +90
		// before sliding them apart.
		leftGate.rotateBy(-90);
		rightGate.rotateBy(-90);
		
		Actor arrowLeft = new SimpleButton(atlas.findRegion("arrow")) {
			@Override
			public void clicked() {
				super.clicked();
				clickArrow(9);
			}
		};
		arrowLeft.setPosition(getWidth()/2-arrowLeft.getWidth(), getHeight()/2-arrowLeft.getHeight()/2);
		// The arrows share one image, so each one is rotated to point in its own direction after
		// placement.
		arrowLeft.rotateBy(90);
		arrowLeft.moveBy(-55, 23);

		Actor arrowRight = new SimpleButton(atlas.findRegion("arrow")) {
			@Override
			public void clicked() {
				super.clicked();
				clickArrow(3);
			}
		};
		arrowRight.setPosition(getWidth()/2, arrowLeft.getY());
		arrowRight.rotateBy(-90);
		arrowRight.moveBy(55, 0);
		
		Actor arrowTop = new SimpleButton(atlas.findRegion("arrow")) {
			@Override
			public void clicked() {
				super.clicked();
				clickArrow(12);
			}
		};
		arrowTop.setPosition(getWidth()/2-arrowTop.getWidth()/2, getHeight()/2);
		arrowTop.moveBy(-1, 110);

		Actor arrowBottom = new SimpleButton(atlas.findRegion("arrow")) {
			@Override
			public void clicked() {
				super.clicked();
				clickArrow(6);
			}
		};
		arrowBottom.setPosition(getWidth()/2-arrowBottom.getWidth()/2, getHeight()/2-arrowBottom.getHeight());
		arrowBottom.rotateBy(-180);
		arrowBottom.moveBy(-1, -62);
		
		addActor(rightGate);
		addActor(leftGate);
		addActor(unlock_front);
		addActor(arrowLeft);
		addActor(arrowRight);
		addActor(arrowTop);
		addActor(arrowBottom);
		
		for (int i = 0; i < diodes.length; i++) {
			diodes[i] = new Diode();
			addActor(diodes[i]);
		}

		// This lays the diodes out in an arc. The middle one sits on the top edge, its neighbours
		// 25 px to either side and 10 px lower, and the outer ones a further 29 px lower.
		diodes[2].setPosition(getWidth()/2-diodes[2].getWidth()/2, getHeight()-3);
		diodes[1].setPosition(diodes[2].getX()-diodes[1].getWidth()-25, diodes[2].getY()-10);
		diodes[3].setPosition(diodes[2].getX()+diodes[2].getWidth()+25, diodes[1].getY());
		diodes[0].setPosition(diodes[1].getX()-diodes[0].getWidth()-20, diodes[1].getY()-29);
		diodes[4].setPosition(diodes[3].getX()+diodes[3].getWidth()+20, diodes[0].getY()-1);

	}
	
	private void openGates() {
		GdxGame.getSnd().playSound("btn_final_open_rotating");
		// Each gate rotates for 0.8 s, waits 0.2 s, then slides outward for 1 s. The right gate
		// slides 24 px less, which matches its overlap.
		leftGate.addAction(sequence(
				Actions.rotateBy(90, 0.8F, Interpolation.swingOut)
				, delay(0.2F)
				, Actions.moveBy(-leftGate.getWidth(), 0, 1F, Interpolation.smooth)));
		
		rightGate.addAction(sequence(
				Actions.rotateBy(90, 0.8F, Interpolation.swingOut)
				, delay(0.2F)
				, Actions.moveBy(rightGate.getWidth()-24, 0, 1F, Interpolation.smooth)));

		// enableUnlock fires at 1.6 s, while the gates are still sliding, and it needs this actor
		// to be on a Desk7 stage.
		addAction(sequence(delay(1.6F), Actions.run(new Runnable() {
			@Override
			public void run() {
				((Desk7)getStage()).enableUnlock();
			}
		})));
		
	}

	private void clickArrow(int digit) {
		// The sound plays before the guard, so presses during a check are still heard but change
		// nothing.
		GdxGame.getSnd().playSound("btn_columns_1");
		if (checking)
			return;
		// pos only reaches 0–4 here. At 5 either checking is set or pos is reset, so the index
		// cannot overrun.
		diodes[pos].setDiodeColor(Diode.COLOR_GREEN);
		code += digit;
		pos++;
		if (pos == diodes.length) {
			checking = true;
			// The 0.4 s delay lets the fifth green diode show before the verdict.
			addAction(sequence(delay(0.4F), Actions.run(new Runnable() {
				@Override
				public void run() {
					if (code.equals(PASS)) {
						openGates();
					} else {
						for (int i = 0; i < diodes.length; i++)
							diodes[i].setDiodeColor(Diode.COLOR_RED);
						GdxGame.getSnd().playSound("puzzle_9_wrong_combination");
						// The red state holds for 0.3 s. Then the code, the position and the lock
						// flag are all reset together, so the next attempt starts clean.
						addAction(sequence(delay(0.3F), Actions.run(new Runnable() {
							@Override
							public void run() {
								for (int i = 0; i < diodes.length; i++)
									diodes[i].setDiodeColor(Diode.COLOR_GRAY);
								code = "";
								pos = 0;
								checking = false;
							}
						})));
					}
				}
			})));
		}
	}

}
