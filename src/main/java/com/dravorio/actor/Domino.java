/*
 * Runs a domino placement puzzle on a 7×8 grid of number buttons. Clicking two adjacent cells
 * drops a bone across them, taken from a pool of 28 hidden DominoBone actors; clicking a placed
 * bone sends it back to the pool. A bone whose value pair already appears among placed bones marks
 * every copy wrong. Once all 28 are placed and none is wrong, the Desk6 stage is told the puzzle
 * is solved.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk6;

import java.util.ArrayList;
import java.util.List;

public class Domino extends Group {
	
	/**
	 * 7 rows × 8 columns = 56 cells, room for exactly 28 two-cell bones, and 28 is also the count
	 * of distinct value pairs from 0 to 6 (7 × 8 / 2).
	 */
	public static final int[][] FIELD = new int[][]{
		{1,1,5,1,5,2,6,0},
		{6,3,0,0,3,2,2,4},
		{5,0,6,4,5,0,6,3},
		{2,2,6,5,1,4,5,5},
		{2,4,3,4,1,2,6,3},
		{1,3,0,0,6,1,0,3},
		{2,5,4,6,4,4,3,1}
	};
	
	private List<DominoBone> freeBones;
	private List<DominoBone> usedBones;
	
	private DominoButton selectedButton;
	
	public Domino() {
		freeBones = new ArrayList<DominoBone>();
		usedBones = new ArrayList<DominoBone>();
		
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_6.txt");
		Actor back = new SimpleActor(atlas.findRegion("domino_back"));
		back.setOrigin(Align.top);
		back.setScale(1f, 1.01f);
		
		setSize(back.getWidth(), back.getHeight());
		
		addActor(back);
		
		float x = 0;
		// Row 0 is placed at the top and each later row one button height lower, so a higher row
		// index means lower on screen.
		float y = getHeight() - 87;

		DominoButton b = null;
		for (int i = 0; i < FIELD.length; i++) {
			x = 39f;
			for (int j = 0; j < FIELD[i].length; j++) {
				b = new DominoButton(i, j) {
					@Override
					public void clicked() {
						super.clicked();
						
						numClick(this);
					}
				};
				b.setPosition(x, y);
				
				addActor(b);
				
				x+=b.getWidth();
			}
			
			y-= b.getHeight();
		}
		
		// Each bone hides itself when created and waits in freeBones until spawnBone places it.
		for (int i = 0; i < 28; i++) {
			DominoBone bone = new DominoBone() {
				@Override
				public void clicked() {
					super.clicked();
					
					removeBone(this);
				}
			};
			
			freeBones.add(bone);
			addActor(bone);
		}
	}
	
	/**
	 * Marks every placed bone with the same sorted pair as wrong; returning false makes the new
	 * bone wrong too, so all duplicates show as errors.
	 */
	private boolean isCorrectBone(int min, int max) {
		boolean correct = true;
		for (DominoBone bone : usedBones) {
			if (bone.min == min && bone.max == max) {
				bone.setCorrect(false);
				correct = false;
			}
		}		
		return correct;
	}
	
	private void removeBone(DominoBone bone) {
		bone.setVisible(false);
		usedBones.remove(bone);
		freeBones.add(bone);
		
		List<DominoBone> bs = new ArrayList<DominoBone>();
		for (DominoBone b : usedBones) {
			if (b.min == bone.min && b.max == bone.max) {
				bs.add(b);
			}
		}
		
		// With exactly one copy left, that copy is unique again; two or more remaining copies stay
		// wrong.
		if (bs.size() == 1) {
			bs.get(0).setCorrect(true);
		}
	}
	
	private void spawnBone(boolean vertical, DominoButton b1, DominoButton b2) {
		// The selection is cleared before the empty-pool check, so a click with no bones left
		// still deselects.
		selectedButton.touchUp();
		selectedButton = null;
		
		if (freeBones.size() == 0) return;
		
		int min, max;
		
		// Sorting the values makes 3|5 and 5|3 count as the same bone.
		if (b1.value > b2.value) {
			min = b2.value; max = b1.value;
		}else{
			min = b1.value; max = b2.value;
		}
				
		boolean correct = isCorrectBone(min, max);
		
		// Placed at b1's position, which numClick always passes as the left or lower cell.
		DominoBone bone = freeBones.get(freeBones.size() - 1);
		bone.setPosition(b1.getX(), b1.getY());
		
		bone.spawn(vertical, b1.value, b2.value, correct);
		
		freeBones.remove(bone);
		usedBones.add(bone);
		
		if (freeBones.size() == 0) {
			checkSolved();
		}
	}
	
	/**
	 * Called only when the pool is empty, i.e. all 28 bones are on the board.
	 */
	private void checkSolved() {
		boolean isSolved = true;
		for (DominoBone bone : usedBones) {
			if (!bone.isCorrect()) {
				isSolved = false;
				break;
			}
		}
		
		if (isSolved) {
			((Desk6)getStage()).dominoSolved();
		}
	}
	
	private void numClick(DominoButton b) {
		if (selectedButton == null) {			
			selectedButton = b;
			GdxGame.getSnd().playSound("btn_domino");
			
			return;
		}
		
		// Each adjacent case orders the pair so the first argument is the left cell or the lower
		// one (higher row index); e.g. selecting row 2 and then row 3 in one column passes the row
		// 3 button first.
		if (selectedButton.column == b.column - 1 && selectedButton.row == b.row) {
			b.touchUp();
			spawnBone(false, selectedButton, b);
		}else if(selectedButton.column == b.column + 1 && selectedButton.row == b.row){
			b.touchUp();
			spawnBone(false, b, selectedButton);
		}else if(selectedButton.row == b.row - 1 && selectedButton.column == b.column){
			b.touchUp();
			spawnBone(true, b, selectedButton);
		}else if(selectedButton.row == b.row + 1 && selectedButton.column == b.column){
			b.touchUp();
			spawnBone(true, selectedButton, b);
		}else if (selectedButton.column == b.column && selectedButton.row == b.row){
			b.touchUp();
			selectedButton = null;
			
			GdxGame.getSnd().playSound("btn_domino");
		}else{
			selectedButton.touchUp();
			selectedButton = b;
			
			GdxGame.getSnd().playSound("btn_domino");
		}
	}
}
