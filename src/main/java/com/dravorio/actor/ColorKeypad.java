/*
 * Shows six color buttons in a 2×3 grid that the player rearranges by swapping pairs. The first
 * click selects a button, a click on a button of the same color clears the selection, and a click
 * on another color swaps the two. When the order matches SEQUENCE after a swap, every button is
 * marked solved and the Desk7 stage opens its display.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk7;

public class ColorKeypad extends Group {
	
	/**
	 * Target order by array slot: slots 0–2 are the top row from left to right, slots 3–5 the
	 * bottom row.
	 */
	private static final String[] SEQUENCE = new String[] {
		"red",
		"orange",
		"yellow",
		"green",
		"blue",
		"pink"
	};
	
	private ColorButton[] buttons;
	/**
	 * Button picked by the first click, or null while no pick is pending.
	 */
	private ColorButton selectedButton;
	
	public ColorKeypad() {
		buttons = new ColorButton[6];
		
		TextureAtlas atlas = GdxGame.getManager().get("png/desk_7.txt");
		Actor container = new SimpleActor(atlas.findRegion("color_keypad"));
		setSize(container.getWidth(), container.getHeight());
		addActor(container);
		
		//Задаем исходное положение кнопок
		int k = 0;
		ColorButton b = null;
		float y = 154f;
		for (int i = 0; i < 2; i++) {
			float x = 8f;
			for (int j = 0; j < 3; j++) {
				b = new ColorButton(k) {
					@Override
					public void clicked() {
						super.clicked();
						if (selectedButton == null) {							
							selectedButton = this;
							GdxGame.getSnd().playSound("btn_color_1");
						}else{
							if (selectedButton.color.equals(this.color)) {
								selectedButton = null;
								GdxGame.getSnd().playSound("btn_color_1");
							}else{
								// A swap must keep three things in step: screen positions, the
								// buttons array slots and each button's index field naming its
								// slot.
								Vector2 p = new Vector2(selectedButton.getX(), selectedButton.getY());
								int index = selectedButton.index;
								
								selectedButton.setPosition(getX(), getY());
								setPosition(p.x, p.y);
								
								buttons[selectedButton.index] = this;
								buttons[this.index] = selectedButton;
								
								selectedButton.index = this.index;
								this.index = index;
								
								selectedButton.deselect();
								deselect();
								
								selectedButton = null;
								
								GdxGame.getSnd().playSound("btn_color_2");
								
								//Если все сошлось, открываем дисплей
								if (isSolved()) {
									for (int i = 0; i < buttons.length; i++) 
										buttons[i].solve();
									
									((Desk7)getStage()).openDisplay();
								}
							}
						}
					}
				};
				b.setPosition(x, y);
				addActor(b);
				
				buttons[k] = b;
				
				x+=b.getWidth() + 4;
				k++;
			}
			// Rows go downward: the second row starts one button height plus 4 px below y = 154.
			y-=b.getHeight() + 4;
		}
	}
	
	/**
	 * Compares by array slot, which the swap keeps matched to layout position.
	 */
	private boolean isSolved() {
		for (int i = 0; i < buttons.length; i++) {
			if (!buttons[i].color.equals(SEQUENCE[i])) {
				return false;
			}
		}
		return true;
	}
	
	public void enableEnter() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].enable();
		}
	}
}
