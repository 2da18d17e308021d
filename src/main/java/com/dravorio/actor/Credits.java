/*
 * Stacks eight localized credit lines, hidden at first, and reveals or removes them one by one on
 * a timer with a typing sound, then reports to the Settings stage when each run ends.
 * onSwitchLanguage reloads the font style and text so the lines follow a language change.
 */
package com.dravorio.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Settings;
import com.dravorio.util.Loc;

public class Credits extends Group {
	private Label[] labels;
	
	public Credits() {
		labels = new Label[8];
		
		Label.LabelStyle fontStyle = GdxGame.self().getFontStyle(); 
		float y = 0;
		int k = 0;
		for (int i = labels.length - 1; i >= 0; i--) {
			Label l = new Label("[#9FEDA1]" + Loc.getString(String.format("line_%s", i)), fontStyle);
			l.setAlignment(Align.center);
			l.setWidth(400);
			l.setY(y);
			l.setVisible(false);
			l.setFontScale(1.1f);
			
			y+=l.getHeight() + (k != 0 ? 20 : 10);
			k = k ^ 1;

			labels[i] = l;
			addActor(l);
		}
		
		setSize(400, y - 20);	
		setTouchable(Touchable.disabled);
	}
	
	public void onSwitchLanguage() {
		for (int i = 0; i < labels.length; i++) {
			labels[i].setStyle(GdxGame.self().getFontStyle());
			labels[i].setText("[#9FEDA1]" + Loc.getString(String.format("line_%s", i)));
		}
	}
	
	public void show() {
		float delay = .1f;
		// Line i starts after 0.1 × (i + 1) s; after the loop delay is about 0.9 s, so the stage
		// callback runs just after the last line at 0.8 s.
		for (int i = 0; i < labels.length; i++, delay+=.1f) {
			final Actor l = labels[i];
			
			labels[i].addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						GdxGame.getSnd().playSound("typing");
						
						Util.alpha(l);
					}
				})));
		}		
		
		// getStage() is cast to Settings, so the group must be on that stage when the timer ends.
		addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						((Settings)getStage()).onShowCredits();
					}
				})));
	}
	
	public void hide(){
		float delay = 0f;
		// Hides in reverse, bottom line first, with delays from 0 to 0.7 s and the callback at 0.8
		// s.
		for (int i = labels.length - 1; i >= 0; i--, delay+=.1f) {
			labels[i].addAction(Actions.sequence(
				Actions.delay(delay),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						GdxGame.getSnd().playSound("typing");
					}
				}),
				Actions.visible(false))
			);
		}
		
		addAction(Actions.sequence(
				Actions.delay(delay),	
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						((Settings)getStage()).onHideCredits();
					}
				})));
	}
}
