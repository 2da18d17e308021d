/*
 * Sets up a desk with a 4 by 5 grid of memory-match buttons, a looping animation and a gated
 * unlock button. load queues the atlas and sounds, and populate builds the layout and deals ten
 * icon names twice each at random. buttonClick pairs taps through the shared first field and
 * resets the grid on a miss. Once every button is matched, secondPuzzle shows a fixed layout and
 * plays scripted sweeps over the grid. When isValid receives a string equal to CODE, it opens the
 * gates once, and openGates then powers the unlock button.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.CodeLock3;
import com.dravorio.actor.RoboButton;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Snd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Desk8 extends SimpleDesk {

    /**
     * The only string isValid accepts.
     */
    private static final String CODE = "144";

    /**
     * Grid indexed [row][column], 4 rows of 5, filled in populate and read by every later step.
     */
    private RoboButton[][] buttons;
    /**
     * Button from the first tap of a pair; null while no pair is in progress, and cleared after
     * each pair is judged.
     */
    private RoboButton first;

    /**
     * True between a miss and the delayed reset; while it is set, the buttons' clicked override
     * ignores taps.
     */
    private boolean reset;
    /**
     * Set by the first correct code so that a repeated correct entry does not replay the gate
     * opening.
     */
    private boolean solved;

    private UnlockButton unlockButton;
    private Actor leftGate, rightGate;
    private CodeLock3 lock;


    public Desk8(Viewport vp, String backtrace) {
        super(vp, backtrace);
    }

    /**
     * Same as the two-argument form with a null backtrace.
     */
    public Desk8(Viewport vp) {
        super(vp, null);
    }


    @Override
    public void load() {
        super.load();

        // Every path queued here is released by unload using the same string.
        GdxGame.getManager().load("png/desk_8.txt", TextureAtlas.class);

        GdxGame.getManager().load(Snd.getPath("btn_final_open_rotating"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_digit_rectangle"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("button_tick_press"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("button_tick_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_domino"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("domino_wrong"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("domino_correct"), Sound.class);

    }

    @Override
    public void unload() {
        super.unload();

        GdxGame.getManager().unload("png/desk_8.txt");

        GdxGame.getManager().unload(Snd.getPath("btn_final_open_rotating"));
        GdxGame.getManager().unload(Snd.getPath("btn_digit_rectangle"));
        GdxGame.getManager().unload(Snd.getPath("button_tick_press"));
        GdxGame.getManager().unload(Snd.getPath("button_tick_correct"));
        GdxGame.getManager().unload(Snd.getPath("btn_domino"));
        GdxGame.getManager().unload(Snd.getPath("domino_correct"));
        GdxGame.getManager().unload(Snd.getPath("domino_wrong"));
    }

    @Override
    public void populate() {

        addDefaultBack();

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_8.txt");

        unlockButton = new UnlockButton(true);
        unlockButton.setPosition(150, 580);

        // Black backing 10 px wider and taller than the button and centred on it, so 5 px shows on
        // each side.
        Actor shadow = new SimpleActor((int) unlockButton.getWidth() + 10, (int) unlockButton.getHeight() + 10, new Color(0, 0, 0, 1));
        shadow.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2f - shadow.getWidth() / 2f,
                unlockButton.getY() + unlockButton.getHeight() / 2f - shadow.getHeight() / 2f);

        Actor unlockFront = new SimpleActor(atlas.findRegion("unlock_front"));
        unlockFront.setTouchable(Touchable.disabled);
        // Centred over the button with a 1 px shift to the right; touch is disabled so taps reach
        // the button underneath.
        unlockFront.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2f - unlockFront.getWidth() / 2f + 1,
                unlockButton.getY() + unlockButton.getHeight() / 2f - unlockFront.getHeight() / 2f);

        leftGate = new SimpleActor(atlas.findRegion("left_gate"));
        leftGate.setTouchable(Touchable.disabled);
        // Pivot at the right-middle point, so rotation swings the gate about the seam at
        // unlockFront's horizontal centre.
        leftGate.setOrigin(Align.right);
        // The x value puts the gate's right edge at unlockFront's horizontal centre.
        leftGate.setPosition(unlockFront.getX() + unlockFront.getWidth() / 2f - leftGate.getWidth(),
                unlockFront.getY() + unlockFront.getHeight() / 2f - leftGate.getHeight() / 2f);

        rightGate = new SimpleActor(atlas.findRegion("right_gate"));
        rightGate.setTouchable(Touchable.disabled);
        // The gate's x is the left gate's right edge minus 24, so a pivot 24 px in lands on that
        // edge; both gates are vertically centred, so they turn about the same point.
        rightGate.setOrigin(24, rightGate.getHeight() / 2f);
        rightGate.setPosition(leftGate.getX() + leftGate.getWidth() - 24,
                leftGate.getY() + leftGate.getHeight() / 2f - rightGate.getHeight() / 2f);


        // Both gates start turned -90 degrees; openGates rotates them back by +90 before sliding
        // them apart.
        leftGate.rotateBy(-90);
        rightGate.rotateBy(-90);


        lock = new CodeLock3();
        // Centred under unlockFront with a 30 px gap.
        lock.setPosition(unlockFront.getX() + unlockFront.getWidth() / 2f - lock.getWidth() / 2f,
                unlockFront.getY() - lock.getHeight() - 30);


        //First anim
        Actor animBack = new SimpleActor(atlas.findRegion("anim_back"));
        // Right edge 26 px short of x = 1280; vertical centre at 480 - 55 = 425.
        animBack.setPosition(1280 - animBack.getWidth() - 26, 480 - animBack.getHeight() / 2f - 55);


        Array<TextureRegion> frames = new Array<>();
        // Seven frames looked up under the name "anim" by index 0 to 6.
        for (int j = 0; j < 7; j++) {
            frames.add(new TextureRegion(atlas.findRegion("anim", j)));
        }

        // 0.12 s per frame, so one loop of 7 frames lasts 0.84 s.
        SimpleAnimatedActor animActor = new SimpleAnimatedActor(0.12f, frames, Animation.PlayMode.LOOP);
        animActor.setPosition(animBack.getX() + animBack.getWidth() / 2f - animActor.getWidth() / 2f,
                animBack.getY() + animBack.getHeight() / 2f - animActor.getHeight() / 2f);
        animActor.start();

        // Actors are added back to front: the shadow sits behind the button, the gates above it,
        // unlockFront over the gates and the lock on top.
        content.addActor(animBack);
        content.addActor(animActor);

        content.addActor(shadow);
        content.addActor(unlockButton);
        content.addActor(leftGate);
        content.addActor(rightGate);
        content.addActor(unlockFront);
        content.addActor(lock);


        /*
        ROBO PUZZLE
         */

        buttons = new RoboButton[4][5];


        // count runs 0 to 19 and is passed to each RoboButton constructor in row-by-row grid
        // order.
        int count = 0;
        float xs = 425, ys = 634;

        RoboButton btn = null;
        for (int i = 0; i < buttons.length; i++) {

            // Each row starts at the same x, and columns step by button width plus 30 px.
            xs = 425;

            for (int j = 0; j < buttons[i].length; j++) {

                SimpleActor icon = null;
                // Row 0 gets "add" icons, row 1 gets "add" except "mult" in its last column, row 2
                // gets "equals", and row 3 gets a null icon.
                if (i == 0) {
                    icon = new SimpleActor(atlas.findRegion("add"));
                } else if (i == 1) {
                    if (j == 4) {
                        icon = new SimpleActor(atlas.findRegion("mult"));
                    } else {
                        icon = new SimpleActor(atlas.findRegion("add"));
                    }
                } else if (i == 2) {
                    icon = new SimpleActor(atlas.findRegion("equals"));
                }

                // Anonymous subclass, so every click, scripted ones from secondPuzzle included, is
                // dropped while reset is true; otherwise it runs the base handling and then
                // buttonClick.
                btn = new RoboButton(icon, count) {

                    @Override
                    public void clicked() {
                        if (reset) return;
                        super.clicked();
                        buttonClick(this);

                    }
                };
                btn.setPosition(xs, ys);

                buttons[i][j] = btn;

                content.addActor(btn);

                xs += btn.getWidth() + 30f;

                count++;
            }

            // The next row moves down by the last button's height plus 28 px.
            ys -= btn.getHeight() + 28;
        }

        // Ten names, each added twice, give 20 entries for the 20 buttons, so every name lands on
        // exactly two buttons.
        List<String> allIcons = new ArrayList<String>();

        allIcons.add("icon_head");

        allIcons.add("icon_wheel");

        allIcons.add("icon_arm");
        allIcons.add("icon_robot");

        allIcons.add("icon_body");

        allIcons.add("icon_two_wheels");

        allIcons.add("icon_9_num");
        allIcons.add("icon_30_num");
        allIcons.add("icon_42_num");
        allIcons.add("icon_60_num");

        allIcons.add("icon_head");

        allIcons.add("icon_wheel");

        allIcons.add("icon_arm");
        allIcons.add("icon_robot");

        allIcons.add("icon_body");

        allIcons.add("icon_two_wheels");

        allIcons.add("icon_9_num");
        allIcons.add("icon_30_num");
        allIcons.add("icon_42_num");
        allIcons.add("icon_60_num");


        // Seeded with the clock, so the deal differs between runs.
        Random rand = new Random(System.currentTimeMillis());

        for (int i = 0; i < buttons.length; i++) {
            for (int j = 0; j < buttons[i].length; j++) {

                // Picks from the remaining entries and then removes the pick, so the range shrinks
                // from 20 to 1 and no entry is used twice.
                int index = rand.nextInt(allIcons.size());

                buttons[i][j].setIcon(atlas, allIcons.get(index));
                allIcons.remove(index);
            }
        }

        super.populate();
    }

    /**
     * Applies the pairing rules to a tap: the first tap is stored in first, the second is compared
     * to it by iconValue, and first is cleared once the pair is judged.
     */
    private void buttonClick(RoboButton btn) {


        Gdx.app.log("M-CUBE-2", "Clicked button " + btn.iconValue);

        //A button that is already matched ignores the click
        if (btn.matched) {
            GdxGame.getSnd().playSound("btn_domino");
            return;
        }

        if (first == null) {

            //ok first click
            first = btn;

            GdxGame.getSnd().playSound("btn_domino");
            return;
        }

        // Tapping the stored button again keeps it as first, because this return skips the
        // clearing at the end.
        if (first.pos == btn.pos) {

            GdxGame.getSnd().playSound("btn_domino");
            return;

        } else if (first.iconValue.equals(btn.iconValue)) {
            Gdx.app.log("M-CUBE-2", "Pair found!");

            GdxGame.getSnd().playSound("domino_correct");

            // Both buttons stay matched, so a later tap on either hits the early return above.
            first.matched = true;
            btn.matched = true;


            // After the final pair, waits 0.5 s and then shows a hint and switches the grid to the
            // second layout.
            if (allMatched()) {
                addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {


                        nextHint();

                        secondPuzzle();

                    }
                })));

            }

        } else {
            // On a miss, both taps are discarded and the whole grid is reset after a delay.
            Gdx.app.log("M-CUBE-2", "Missed! Reset all");

            GdxGame.getSnd().playSound("domino_wrong");

            resetButtons();
        }

        // Reached only after a match or a miss, so the next tap starts a new pair.
        first = null;

    }

    /**
     * Replaces the random deal with a fixed layout, then plays two sweeps over the grid, column by
     * column and top to bottom within each column.
     */
    private void secondPuzzle() {

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_8.txt");

        buttons[0][0].setIcon(atlas, "icon_two_wheels");
        buttons[1][0].setIcon(atlas, "icon_two_wheels");
        buttons[2][0].setIcon(atlas, "icon_two_wheels");
        buttons[3][0].setIcon(atlas, "icon_60_num");

        buttons[0][1].setIcon(atlas, "icon_two_wheels");
        buttons[1][1].setIcon(atlas, "icon_body");
        buttons[2][1].setIcon(atlas, "icon_body");
        buttons[3][1].setIcon(atlas, "icon_30_num");

        buttons[0][2].setIcon(atlas, "icon_head");
        buttons[1][2].setIcon(atlas, "icon_body");
        buttons[2][2].setIcon(atlas, "icon_head");
        buttons[3][2].setIcon(atlas, "icon_9_num");

        buttons[0][3].setIcon(atlas, "icon_two_wheels");
        buttons[1][3].setIcon(atlas, "icon_arm");
        buttons[2][3].setIcon(atlas, "icon_head");
        buttons[3][3].setIcon(atlas, "icon_42_num");

        buttons[0][4].setIcon(atlas, "icon_wheel");
        buttons[1][4].setIcon(atlas, "icon_robot");
        buttons[2][4].setIcon(atlas, "icon_head");
        buttons[3][4].setIcon(atlas, "icon_question");


        float delay = 0.0f;
        // Scripted clicks go through the overridden clicked, one every 0.15 s: buttons[0][0] at 0
        // s, buttons[3][0] at 0.45 s, and buttons[3][4], the 20th, at 2.85 s.
        for (int j = 0; j < 5; j++) {

            for (int i = 0; i < 4; i++) {

                final RoboButton button = buttons[i][j];
                button.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.clicked();
                    }
                })));

                delay += 0.15f;
            }
        }


        // The second sweep calls openContact in the same order starting at 1.5 s, so it overlaps
        // the clicks; buttons[3][4] opens at 1.5 + 19 × 0.15 = 4.35 s.
        delay = 1.5f;
        for (int j = 0; j < 5; j++) {

            for (int i = 0; i < 4; i++) {

                final RoboButton button = buttons[i][j];
                button.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        button.openContact();
                    }
                })));

                delay += 0.15f;
            }
        }

    }


    /**
     * Sets reset to block taps at once, then after 0.5 s calls reset on all 20 buttons, matched
     * ones included, and accepts taps again.
     */
    private void resetButtons() {

        reset = true;

        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {

                for (int j = 0; j < buttons.length; j++) {
                    for (int k = 0; k < buttons[j].length; k++) {

                        buttons[j][k].reset();

                    }
                }

                reset = false;
            }
        })));

    }

    /**
     * Returns false at the first unmatched button, and true only when all 20 are matched.
     */
    private boolean allMatched() {
        for (int j = 0; j < buttons.length; j++) {
            for (int k = 0; k < buttons[j].length; k++) {

                if (!buttons[j][k].matched) {
                    return false;
                }

            }
        }

        return true;
    }

    /**
     * Returns true for every string equal to CODE but opens the gates only the first time; code
     * must be non-null because equals is called on it.
     */
    @Override
    public boolean isValid(String code) {

        if (code.equals(CODE)) {

            if (!solved) {
                solved = true;
                openGates();
            }

            return true;
        }

        return false;
    }

    /**
     * Each gate rotates +90 over 0.8 s, undoing the turn from populate, then waits 0.2 s and
     * slides for 1 s: the left gate by its full width to the left, the right gate by its width
     * less the 24 px overlap to the right.
     */
    private void openGates() {
        GdxGame.getSnd().playSound("btn_final_open_rotating");

        leftGate.addAction(Actions.sequence(Actions.rotateBy(90, 0.8f, Interpolation.swingOut),
                Actions.delay(0.2f),
                Actions.moveBy(-leftGate.getWidth(), 0, 1f, Interpolation.smooth)));

        rightGate.addAction(Actions.sequence(Actions.rotateBy(90, 0.8f, Interpolation.swingOut),
                Actions.delay(0.2f),
                Actions.moveBy(rightGate.getWidth() - 24, 0, 1f, Interpolation.smooth)));


        // The unlock button powers on at 1.6 s, which is 0.6 s into the 1 s slide that ends at 2.0
        // s.
        this.addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                unlockButton.powerOn();
            }
        })));

    }
}
