/*
 * Builds a puzzle desk scene from two texture atlases and a set of sounds, and runs a chain of
 * unlocks on it. Tapping the glass enough times breaks it and lets the screwdriver be dragged.
 * Dropping it on all three screws makes the central panel slidable. Separately, entering one of
 * two codes through isValid either slides the exit cap away and powers the unlock button, or
 * slides in an item box whose full part opens a found-item popup. The solved and itemFound flags
 * make each code's effect run at most once.
 */
package com.dravorio.stage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.ShiftNumberPanel;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.listener.HorizontalDrag;
import com.dravorio.listener.ScrewdriverDrag;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Snd;

public class Desk0 extends SimpleDesk {
    /**
     * Compared with the entered code in isValid; a match slides in the item box.
     */
    private static final String MOONLIGHT = "1986";
    /**
     * Compared with the entered code in isValid before the other constant; a match opens the exit.
     */
    private static final String CODE = "5340";
    private Group panel;
    private SimpleAnimatedActor glass;
    private SimpleActor screwdriver;
    private Vector2 sBase;
    private SimpleActor[] screws;
    /**
     * Counts every click on the glass while its listener is attached; only specific counts advance
     * the crack frame.
     */
    private int glassTaps;
    /**
     * Index of the glass frame shown, starting at 1 and raised once per crack threshold up to 5.
     */
    private int gFrame = 1;
    private Actor cap;
    private UnlockButton unlockButton;
    /**
     * Set on the first correct exit code so the cap animation and power-on cannot run twice.
     */
    private boolean solved;
    private Group itemBox;
    private Actor itemBoxFull;
    /**
     * Set on the first matching box code so the box slides in only once and gets only one click
     * listener.
     */
    private boolean itemFound;

    public Desk0(Viewport viewport) {
        super(viewport, null);
    }

    /**
     * The backtrace is handed to SimpleDesk unchanged; the one-argument constructor passes null
     * instead.
     */
    public Desk0(Viewport viewport, String backtrace) {
        super(viewport, backtrace);
    }

    @Override
    public void load() {
        // Each asset queued here has a matching unload below, so the two lists must be edited
        // together.
        super.load();
        GdxGame.getManager().load("png/desk_0.txt", TextureAtlas.class);
        GdxGame.getManager().load("etc1/desk_0.atlas", TextureAtlas.class);
        GdxGame.getManager().load(Snd.getPath("glass_break"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("glass_crack"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("glass_cracks"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("glass_hole"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("glass_tap_1"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("glass_tap_2"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("glass_tap_3"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("unscrew_1"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("unscrew_2"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("unscrew_3"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("move_big_panel_left"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("move_big_panel_right"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_digit_rectangle"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("button_tick_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("button_tick_press"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_final_open_slider"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("secret_close"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("secret_open"), Sound.class);
    }

    @Override
    public void unload() {
        // Releases the same atlas and sound paths that load queued, so every asset added to load
        // needs a line here too.
        super.unload();
        GdxGame.getManager().unload("png/desk_0.txt");
        GdxGame.getManager().unload("etc1/desk_0.atlas");
        GdxGame.getManager().unload(Snd.getPath("glass_break"));
        GdxGame.getManager().unload(Snd.getPath("glass_crack"));
        GdxGame.getManager().unload(Snd.getPath("glass_cracks"));
        GdxGame.getManager().unload(Snd.getPath("glass_hole"));
        GdxGame.getManager().unload(Snd.getPath("glass_tap_1"));
        GdxGame.getManager().unload(Snd.getPath("glass_tap_2"));
        GdxGame.getManager().unload(Snd.getPath("glass_tap_3"));
        GdxGame.getManager().unload(Snd.getPath("unscrew_1"));
        GdxGame.getManager().unload(Snd.getPath("unscrew_2"));
        GdxGame.getManager().unload(Snd.getPath("unscrew_3"));
        GdxGame.getManager().unload(Snd.getPath("move_big_panel_left"));
        GdxGame.getManager().unload(Snd.getPath("move_big_panel_right"));
        GdxGame.getManager().unload(Snd.getPath("btn_digit_rectangle"));
        GdxGame.getManager().unload(Snd.getPath("button_tick_press"));
        GdxGame.getManager().unload(Snd.getPath("button_tick_correct"));
        GdxGame.getManager().unload(Snd.getPath("btn_final_open_slider"));
        GdxGame.getManager().unload(Snd.getPath("secret_close"));
        GdxGame.getManager().unload(Snd.getPath("secret_open"));
    }

    @Override
    public void populate() {
        // Both atlases are fetched with get, so they must already have been queued by load and
        // finished loading before populate runs.
        TextureAtlas atlas = GdxGame.getManager().get("etc1/desk_0.atlas");
        TextureAtlas atlasPng = GdxGame.getManager().get("png/desk_0.txt");

        Actor back = new SimpleActor(atlas.findRegion("back"));

        unlockButton = new UnlockButton(true);
        unlockButton.setPosition(131, 591);

        panel = new Group();
        Actor aPanel = new SimpleActor(atlasPng.findRegion("panel"));
        panel.setSize(aPanel.getWidth(), aPanel.getHeight());
        // Centres the panel on the point (640, 480), nudged 4 right and 1 up.
        panel.setPosition(
            640 - panel.getWidth() / 2 + 4,
            480 - panel.getHeight() / 2 + 1);

        Group shiftPanel = new ShiftNumberPanel();
        shiftPanel.setPosition(335, 237);

        panel.addActor(aPanel);
        panel.addActor(shiftPanel);

        cap = new SimpleActor(atlasPng.findRegion("exit_cap"));
        cap.setTouchable(Touchable.disabled);
        // Places the cap 1 left and 6 below the unlock button; it is added to content after the
        // button so it draws on top, and being untouchable it lets touches reach the button
        // underneath.
        cap.setPosition(
            unlockButton.getX() - 1,
            unlockButton.getY() - 6);

        screwdriver = new SimpleActor(atlasPng.findRegion("screwdriver"));
        screwdriver.setOrigin(Align.center);
        screwdriver.setPosition(925, 280);

        Array<TextureRegion> array = new Array<TextureRegion>();
        for (int i = 0; i < 6; i++) {
            array.add(new TextureRegion(atlasPng.findRegion("glass", i)));
        }
        // With a frame duration of 0 the animation does not advance by itself; the shown frame is
        // chosen only through setCurrentFrame from the tap counter.
        glass = new SimpleAnimatedActor(0f, array, Animation.PlayMode.NORMAL);
        // Centres the glass over the screwdriver's centre, so the glass covers it until the glass
        // breaks.
        glass.setPosition(
            screwdriver.getX() + screwdriver.getWidth() / 2 - glass.getWidth() / 2,
            screwdriver.getY() + screwdriver.getHeight() / 2 - glass.getHeight() / 2);
        glass.setCurrentFrame(gFrame);
        glass.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                glassTaps++;

                // The glass cracks further on certain tap counts and breaks on the last one
                if(glassTaps == 3 || glassTaps == 7 || glassTaps == 15 || glassTaps == 25) {
                    gFrame++;
                    glass.setCurrentFrame(gFrame);

                    if(gFrame == 2) {
                        GdxGame.getSnd().playSound("glass_crack");
                    } else if(gFrame == 3) {
                        GdxGame.getSnd().playSound("glass_cracks");
                    } else if(gFrame == 4) {
                        GdxGame.getSnd().playSound("glass_hole");
                    } else if(gFrame == 5) {
                        GdxGame.getSnd().playSound("glass_break");
                        // On the breaking tap the glass hands over to the screwdriver and drops
                        // all its listeners, so no further taps are counted; the tap sound below
                        // still plays for this final click.
                        enableScrewdriver();
                        glass.clearListeners();
                    }
                }
                GdxGame.getSnd().playSound("glass_tap");
            }
        });

        Actor sign0 = new SimpleActor(atlasPng.findRegion("sign", 0));
        sign0.setPosition(604, 297);
        Actor sign1 = new SimpleActor(atlasPng.findRegion("sign", 1));
        sign1.setPosition(1017, 620);
        Actor sign2 = new SimpleActor(atlasPng.findRegion("sign", 2));
        sign2.setPosition(422, 634);
        Actor sign3 = new SimpleActor(atlasPng.findRegion("sign", 3));
        sign3.setPosition(150, 297);

        Actor q0 = new SimpleActor(atlasPng.findRegion("question"));
        q0.setPosition(522, 280);
        Actor q1 = new SimpleActor(atlasPng.findRegion("question"));
        q1.setPosition(936, 600);
        Actor q2 = new SimpleActor(atlasPng.findRegion("question"));
        q2.setPosition(340, 616);
        Actor q3 = new SimpleActor(atlasPng.findRegion("question"));
        q3.setPosition(70, 281);

        Actor pBack = new SimpleActor(atlasPng.findRegion("pulse_back"));
        pBack.setOrigin(Align.center);
        pBack.setPosition(316, 67);

        array.clear();
        for (int i = 0; i < 6; i++) {
            array.add(new TextureRegion(atlasPng.findRegion("pulse", i)));
        }

        // Loops six frames at 0.18 s each, one cycle every 1.08 s, starting at once.
        SimpleAnimatedActor pulse = new SimpleAnimatedActor(0.18f, array, Animation.PlayMode.LOOP);
        pulse.setOrigin(Align.center);
        pulse.setPosition(
            pBack.getX() + pBack.getWidth() / 2 - pulse.getWidth() / 2,
            pBack.getY() + pBack.getHeight() / 2 - pulse.getHeight() / 2);
        pulse.start();

        // Both actors have centred origins and the pulse is centred on its backing, so scaling
        // both to 0.8 keeps them concentric.
        pBack.setScale(0.8f);
        pulse.setScale(0.8f);

        panel.addActor(pBack);
        panel.addActor(pulse);

        // Order of addActor sets drawing order: later actors draw above earlier ones, so the
        // screws, screwdriver and glass go on top of the panel, and the item box goes above all of
        // them.
        content.addActor(back);
        content.addActor(sign0);
        content.addActor(sign1);
        content.addActor(sign2);
        content.addActor(sign3);
        content.addActor(q0);
        content.addActor(q1);
        content.addActor(q2);
        content.addActor(q3);
        content.addActor(panel);
        content.addActor(unlockButton);
        content.addActor(cap);

        screws = new SimpleActor[3];
        // Three screws are created; a screw counts as removed once it has been made invisible,
        // which screwdriverCheck relies on.
        for (int i = 0; i < screws.length; i++) {
            screws[i] = new SimpleActor(atlasPng.findRegion("screw"));
            screws[i].setOrigin(Align.center);
            content.addActor(screws[i]);
        }
        screws[0].setPosition(103, 470);
        screws[1].setPosition(321, 222);
        screws[2].setPosition(858, 709);

        content.addActor(screwdriver);
        content.addActor(glass);

        itemBox = new Group();
        Actor aBoxEmpty = new SimpleActor(atlasPng.findRegion("item_box_empty"));
        itemBox.setSize(aBoxEmpty.getWidth(), aBoxEmpty.getHeight());
        itemBox.setY(415);
        // The box starts at x 0, so moving it by minus its width leaves it just off the left edge
        // until openBox slides it in.
        itemBox.moveBy(-itemBox.getWidth(), 0);

        itemBoxFull = new SimpleActor(atlasPng.findRegion("item_box_full"));
        itemBox.addActor(aBoxEmpty);
        itemBox.addActor(itemBoxFull);
        content.addActor(itemBox);

        super.populate();
    }

    private void screwdriverToBase() {
        // Jumps the screwdriver back to the position saved in sBase, shrinks it to 0.6 and makes
        // it visible, then springs it to full size over 0.4 s; sBase must already be set by
        // enableScrewdriver.
        screwdriver.addAction(sequence(
            moveTo(sBase.x, sBase.y),
            scaleTo(0.6f, 0.6f),
            alpha(1f),
            visible(true),
            scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)
        ));
    }

    /**
     * Returns true when the screwdriver's hitbox overlaps a still-visible screw, handling only the
     * first such screw in array order; otherwise returns false and changes nothing.
     */
    public boolean screwdriverCheck() {
        for (int i = 0; i < screws.length; i++) {
            if(screws[i].isVisible() &&
                Intersector.overlapConvexPolygons(screwdriver.getHitbox(),
                    screws[i].getHitbox())) {

                // The screwdriver fades out over 0.2 s while the screw spins a full turn for 0.8
                // s, fades for 0.2 s and is hidden.
                screwdriver.addAction(sequence(alpha(0f, 0.2f), visible(false)));
                GdxGame.getSnd().playSound("unscrew");
                screws[i].addAction(sequence(rotateBy(360, 0.8f), alpha(0f, 0.2f), visible(false),
                    run(new Runnable() {
                    public void run() {
                        // Runs after the screw is hidden, so that screw already counts as removed
                        // here.
                        boolean allRemoved = true;
                        for (int j = 0; j < screws.length; j++) {
                            if(screws[j].isVisible()) allRemoved = false;
                        }
                        if(allRemoved) {
                            // Once all three screws are hidden, the panel becomes draggable
                            // horizontally between its current x and 75 units to the right;
                            // otherwise the screwdriver reappears at its base for the next screw.
                            HorizontalDrag drag = new HorizontalDrag(panel, panel.getX(), panel.getX() + 75f);
                            panel.addListener(drag);
                            nextHint();
                        } else {
                            screwdriverToBase();
                        }
                    }
                })));
                return true;
            }
        }
        return false;
    }

    /**
     * Создаем возможность перетаскивать отвёртку.
     */
    private void enableScrewdriver() {
        glass.remove();
        // Converts the glass position into the panel's local coordinates before re-parenting, so
        // it stays at the same spot on screen and then moves with the panel when the panel is
        // dragged.
        glass.setPosition(glass.getX() - panel.getX(), glass.getY() - panel.getY());
        panel.addActor(glass);

        // Saves the screwdriver's starting position, which screwdriverToBase later returns it to.
        sBase = new Vector2(screwdriver.getX(), screwdriver.getY());

        // The drag listener is attached only after a 0.2 s delay from the breaking tap.
        addAction(sequence(delay(0.2f), run(new Runnable() {
            @Override
            public void run() {
                screwdriver.addListener(new ScrewdriverDrag(screwdriver));
            }
        })));
        nextHint();
    }

    private void openUnlock() {
        if(solved) return;
        solved = true;
        GdxGame.getSnd().playSound("btn_final_open_slider");

        // The cap starts moving 90 units right at 0.3 s and takes 2.2 s, so the button is powered
        // at 1.3 s while the cap is still sliding.
        cap.addAction(sequence(delay(0.3f),
            moveBy(90f, 0f, 2.2f, Interpolation.swingOut)));
        addAction(sequence(delay(1.3f), run(new Runnable() {
            public void run() {
                unlockButton.powerOn();
            }
        })));
    }

    private void openBox() {
        if(itemFound) return;
        itemFound = true;

        GdxGame.getSnd().playSound("secret_open");

        // Slides the box right by its own width over 2 s, from just off-screen to x 0; the full
        // part becomes clickable only after the slide ends.
        itemBox.addAction(sequence(moveBy(itemBox.getWidth(), 0f,
            2f, Interpolation.bounceOut),
            run(new Runnable() {
                @Override
                public void run() {
                    itemBoxFull.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            TextureAtlas atlasPng = GdxGame.getManager().get("png/desk_0.txt");
                            Actor aItem = new SimpleActor(atlasPng.findRegion("item_icon"));

                            // Opens the found-item popup with the full box, a fresh item icon and
                            // the value 5.
                            openPopup(new FoundItem(itemBoxFull, aItem, 5));
                        }
                    });

                }
        })));
    }

    @Override
    public void onPopupClose(int code) {
        super.onPopupClose(code);
        // Only a popup closing with code 4 plays the close sound and slides the box back off the
        // left edge over 1 s; itemFound stays true, so the box cannot be slid in again.
        if(code == 4) {
            GdxGame.getSnd().playSound("secret_close");
            itemBox.addAction(moveBy(-itemBox.getWidth(), 0f, 1f, Interpolation.fastSlow));
        }
    }

    @Override
    public boolean isValid(String code) {
        // The exit code is checked first, then the box code; any other value is left to
        // SimpleDesk. Both matches return true even when their effect has already run.
        if(code.equals(CODE)) {
            openUnlock();
            return true;
        } else if(code.equals(MOONLIGHT)) {
            openBox();
            return true;
        }
        return super.isValid(code);
    }
}
