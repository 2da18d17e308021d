/*
 * Base stage for explorable rooms: it loads and frees a shared set of room atlases and sounds,
 * draws a default background and plays exploration music, and gives subclasses helpers to place
 * decor, doors, tubes, a desk and an exit button. Each gate's click listener records in the
 * session which entry animation to play and on which side, then builds the destination stage by
 * reflection and transitions to it. The next room's addHero reads that session state to choose and
 * position the hero's entry animation, which then hands over to a repeating idle animation. A
 * session flag, skipRoomUnload, decides whether unload frees the room assets, so moving between
 * rooms keeps them loaded while leaving to the menu, a desk, an ending or a cutscene releases
 * them.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.Door;
import com.dravorio.actor.ExitButton;
import com.dravorio.actor.RoomGate;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.Tube;
import com.dravorio.actor.WoodDoor;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

public class SimpleRoom extends SimpleStage {
	
	/**
	 * Side constants; addTube also takes its vert argument from this set, using TOP or BOTTOM.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOP = 2;
	public static final int BOTTOM = 3;
	
	/**
	 * Gate types for addGate; DOOR (0) is also passed as the ignored vert argument for door-style
	 * gates.
	 */
	public static final int DOOR = 0;
	public static final int TUBE = 1;
	public static final int WOOD_DOOR = 2;
	public static final int VOID_DOOR = 3;
	
	/**
	 * Null until addExitButton runs; onFocus checks this before sliding the button in.
	 */
	private ExitButton exitButton;
	private SimpleAnimatedActor hero;
	private SimpleAnimatedActor heroIDLE;
	/**
	 * When true, populate skips the default "back" background so the subclass can supply its own.
	 */
	private boolean customBack;
	
	public SimpleRoom(Viewport viewport) {
		super(viewport);
	}
	
	public SimpleRoom(Viewport viewport, boolean customBack) {
		super(viewport);
		this.customBack = customBack;
	}
	
	/**
	 * Needs addHero to have run first, since the label is placed from heroIDLE's position.
	 * Clearing the session flag first makes the hint show only once until something sets it again.
	 * The label starts centred above the idle hero, rises 70 units over 3.2 s, and from 3 s fades
	 * out over 0.4 s and is then hidden.
	 */
	public void showEngineHint() {
		GdxGame.getSession().setShowEngineHint(false);
		final Label hint = new Label("[WHITE]" + Loc.getString("engine_hint"), GdxGame.self().getFontStyle());
		hint.setAlignment(Align.center);
		hint.setFontScale(1.1f);
		hint.setPosition(heroIDLE.getX() + heroIDLE.getWidth() / 2 - hint.getWidth() / 2, heroIDLE.getY() + heroIDLE.getHeight());
		hint.addAction(Actions.parallel(
				Actions.moveBy(0, 70, 3.2f, Interpolation.fastSlow),
				Actions.sequence(
						Actions.delay(3f),
						Actions.alpha(0, 0.4f),
						Actions.visible(false)))
		);
		content.addActor(hint);
	}
	
	/**
	 * Per-room position corrections, called after addHero. They move hero and heroIDLE by the same
	 * amount so the idle pose stays aligned with where the entry animation ends; because the entry
	 * actions use relative moveBy, the whole path shifts too. Here anim 1 is recentred on x = 640,
	 * and a left-side anim 2 moves 242 right and 6 down.
	 */
	public void fixAnimPos() {
		if(GdxGame.getSession().getHeroAnim() == 1) {
			hero.setX(640 - hero.getWidth() / 2);
			heroIDLE.setX(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2);
		} else if(GdxGame.getSession().getHeroAnim() == 2) {
			if(!GdxGame.getSession().isRightAnimSide()) {
				hero.moveBy(242, -6);
				heroIDLE.moveBy(242, -6);
			}
		}
	}
	
	/**
	 * Anim 2 is nudged 40 toward the centre (+40 from the left, -40 from the right); anims 3 and 4
	 * always move 80 right, whatever side they start on.
	 */
	public void fixAnimPos2() {
		if(GdxGame.getSession().getHeroAnim() == 2) {
			if(!GdxGame.getSession().isRightAnimSide()) {
				hero.moveBy(40, 0);
				heroIDLE.moveBy(40, 0);
			} else {
				hero.moveBy(-40, 0);
				heroIDLE.moveBy(-40, 0);
			}
		} else if(GdxGame.getSession().getHeroAnim() == 3 || GdxGame.getSession().getHeroAnim() == 4) {
			hero.moveBy(80, 0);
			heroIDLE.moveBy(80, 0);
		}
	}
	
	/**
	 * Like fixAnimPos2 for anims 3 and 4, plus the get-up recentring that fixAnimPos does for anim
	 * 1.
	 */
	public void fixAnimPos3() {
		if(GdxGame.getSession().getHeroAnim() == 3 || GdxGame.getSession().getHeroAnim() == 4) {
			hero.moveBy(80, 0);
			heroIDLE.moveBy(80, 0);
		}
		else if(GdxGame.getSession().getHeroAnim() == 1) {
			hero.setX(640 - hero.getWidth() / 2);
			heroIDLE.setX(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2);
		}
	}
	
	public void playEnter() {
		GdxGame.getSnd().playSound("hero_enter_interior");
	}
	public void playLadderUp() {
		GdxGame.getSnd().playSound("hero_ladder_up_interior");
	}
	public void playIDLE() {
		GdxGame.getSnd().playSound("hero_idle_interior");
	}
	
	/**
	 * Builds two actors: hero, which plays the entry animation chosen by the session's heroAnim (1
	 * to 6), and heroIDLE, hidden until that animation ends. heroAnim must be in 1–6 after the
	 * default below, because hero is only created in those cases. Each frame is a new
	 * TextureRegion copy, so flipping it for the right side leaves the atlas's own region
	 * unflipped.
	 */
	public void addHero() {
		if(GdxGame.getSession().getHeroAnim() == 0) {
			// Default to the get-up animation
			GdxGame.getSession().setHeroAnim(1);
		}
		
		TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");
		Array<TextureRegion> regions = new Array<>();
		
		TextureRegion idle_1 = new TextureRegion(atlas.findRegion("idle", 0));
		idle_1.flip(GdxGame.getSession().isRightAnimSide(), false);
		TextureRegion idle_2 = new TextureRegion(atlas.findRegion("idle", 1));
		idle_2.flip(GdxGame.getSession().isRightAnimSide(), false);
		TextureRegion idle_3 = new TextureRegion(atlas.findRegion("idle", 2));
		idle_3.flip(GdxGame.getSession().isRightAnimSide(), false);
		TextureRegion idle_4 = new TextureRegion(atlas.findRegion("idle", 3));
		idle_4.flip(GdxGame.getSession().isRightAnimSide(), false);
		TextureRegion idle_5 = new TextureRegion(atlas.findRegion("idle", 4));
		idle_5.flip(GdxGame.getSession().isRightAnimSide(), false);
		// The idle cycle plays frames 1,2,3,2,1,4,5,4,1: nine frames at 0.12 s, about 1.08 s,
		// ending on the frame it started from.
		regions.add(idle_1);
		regions.add(idle_2);
		regions.add(idle_3);
		regions.add(idle_2);
		regions.add(idle_1);
		regions.add(idle_4);
		regions.add(idle_5);
		regions.add(idle_4);
		regions.add(idle_1);
		
		heroIDLE = new SimpleAnimatedActor(0.12f, regions, Animation.PlayMode.NORMAL);
		heroIDLE.setTouchable(Touchable.disabled);
		heroIDLE.setVisible(false);
		// The same array is reused for the entry frames. Its final size also sets the delay before
		// the idle handover below.
		regions.clear();
		
		// Right side animation inversed
		int inversedRight = 1;
		if(GdxGame.getSession().isRightAnimSide())
			inversedRight = -1;
		
		switch(GdxGame.getSession().getHeroAnim()) {
			case 1:
				for(int i = 0; i < 7; i++) {
					TextureRegion region = new TextureRegion(atlas.findRegion("get_up", i));
					// The get-up frames are always flipped, whichever side the session records.
					region.flip(true, false);
					regions.add(region);
				}
				hero = new SimpleAnimatedActor(0.11f, regions, Animation.PlayMode.NORMAL);
				hero.setPosition(60, 255);
				
				heroIDLE.setPosition(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2, hero.getY());

				GdxGame.getSnd().playSound("hero_get_up");
				break;
				
			case 2:
				for(int i = 0; i < 6; i++) {
					TextureRegion region = new TextureRegion(atlas.findRegion("enter", i));
					region.flip(GdxGame.getSession().isRightAnimSide(), false);
					regions.add(region);
				}
				hero = new SimpleAnimatedActor(0.11f, regions, Animation.PlayMode.NORMAL);
				// Starts just inside the left or right wall. The hero is raised 8 and then slides
				// 30 inward and 8 down over 0.44 s; heroIDLE is offset 24 + 30 = 54 inward to land
				// where the walk ends.
				hero.setPosition(!GdxGame.getSession().isRightAnimSide() ? 30 : 1250 - hero.getWidth(), 263);

				heroIDLE.setPosition(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2 + (24 * inversedRight), hero.getY());
				hero.moveBy(0, 8);
				heroIDLE.moveBy(30 * inversedRight, 0);
				hero.addAction(Actions.moveBy(30 * inversedRight, -8, 0.44f));
				playEnter();
				break;
				
			case 3:
				for(int i = 0; i < 9; i++) {
					TextureRegion region = new TextureRegion(atlas.findRegion("tube_bottom", i));
					region.flip(GdxGame.getSession().isRightAnimSide(), false);
					regions.add(region);
				}
				hero = new SimpleAnimatedActor(0.11f, regions, Animation.PlayMode.NORMAL);
				// Climbing up from the bottom tube: y goes 0 → 55 → 190 → 258 over 0.66 s while x
				// moves 80 + 20 = 100 inward, matching heroIDLE's +100 offset and y = 255.
				hero.setPosition(!GdxGame.getSession().isRightAnimSide() ? 295 : 985 - hero.getWidth(), 0);
				
				heroIDLE.setPosition(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2 + (100 * inversedRight), 255);
				hero.addAction(Actions.parallel(
						Actions.sequence(
								Actions.moveBy(0, 55, 0.44f),
								Actions.moveBy(80 * inversedRight, 135, 0.11f),
								Actions.moveBy(20 * inversedRight, 68, 0.11f)
						)
				));
				playLadderUp();
				break;
				
			case 4:
				for(int i = 0; i < 8; i++) {
					TextureRegion region = new TextureRegion(atlas.findRegion("tube_top", i));
					region.flip(GdxGame.getSession().isRightAnimSide(), false);
					regions.add(region);
					// Frame 6 is added twice so it holds for two ticks, giving 9 frames and a
					// handover delay of 9 × 0.11 = 0.99 s.
					if(i == 6) {
						regions.add(region);
					}
				}
				hero = new SimpleAnimatedActor(0.11f, regions, Animation.PlayMode.NORMAL);
				// Starts flush with the top edge (960 minus height). After 0.22 s it drops 215
				// while moving 48 inward, then drops 180 more.
				hero.setPosition(!GdxGame.getSession().isRightAnimSide() ? 315 : 965 - hero.getWidth(), 960 - hero.getHeight());
				
				heroIDLE.setPosition(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2 + (48 * inversedRight), 255);
				hero.addAction(Actions.parallel(
						Actions.sequence(
								Actions.delay(0.22f),
								Actions.moveBy(48 * inversedRight, -215, 0.44f),
								Actions.moveBy(0, -180, 0.22f)
						)
				));
				GdxGame.getSnd().playSound("hero_ladder_down");
				break;
				
			case 5:
				for(int i = 0; i < 5; i++) {
					TextureRegion region = new TextureRegion(atlas.findRegion("turn", i));
					regions.add(region);
				}
				hero = new SimpleAnimatedActor(0.11f, regions, Animation.PlayMode.NORMAL);
				// Centred 165 units left of x = 640. These frames are never flipped.
				hero.setPosition(640 - hero.getWidth() / 2 - 165, 255);
				
				heroIDLE.setPosition(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2, hero.getY());
				
				GdxGame.getSnd().playSound("hero_get_up");
				break;
				
			case 6:
				for(int i = 0; i < 7; i++) {
					TextureRegion region = new TextureRegion(atlas.findRegion("tube_top", i));
					region.flip(GdxGame.getSession().isRightAnimSide(), false);
					regions.add(region);
				}
				hero = new SimpleAnimatedActor(0.12f, regions, Animation.PlayMode.NORMAL);
				// Centre origin so the 60° rotation during the fall turns the sprite about its
				// middle.
				hero.setOrigin(Align.center);
				hero.setPosition(!GdxGame.getSession().isRightAnimSide() ? 315 : 965 - hero.getWidth(), 960 - hero.getHeight());
				
				heroIDLE.setPosition(hero.getX() + hero.getWidth() / 2 - heroIDLE.getWidth() / 2 + (48 * inversedRight), 255);
				
				hero.addAction(Actions.parallel(
						Actions.sequence(
								Actions.delay(0.24f),
								Actions.moveBy(48 * inversedRight, -215, 0.48f),
								Actions.parallel(
										Actions.moveTo(hero.getX() + 48 * inversedRight, -hero.getHeight(), 0.8f),
										Actions.rotateBy(60, 0.7f)
								)
						)
				));
				GdxGame.getSnd().playSound("hero_ladder_down_fall");
				break;
		}
		hero.setTouchable(Touchable.disabled);
		hero.start();
		
		// hero is added before heroIDLE, so the idle sprite draws on top if both are visible.
		content.addActor(hero);
		content.addActor(heroIDLE);
		
		// Do not run heroIDLE animation if it's the falling animation
		if(GdxGame.getSession().getHeroAnim() == 6) return;
		// Wait till the hero animation is finished then run the idle one
		heroIDLE.addAction(
				Actions.sequence(
						Actions.delay(regions.size * 0.11f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// Swap to the idle sprite, then replay its cycle every 4 s from
								// frame 0 with the idle sound, for as long as the actor lives.
								hero.setVisible(false);
								heroIDLE.setVisible(true);
								
								heroIDLE.addAction(
										Actions.forever(
												Actions.sequence(
														Actions.delay(4),
														Actions.run(new Runnable() {
															@Override
															public void run() {
																heroIDLE.setCurrentFrame(0);
																heroIDLE.start();
																playIDLE();
															}
														})
												)
										)
								);
							}
						})
				)
		);
	}
	
	/**
	 * The button is built in its visible spot and then moved at once to x = 1280, just off the
	 * right edge. onFocus later slides it back in. Clicking clears skipRoomUnload so the room
	 * assets are freed on the way to the main menu.
	 */
	public void addExitButton() {
		exitButton = new ExitButton() {
			@Override
			public void clicked() {
				super.clicked();
				GdxGame.getSession().setSkipRoomUnload(false);
				SimpleRoom.this.transitionTo(new MainMenu(SimpleRoom.this.getViewport()));
			}
		};
		exitButton.setPosition(1280 - exitButton.getWidth() * exitButton.getScaleX(), 785 - exitButton.getHeight() * exitButton.getScaleY());
		exitButton.addAction(Actions.moveTo(1280, exitButton.getY()));
		content.addActor(exitButton);
	}
	
	/**
	 * Decor indices above 15 come from the second room atlas; for example, region 16 loads "decor"
	 * 16 from "png/room_2.txt", while region 3 uses "png/room.txt". Returns the actor so callers
	 * can adjust it further.
	 */
	public Actor addDecor(float x, float y, int region) {
		// Check which room decor should be loaded and used
		int level = 1;
		if(region > 15) {
			level = 2;
		}
		
		TextureAtlas atlas = GdxGame.getManager().get("png/room" + ((level != 1) ? "_" + level : "") + ".txt");
		SimpleActor decor = new SimpleActor(atlas.findRegion("decor", region));
		decor.setPosition(x, y);
		decor.setOrigin(Align.center);
		content.addActor(decor);
		return decor;
	}
	
	/**
	 * A void door is an invisible 100×320 hit area by the left wall; it uses the same door
	 * transition as other doors.
	 */
	public void addVoidDoor(String className) {
		addGate(VOID_DOOR, LEFT, DOOR, className, false, false);
	}
	
	public void addWoodDoor(String className) {
		addGate(WOOD_DOOR, RIGHT, DOOR, className, false, false);
	}
	
	public void addDoor(int side, String className) {
		addGate(DOOR, side, DOOR, className, false, false);
	}
	
	public void addOpenDoor(int side, String className) {
		addGate(DOOR, side, DOOR, className, true, false);
	}
	
	public void addTube(int side, int vert, String className) {
		addGate(TUBE, side, vert, className, false, false);
	}
	
	public void addNoArrowTube(int side, int vert, String className) {
		addGate(TUBE, side, vert, className, false, true);
	}
	
	public RoomGate addOpenTube(int side, int vert, String className) {
		return addGate(TUBE, side, vert, className, true, false);
	}
	/* 
	 * Parameters:
	 * - type: Tube, Door, etc
	 * - side (also vert): the side which gate is located
	 * - className: destination class
	 * - open: is gate opened by default
	 * - noArrow: hide the tube's arrow
	 */
	private RoomGate addGate(int type, int side, int vert, String className, boolean open, boolean noArrow) {
	
		RoomGate gate;
		if(type == WOOD_DOOR) {
			gate = new WoodDoor();
			gate.setPosition(1250 - gate.getWidth(), 480 - gate.getHeight() / 2 - 17);
		} else if(type == VOID_DOOR) {
			gate = new RoomGate();
			gate.setSize(100, 320);
			gate.setPosition(50, 480 - gate.getHeight() / 2 - 40);
		} else if(type == TUBE) {
			// Tubes sit at x = 320 on the left or 960 minus width on the right, at the bottom (y =
			// 0) unless vert is TOP.
			gate = new Tube(side, vert, Prefs.isEndingFound(className), noArrow);
			float v = 0;
			if(vert == TOP) {
				v = 960 - gate.getHeight();
			}
			if(side == LEFT) {
				gate.setPosition(320, v);
			} else {
				gate.setPosition(960 - gate.getWidth(), v);
			}
		} else {
			gate = new Door(side, Prefs.isEndingFound(className));
			if(side == LEFT) {
				gate.setPosition(4, 480 - gate.getHeight() / 2 - 29);
			} else {
				gate.setPosition(1276 - gate.getWidth(), 480 - gate.getHeight() / 2 - 29);
			}
		}
		
		// Solved state is keyed by simple class names, both this room's and the destination's.
		if(!open && !Prefs.isSolved(getClass().getSimpleName())
				&& !Prefs.isSolved(className)) {
			final RoomGate lockedGate = gate;
			gate.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent e, float x, float y) {
					super.clicked(e, x, y);
					lockedGate.onClickLocked();
				}
			});
			
		} else {
			gate.open();
			
			gate.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent e, float x, float y) {
					super.clicked(e, x, y);
					
					/* Set the hero animation type
					1: Get up
					2: Enter
					3: Ladder up
					4: Ladder down
					5: Turn
					6: Ladder down + falling
					*/
					
					if(type == DOOR || type == WOOD_DOOR) {
						// Leaving through a left door stores right side = true, so the next room's
						// hero walks in from its right wall; doors swap sides.
						GdxGame.getSession().setHeroAnim(2, side == LEFT);
					} else if(type == VOID_DOOR) {
						GdxGame.getSession().setHeroAnim(2, side == LEFT);
					} else {
						// Tubes keep their side: a right tube stores right side = true. A bottom
						// tube stores anim 4, the ladder-down-from-the-top entry, and any other
						// tube stores anim 3, the climb up from the bottom.
						int anim = 3;
						if(vert == BOTTOM) {
							anim = 4;
						}
						GdxGame.getSession().setHeroAnim(anim, side == RIGHT);
					}
					
					try {
						// className must be a simple class name in com.dravorio.stage with a
						// (Viewport) constructor. On failure the stack trace is printed and no
						// transition happens, though heroAnim was already changed.
						SimpleStage stage = (SimpleStage) Class.forName("com.dravorio.stage." + className)
							.getConstructor(Viewport.class)
							.newInstance(getViewport());
						
						// Keep the room assets loaded unless heading to an ending or cutscene
						boolean ending = className.startsWith("Ending") || className.startsWith("CutScene");
						// For example, "EndingA" or "CutSceneIntro" sets the flag false so unload
						// frees the room assets; any other name keeps them loaded.
						GdxGame.getSession().setSkipRoomUnload(!ending);
						
						// The checkpoint is saved before the transition starts and only if the
						// destination was built.
						Prefs.setCheckpoint(className);
						
						transitionTo(stage);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		content.addActor(gate);
		return gate;
	}
	
	/**
	 * The desk shows a hovering title that glitches between "solved" and "locked" frames, chosen
	 * by this room's solved state. Clicking it opens className, which must have a (Viewport,
	 * String) constructor; this room's simple name is passed as the String argument.
	 */
	public void addDesk(String className) {
		TextureAtlas atlas = GdxGame.getManager().get("png/room.txt");
		SimpleActor back = new SimpleActor(atlas.findRegion("desk_back"));
		back.setPosition(640 - back.getWidth() / 2, 480 - back.getHeight() / 2 - 25);
		back.setOrigin(Align.center);
		back.setScale(0.95f);
		
		
		Array<TextureRegion> glitchRegion = new Array<>();
		for(int i = 0; i < 5; i++) {
			glitchRegion.add(new TextureRegion(
					atlas.findRegion(
							Prefs.isSolved(getClass().getSimpleName()) ? "solved" : "locked", i)
					)
			);
		}
		final SimpleAnimatedActor title = new SimpleAnimatedActor(0.08f, glitchRegion, Animation.PlayMode.NORMAL);
		title.setTouchable(Touchable.disabled);
		title.setPosition(back.getX(), back.getY());
		title.setOrigin(Align.center);
		title.setScale(0.95f);
		// Frame 4 is the resting frame shown between glitches; each glitch plays from there and is
		// stopped and reset to it.
		title.setCurrentFrame(4);
		
		// Bobs 4 units down and back every 2.4 s with smooth easing.
		title.addAction(Actions.forever(
				Actions.sequence(
						Actions.moveBy(0, -4, 1.2f, Interpolation.smooth),
						Actions.moveBy(0, 4, 1.2f, Interpolation.smooth))
		));
		
		// Glitch timeline: wait 4 s, glitch for 0.4 s, wait 6 s, glitch for 0.4 s, so one loop
		// lasts 10.8 s.
		title.addAction(Actions.forever(Actions.sequence(
				Actions.delay(4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						title.start();
						GdxGame.getSnd().playSound("glitch");
					}
				}),
				Actions.delay(0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						title.stop();
						title.setCurrentFrame(4);
					}
				}),
				Actions.delay(6f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						title.start();
						GdxGame.getSnd().playSound("glitch");
					}
				}),
				Actions.delay(0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						title.stop();
						title.setCurrentFrame(4);
					}
				})
		)));
		
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				super.clicked(e, x, y);
				try {
					SimpleStage stage = (SimpleStage) Class.forName("com.dravorio.stage." + className)
							.getConstructor(Viewport.class, String.class)
							.newInstance(getViewport(), SimpleRoom.this.getClass().getSimpleName());
					
					// Opening the desk clears the flag, so unload frees the room assets.
					GdxGame.getSession().setSkipRoomUnload(false);
					transitionTo(stage);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		content.addActor(back);
		content.addActor(title);
	}
	
	@Override
	public void load() {
		// The room assets are loaded and unloaded as one set, so finding the first atlas already
		// loaded means they are all queued or present, and nothing is queued twice.
		if(GdxGame.getManager().isLoaded("png/room.txt")) {
			return;
		}
		
		GdxGame.getManager().load("png/room.txt", TextureAtlas.class);
		GdxGame.getManager().load("png/room_2.txt", TextureAtlas.class);
		GdxGame.getManager().load("etc1/room.atlas", TextureAtlas.class);
		
		GdxGame.getManager().load(Snd.getPath("mus_explore"), Music.class);
		GdxGame.getManager().load(Snd.getPath("hero_enter_exterior"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("hero_enter_interior"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("hero_get_up"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("hero_idle_interior"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("hero_idle_exterior"), Sound.class);
		
		GdxGame.getManager().load(Snd.getPath("hero_ladder_down"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("hero_ladder_down_fall"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("hero_ladder_up_exterior"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("hero_ladder_up_interior"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("glitch_1"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("glitch_2"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("glitch_3"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_metal"), Sound.class);
		
		GdxGame.getManager().load(Snd.getPath("door_locked"), Sound.class);
		
		GdxGame.getManager().load(Snd.getPath("btn_menu_slide_1"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_menu_slide_2"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_menu_slide_3"), Sound.class);
		super.load();
	}
	
	@Override
	public void unload() {
		// Room assets stay loaded while moving between rooms
		if(GdxGame.getSession().isSkipRoomUnload()) {
			return;
		}
		
		GdxGame.getManager().unload("png/room.txt");
		GdxGame.getManager().unload("png/room_2.txt");
		GdxGame.getManager().unload("etc1/room.atlas");
		
		// The music is stopped before its asset is unloaded, so the unload does not hit a track
		// that is still playing.
		GdxGame.getSnd().stopMusic("mus_explore", true);
		GdxGame.getManager().unload(Snd.getPath("mus_explore"));
		GdxGame.getManager().unload(Snd.getPath("hero_enter_exterior"));
		GdxGame.getManager().unload(Snd.getPath("hero_enter_interior"));
		GdxGame.getManager().unload(Snd.getPath("hero_get_up"));
		GdxGame.getManager().unload(Snd.getPath("hero_idle_interior"));
		GdxGame.getManager().unload(Snd.getPath("hero_idle_exterior"));
		GdxGame.getManager().unload(Snd.getPath("hero_ladder_down"));
		GdxGame.getManager().unload(Snd.getPath("hero_ladder_down_fall"));
		GdxGame.getManager().unload(Snd.getPath("hero_ladder_up_exterior"));
		GdxGame.getManager().unload(Snd.getPath("hero_ladder_up_interior"));
		GdxGame.getManager().unload(Snd.getPath("glitch_1"));
		GdxGame.getManager().unload(Snd.getPath("glitch_2"));
		GdxGame.getManager().unload(Snd.getPath("glitch_3"));
		GdxGame.getManager().unload(Snd.getPath("btn_metal"));
		
		GdxGame.getManager().unload(Snd.getPath("door_locked"));
		
		GdxGame.getManager().unload(Snd.getPath("btn_menu_slide_1"));
		GdxGame.getManager().unload(Snd.getPath("btn_menu_slide_2"));
		GdxGame.getManager().unload(Snd.getPath("btn_menu_slide_3"));
		super.unload();
	}
	
	@Override
	public void populate() {
		super.populate();
		
		// scene2d draws children in insertion order, so actors added after this background draw
		// over it.
		if(!customBack) {
			TextureAtlas atlas = GdxGame.getManager().get("etc1/room.atlas");
			SimpleActor back = new SimpleActor(atlas.findRegion("back"));
			content.addActor(back);
		}
		GdxGame.getSnd().playMusic("mus_explore");
	}
	
	@Override
	public void onFocus() {
		super.onFocus();
		if(exitButton != null) {
			// Slides the exit button in from off-screen by its width plus 5, with a swing-out
			// overshoot over 0.8 s.
			GdxGame.getSnd().playSound("btn_menu_slide");
			exitButton.addAction(Actions.moveBy(-exitButton.getWidth() - 5, 0, 0.8f, Interpolation.swingOut));
		}
	}
	
	@Override
	public boolean keyUp(int keyCode) {
		// Back and Escape only leave for the menu when no popup is open; otherwise the key goes to
		// the base handler, and the room assets are freed on the way out.
		if((keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) && popup == null) {
			GdxGame.getSession().setSkipRoomUnload(false);
			transitionTo(new MainMenu(getViewport()));
			return true;
		}
		return super.keyUp(keyCode);
	}
}
