/*
 * Draws one placed domino: a horizontal or vertical plate with one pip image on each half, shown
 * in a correct or an error variant. spawn sets the values, orientation, layout and verdict and
 * makes the bone visible; setCorrect later switches the pip images between variants without moving
 * them. A click listener shrinks plate and pips to 95% while pressed and forwards completed clicks
 * to the overridable clicked method.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class DominoBone extends Group {	
	private Actor horizontalPlate;
	private Actor verticalPlate;
				
	/**
	 * Indexed [half][pip value]: row 0 holds the first half's images and row 1 the second's, one
	 * per value 0–6, so both halves can show the same value at once.
	 */
	private Actor[][] correct;
	private Actor[][] error;
	
	/**
	 * Sorted copy of the two values, read by Domino to find duplicate bones whatever their
	 * direction.
	 */
	public int min, max;
	
	/**
	 * Values in spawn order, used to pick which pip images to show, scale and swap.
	 */
	private int firstPip, secondPip;
	
	private boolean isCorrect;
	
	public DominoBone() {
		correct = new Actor[2][7];
		error = new Actor[2][7];
		
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_6.txt");
		horizontalPlate = new SimpleActor(atlas.findRegion("plate_h"));
		verticalPlate =  new SimpleActor(atlas.findRegion("plate_v"));
		
		horizontalPlate.setOrigin(Align.center);
		verticalPlate.setOrigin(Align.center);
		
		addActor(horizontalPlate);
		addActor(verticalPlate);
		
		for (int i = 0; i < correct.length; i++) {
			for (int j = 0; j < correct[i].length; j++) {
				Actor c = new SimpleActor(atlas.findRegion("correct", j));
				Actor e = new SimpleActor(atlas.findRegion("error", j));
				
				c.setVisible(false);
				c.setOrigin(Align.center);
				e.setVisible(false);
				e.setOrigin(Align.center);
				
				addActor(c);
				addActor(e);
					
				correct[i][j] = c;
				error[i][j] = e;
			}
		}
		
		// Hidden until spawn is called.
		setVisible(false);
		
		// clickListener already holds its listener here because field initializers run before the
		// constructor body.
		addListener(clickListener);
	}
	
	public void clicked() {
		GdxGame.getSnd().playSound("btn_domino");
	}
	
	private ClickListener clickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Only the pip images for the current values are scaled; all other pip images are
			// hidden.
			horizontalPlate.setScale(0.95f);
			verticalPlate.setScale(0.95f);
			
			correct[0][firstPip].setScale(0.95f);
			correct[1][secondPip].setScale(0.95f);
			error[0][firstPip].setScale(0.95f);
			error[1][secondPip].setScale(0.95f);
			
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			horizontalPlate.setScale(1f);
			verticalPlate.setScale(1f);
			
			correct[0][firstPip].setScale(1f);
			correct[1][secondPip].setScale(1f);
			error[0][firstPip].setScale(1f);
			error[1][secondPip].setScale(1f);
			
			super.touchUp(event, x, y, pointer, button);
		}
		
		@Override
		public void exit(InputEvent event, float x, float y, int pointer,
				Actor toActor) {
			// Leaving the bone while it is pressed restores full size, as a release does.
			horizontalPlate.setScale(1f);
			verticalPlate.setScale(1f);
			
			correct[0][firstPip].setScale(1f);
			correct[1][secondPip].setScale(1f);
			error[0][firstPip].setScale(1f);
			error[1][secondPip].setScale(1f);
			
			super.exit(event, x, y, pointer, toActor);
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			
			DominoBone.this.clicked();
		}
	};
	
	/**
	 * Relies on spawn having placed both variants at the same spot, so only visibility has to
	 * change.
	 */
	public void setCorrect(boolean correct) {
		isCorrect = correct;
		
		this.correct[0][firstPip].setVisible(correct);
		this.correct[1][secondPip].setVisible(correct);
		this.error[0][firstPip].setVisible(!correct);
		this.error[1][secondPip].setVisible(!correct);
	}
	
	public boolean isCorrect() {
		return isCorrect;
	}
	
	public void spawn(boolean vertical, int firstPip, int secondPip, boolean correct) {
		isCorrect = correct;
		
		this.firstPip = firstPip;
		this.secondPip = secondPip;
		
		if (firstPip > secondPip) {
			min = secondPip; max = firstPip;
		}else{
			min = firstPip; max = secondPip;
		}
		
		// All 28 pip images are hidden first, so nothing from an earlier placement of this reused
		// bone stays visible.
		for (int i = 0; i < this.correct.length; i++) {
			for (int j = 0; j < this.correct[i].length; j++) {
				this.correct[i][j].setVisible(false);
				this.error[i][j].setVisible(false);
			}
		}
		
		horizontalPlate.setVisible(!vertical);
		verticalPlate.setVisible(vertical);
		
		// f and s start as the error pair and switch to the correct pair when correct is true.
		Actor f = error[0][firstPip], s = error[1][secondPip];
		
		if (correct) {
			f = this.correct[0][firstPip]; s = this.correct[1][secondPip];
			
			GdxGame.getSnd().playSound("domino_correct");
		}else{
			GdxGame.getSnd().playSound("domino_wrong");
		}
		
		// A cell is taken as the horizontal plate's height tall and the vertical plate's width
		// wide; f goes in the first (lower or left) cell and s in the second, each nudged 3 px
		// toward the middle.
		if (vertical) {
			f.setPosition(verticalPlate.getWidth() / 2f - f.getWidth() / 2f, horizontalPlate.getHeight() / 2f - f.getHeight() / 2f + 3f);
			s.setPosition(verticalPlate.getWidth() / 2f - s.getWidth() / 2f, horizontalPlate.getHeight() + horizontalPlate.getHeight() / 2f - s.getHeight() / 2f - 3f);
			
			// Bounds follow whichever plate is shown.
			setSize(verticalPlate.getWidth(), verticalPlate.getHeight());
		}else{
			f.setPosition(verticalPlate.getWidth() / 2f - f.getWidth() / 2f + 3f, horizontalPlate.getHeight() / 2f - f.getHeight() / 2f);
			s.setPosition(verticalPlate.getWidth() + verticalPlate.getWidth() / 2f - s.getWidth() / 2f - 3f, horizontalPlate.getHeight() / 2f - s.getHeight() / 2f);
			
			setSize(horizontalPlate.getWidth(), horizontalPlate.getHeight());
		}

		// Keep the hidden counterparts at the same place so setCorrect can swap them later
		if (correct) {
			this.error[0][firstPip].setPosition(f.getX(), f.getY());
			this.error[1][secondPip].setPosition(s.getX(), s.getY());
		}else{
			this.correct[0][firstPip].setPosition(f.getX(), f.getY());
			this.correct[1][secondPip].setPosition(s.getX(), s.getY());
		}
		
		f.setVisible(true);
		s.setVisible(true);
		
		setVisible(true);
	}
}
