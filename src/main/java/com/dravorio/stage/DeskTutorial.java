/*
 * Runs the tutorial puzzle desk: expanding the menu slides a fuse box down from behind the unlock
 * panel, and the player drags a fuse from the hint block onto it. The box then closes with the
 * fuse inside, which opens two gates and powers the unlock button. populate builds and layers the
 * actors, expandMenu and collapseMenu drive openBox and closeBox, and checkFuse does the drop
 * test. Three flags carry the state: boxIsOpen decides whether a drop counts, fuseInsert marks the
 * fuse as taken by the box, and fuseConnect is set once the box has closed over the fuse. After
 * that, later menu toggles leave the box shut.
 */
package com.dravorio.stage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.HintBlock;
import com.dravorio.actor.HintDisplay;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.listener.FuseDrag;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

public class DeskTutorial extends SimpleDesk {
	private static final String TEXTURE_TUTORIAL = "png/tutorial.txt";
	
	private HintBlock hintBlock;
	private HintDisplay unlockHint;
	private SimpleActor fuse, fuseBox;
	private Actor leftGate, rightGate;
	private UnlockButton unlockButton;
	/**
	 * fuseInsert becomes true as soon as a drop lands in the open box; fuseConnect follows only
	 * after the box has finished closing over the fuse, and from then on openBox and closeBox
	 * return at once.
	 */
	private boolean fuseConnect, fuseInsert;
	private boolean boxIsOpen;
	/**
	 * Vertical targets for the fuse box: openY is just below the unlock back, and closeY is one
	 * box height higher, tucked behind the unlock back.
	 */
	private float openY, closeY;
	
	public DeskTutorial(Viewport viewport, String name) {
		super(viewport, name);
	}
	
	public DeskTutorial(Viewport viewport) {
		this(viewport, null);
	}
	
	@Override
	public void load() {
		super.load();
		// Queues the tutorial atlas and the six sounds played on this desk; unload releases
		// exactly the same paths, so the two lists must be kept in step.
		GdxGame.getManager().load(TEXTURE_TUTORIAL, TextureAtlas.class);
		GdxGame.getManager().load(Snd.getPath("puzzle_menu_close_tutorial"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("puzzle_menu_open_tutorial"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("fuse_tutorial_take_out"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("fuse_tutorial_put"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("fuse_tutorial_place_in"), Sound.class);
		GdxGame.getManager().load(Snd.getPath("btn_final_open"), Sound.class);
	}
	
	@Override
	public void unload() {
		super.unload();
		GdxGame.getManager().unload(TEXTURE_TUTORIAL);
		GdxGame.getManager().unload(Snd.getPath("puzzle_menu_close_tutorial"));
		GdxGame.getManager().unload(Snd.getPath("puzzle_menu_open_tutorial"));
		GdxGame.getManager().unload(Snd.getPath("fuse_tutorial_take_out"));
		GdxGame.getManager().unload(Snd.getPath("fuse_tutorial_put"));
		GdxGame.getManager().unload(Snd.getPath("fuse_tutorial_place_in"));
		GdxGame.getManager().unload(Snd.getPath("btn_final_open"));
	}
	
	public void extractFuse() {
		// Tells the hint block the fuse has left it and plays the take-out sound; returnFuse below
		// is the counterpart for putting it back.
		hintBlock.extractFuse();
		GdxGame.getSnd().playSound("fuse_tutorial_take_out");
	}
	
	public void returnFuse() {
		hintBlock.insertFuse();
		GdxGame.getSnd().playSound("fuse_tutorial_put");
	}
	
	@Override
	public void populate() {
		addDefaultBack();
		
		final TextureAtlas atlas = GdxGame.getManager().get(TEXTURE_TUTORIAL);
		
		// Setup unlock mechanism //
		
		// Back wiring
		final Actor unlockBack = new SimpleActor(atlas.findRegion("unlock_back"));
		unlockBack.setPosition(144, 356);
		
		final Actor wire = new SimpleActor(atlas.findRegion("wire"));
		wire.setPosition(
				unlockBack.getX() + unlockBack.getWidth() / 2f - wire.getWidth() / 2f,
				unlockBack.getY() + unlockBack.getHeight() - 8);
		
		// Button
		unlockButton = new UnlockButton(true);
		unlockButton.setPosition(
				unlockBack.getX() + unlockBack.getWidth() / 2f - unlockButton.getWidth() / 2f - 3,
				unlockBack.getY() + unlockBack.getHeight() / 2f - unlockButton.getHeight() / 2f);
		
		// Gates
		leftGate = new SimpleActor(atlas.findRegion("gate"));
		// The right gate uses the same gate region mirrored on both axes, copied into a new
		// TextureRegion so flipping it leaves the left gate's region untouched.
		TextureRegion tempRegion = new TextureRegion(atlas.findRegion("gate"));
		tempRegion.flip(true, true);
		rightGate = new SimpleActor(tempRegion);
		
		// The left gate ends at the button's horizontal centre and the right gate starts there;
		// the nudges below then shift them 12 px right and 5 px left, so they overlap by 17 px
		// over the button.
		leftGate.setPosition(
				unlockButton.getX() + unlockButton.getWidth() / 2f - leftGate.getWidth(),
				unlockButton.getY() + unlockButton.getHeight() / 2f - leftGate.getHeight() / 2f + 2);
		rightGate.setPosition(leftGate.getX() + leftGate.getWidth(), leftGate.getY());
		
		leftGate.moveBy(12, 0);
		rightGate.moveBy(-5, 0);
		
		// Centred origins let the 1.1 scale in openGates grow each gate around its middle.
		leftGate.setOrigin(Align.center);
		rightGate.setOrigin(Align.center);
		
		// Unlock hint
		unlockHint = new HintDisplay("large");
		unlockHint.setPosition(
				wire.getX() + wire.getWidth() / 2f - unlockHint.getWidth() / 2f,
				wire.getY() + wire.getHeight() - 12);
		unlockHint.setHint(Loc.getString("hint_use_fuse"));
		
		// Setup fuse //
		
		hintBlock = new HintBlock();
		hintBlock.setPosition(570, 325);
		
		// Fuse
		fuse = new SimpleActor(atlas.findRegion("fuse"));
		fuse.setPosition(
				hintBlock.getX() - 9,
				hintBlock.getY() + hintBlock.getHeight() / 2f - fuse.getHeight() / 2f + 73);
		// FuseDrag makes the fuse draggable; checkFuse clears these listeners once the fuse is
		// placed.
		fuse.addListener(new FuseDrag(this.fuse));
		fuse.setOrigin(Align.center);
		
		// Fuse box
		fuseBox = new SimpleActor(atlas.findRegion("fuse_box"));
		fuseBox.setPosition(unlockBack.getX() + unlockBack.getWidth() / 2f - fuseBox.getWidth() / 2f,
				unlockBack.getY() - fuseBox.getHeight());
		
		// Example: with unlockBack at y 356 and a box 100 high, openY is 256 and closeY is 356, so
		// the box starts in its closed spot behind the panel.
		openY = fuseBox.getY();
		fuseBox.moveBy(0, fuseBox.getHeight());
		closeY = fuseBox.getY();
		
		// Decorations
		final TextureRegion decorTop = new TextureRegion(atlas.findRegion("decor", 0));
		
		final Actor topDecorLeft = new SimpleActor(decorTop);
		// Decor positions assume a 1280 by 960 layout: the top piece sits 210 px below the top
		// edge, and its flipped copies sit 210 px above the bottom, 7 px in from each side.
		topDecorLeft.setPosition(7, 960 - topDecorLeft.getHeight() - 210);
		
		tempRegion = new TextureRegion(decorTop);
		tempRegion.flip(false, true);
		final Actor bottomDecorLeft = new SimpleActor(tempRegion);
		bottomDecorLeft.setPosition(topDecorLeft.getX(), 210);
		
		tempRegion = new TextureRegion(decorTop);
		tempRegion.flip(true, true);
		final Actor bottomDecorRight = new SimpleActor(tempRegion);
		bottomDecorRight.setPosition(1280 - bottomDecorRight.getWidth() - 7, bottomDecorLeft.getY());
		
		// Add order is draw order: the fuse box goes in before unlockBack so it is hidden while
		// closed, and the fuse goes last so it draws over everything while being dragged.
		content.addActor(topDecorLeft);
		content.addActor(bottomDecorLeft);
		content.addActor(bottomDecorRight);
		
		content.addActor(fuseBox);
		
		content.addActor(unlockBack);
		content.addActor(unlockButton);
		content.addActor(unlockHint);
		
		content.addActor(wire);
		content.addActor(leftGate);
		content.addActor(rightGate);
		
		content.addActor(hintBlock);
		content.addActor(fuse);
		super.populate();
	}
	
	@Override
	public void onFocus() {
		super.onFocus();
		
		// One second after focus, the hint block's first display is powered with the prompt to
		// expand the menu.
		addAction(sequence(
				delay(1),
				run(new Runnable() {
					@Override
					public void run() {
						hintBlock.setDisplayHint(0, Loc.getString("hint_expand"));
						hintBlock.setDisplayPower(0, true);
					}
				})));
	}
	
	public boolean checkFuse() {
		// A drop never counts while the box is closed. On a hitbox overlap the fuse is detached
		// from the hint block and loses its drag listeners, so it cannot be picked up again. It
		// then glides to the box centre, 8 px high, while turning 90 degrees over 0.4 s, and after
		// that the box closes.
		if (!boxIsOpen) return false;
		if (Intersector.overlapConvexPolygons(fuse.getHitbox(), fuseBox.getHitbox())) {
			hintBlock.removeFuse();
			fuse.clearListeners();
			fuseInsert = true;
			
			GdxGame.getSnd().playSound("fuse_tutorial_place_in");
			
			fuse.addAction(
				sequence(
					parallel(
						moveTo(
							fuseBox.getX() + fuseBox.getWidth() / 2f - fuse.getWidth() / 2f,
							fuseBox.getY() + fuseBox.getHeight() / 2f - fuse.getHeight() / 2f + 8,
							0.4f),
						rotateBy(90, 0.4f)),
					run(new Runnable() {
						public void run() {
							// Puts the fuse directly above the box in draw order, which is beneath
							// the unlock back, so it disappears behind the panel together with the
							// box as closeBox slides them up.
							fuse.setZIndex(fuseBox.getZIndex() + 1);
							closeBox();
						}
					})));

			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void playCollapse() {
		GdxGame.getSnd().playSound("puzzle_menu_close_tutorial");
	}
	
	@Override
	public void playExpand() {
		GdxGame.getSnd().playSound("puzzle_menu_open_tutorial");
	}
	
	@Override
	public void collapseMenu() {
		super.collapseMenu();
		// Collapsing always shuts the box; if a fuse has been inserted but not yet connected, that
		// close also completes the connection.
		hintBlock.collapse();
		
		closeBox();
	}
	
	@Override
	public void expandMenu() {
		super.expandMenu();
		hintBlock.expand();
		
		openBox();
	}
	
	private void openBox() {
		// boxIsOpen is set at once, so a drop is accepted while the box is still bouncing down,
		// but the unlock hint is powered only when the 0.8 s slide ends. clearActions stops any
		// closing slide midway so two slides never run together.
		if (fuseConnect) return;
		
		boxIsOpen = true;
		
		fuseBox.clearActions();
		fuseBox.addAction(sequence(
				moveTo(fuseBox.getX(), openY, 0.8f, Interpolation.bounceOut),
				run(new Runnable() {
					@Override
					public void run() {
						unlockHint.setPower(true);
					}
				})));
	}
	
	private void closeBox() {
		if (fuseConnect) return;
		
		// The box is marked closed immediately and slides up over 0.3 s; when the slide ends, an
		// inserted fuse switches the hint to the win text, sets fuseConnect and opens the gates,
		// otherwise the hint is powered off.
		boxIsOpen = false;
		
		fuseBox.clearActions();
		fuseBox.addAction(sequence(
				moveTo(fuseBox.getX(), closeY, 0.3f, Interpolation.smooth),
				run(new Runnable() {
					@Override
					public void run() {
						if (fuseInsert) {
							unlockHint.setHint(Loc.getString("hint_win"));
							fuseConnect = true;
							openGates();
						} else {
							unlockHint.setPower(false);
						}
					}
				})));

		// An inserted fuse rides up with the box, ending at the same centred spot, 8 px raised,
		// relative to closeY that checkFuse used for the open box.
		if (fuseInsert) {
			fuse.addAction(
				moveTo(fuse.getX(),
					closeY + fuseBox.getHeight() / 2f - fuse.getHeight() / 2f + 8,
					0.3f, Interpolation.smooth));
		}
	}
	
	// Open gates and power the unlock button
	public void openGates() {
		GdxGame.getSnd().playSound("btn_final_open");
		
		// Each gate waits 0.2 s, jolts 5 px outward while growing to 1.1 scale, then bounces
		// outward by its width less 10 px over 1.6 s, so the opening finishes at 2.0 s.
		leftGate.addAction(
				sequence(
					delay(0.2f),
					parallel(
						moveBy(-5, 0, 0.2f),
						scaleTo(1.1f, 1.1f, 0.2f)),
					moveBy(-leftGate.getWidth() + 10, 0, 1.6f, Interpolation.bounceOut)));
		rightGate.addAction(
				sequence(
					delay(0.2f),
					parallel(
						moveBy(5, 0, 0.2f),
						scaleTo(1.1f, 1.1f, 0.2f)),
					moveBy(rightGate.getWidth() - 10, 0, 1.6f, Interpolation.bounceOut)));
		
		// The button is powered at 1.2 s, while the gates are still sliding apart.
		addAction(sequence(delay(1.2f), run(new Runnable() {
			public void run() {
				unlockButton.powerOn();
			}
		})));
	}
}
