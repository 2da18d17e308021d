/*
 * Builds a looping decorative figure from the "anim" frames of the desk_6 atlas: a static base, a
 * trunk, two hands, two feet and two spinning rings, all children of this group. The left limbs
 * start at rest and swing down then back up, while the right limbs start already lowered and run
 * the mirrored sequence, so the two sides move in opposite phase on a 2.4 s cycle. The rings spin
 * forever in opposite directions at different speeds.
 */
package com.dravorio.actor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class AnimDecor extends Group {

	public AnimDecor() {
		// The atlas must already be loaded by the game's asset manager; AssetManager.get throws if
		// it is not.
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_6.txt");

		Actor base = new SimpleActor(atlas.findRegion("anim", 0));
		// The group takes the base frame's size, so every later position and centering is relative
		// to it.
		setSize(base.getWidth(), base.getHeight());
		
		Actor trunk = new SimpleActor(atlas.findRegion("anim", 1));
		trunk.setPosition(getWidth()/2-trunk.getWidth()/2, 15);

		Actor handLeft = new SimpleActor(atlas.findRegion("anim", 2));
		Actor handRight = new SimpleActor(atlas.findRegion("anim", 2));
		// Hands sit 2 px below the trunk's top edge, so they overlap it slightly.
		handLeft.setPosition(40, trunk.getY()+trunk.getHeight()-2);
		handRight.setPosition(106, handLeft.getY());

		Actor footLeft = new SimpleActor(atlas.findRegion("anim", 3));
		Actor footRight = new SimpleActor(atlas.findRegion("anim", 3));
		// Each foot is centered horizontally on the center of its hand and shares the hand's y.
		footLeft.setPosition(handLeft.getX()+handLeft.getWidth()/2-footLeft.getWidth()/2, handLeft.getY());
		footRight.setPosition(handRight.getX()+handRight.getWidth()/2-footRight.getWidth()/2, handLeft.getY());

		footLeft.addAction(forever(sequence(
				Actions.moveBy(0, -80, 1F, Interpolation.swingOut), 
				Actions.moveBy(0, 80, 1.4F, Interpolation.bounceOut))));
		handLeft.addAction(forever(sequence(
				Actions.moveBy(0, -30, 1F, Interpolation.fastSlow), 
				Actions.moveBy(0, 30, 1.4F, Interpolation.fastSlow))));
		
		// Pre-lowering by the full swing distance makes the right foot start at the bottom,
		// mirroring the left foot.
		footRight.moveBy(0, -80);
		footRight.addAction(forever(sequence(
				Actions.moveBy(0, 80, 1F, Interpolation.bounceOut), 
				Actions.moveBy(0, -80, 1.4F, Interpolation.swingOut))));
		handRight.moveBy(0, -30);
		handRight.addAction(forever(sequence(
				Actions.moveBy(0, 30, 1F, Interpolation.fastSlow), 
				Actions.moveBy(0, -30, 1.4F, Interpolation.fastSlow))));

		
		Actor ringYellow = new SimpleActor(atlas.findRegion("anim", 5));
		// A centered origin makes rotateBy spin the ring in place instead of around its corner.
		ringYellow.setOrigin(Align.center);
		ringYellow.setPosition(22, 18);
		ringYellow.addAction(forever(Actions.rotateBy(-360, 7F)));

		Actor ringRed = new SimpleActor(atlas.findRegion("anim", 4));
		ringRed.setOrigin(Align.center);
		ringRed.setPosition(getWidth()/2-ringRed.getWidth()/2, 40);
		ringRed.setScale(0.9F);
		ringRed.addAction(forever(Actions.rotateBy(360, 10)));
		

		// Add order is draw order: the base is at the back, the trunk covers the limbs' ends, and
		// the rings are on top.
		addActor(base);
		addActor(handLeft);
		addActor(handRight);
		addActor(footLeft);
		addActor(footRight);
		addActor(trunk);
		addActor(ringYellow);
		addActor(ringRed);
	}

}
