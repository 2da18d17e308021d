/*
 * Runs a three-stage desk puzzle: a code entered on a display, a battery dragged into a slot, then
 * a grid of digit buttons whose column sums must match targets. Accepting the code in isValid
 * unclamps and drops the display and makes the battery draggable. A successful batteryCheck snaps
 * the battery in and calls enableMath, which powers up the grid and runs checkMath.
 * clickMathButton swaps values within a row and re-checks, and a full match powers the unlock
 * button. load must finish before populate, which reads the loaded atlases, sounds and font.
 */
package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.CodeDisplay;
import com.dravorio.actor.MathButton;
import com.dravorio.actor.RoundButton;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.listener.BatteryDrag;
import com.dravorio.util.Snd;

import static com.badlogic.gdx.math.Interpolation.smooth;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

/**
 * firstSolved and secondSolved gate the two stages. Once secondSolved is set, grid clicks are
 * ignored.
 */
public class Desk3 extends SimpleDesk {
    /**
     * Compared with the whole string passed to isValid, so the display must deliver exactly these
     * four characters.
     */
    private static final String CODE = "1321";
    /**
     * Set as soon as the code matches, not after the 0.4 s delay, so a second match inside that
     * window cannot schedule passAccepted twice.
     */
    private boolean firstSolved;
    private boolean secondSolved;
    /**
     * Two copies of one lock sprite clamping the display's left and right edges. The second is
     * mirrored and pivots on the mirrored point.
     */
    private Actor lock1, lock2;
    private CodeDisplay display;
    /**
     * bBox is an invisible drop target; battery is the piece dragged onto it.
     */
    private SimpleActor bBox, battery;
    private RoundButton[] roundButtons;
    private Label[] sum;
    /**
     * Indexed [row][column], 3 rows by 10 columns. Column i lines up with roundButtons[i] and
     * sum[i] in checkMath.
     */
    private MathButton[][] mathButtons;
    private UnlockButton unlockButton;

    public Desk3(Viewport viewport, String name) {
        super(viewport, name);
    }

    /**
     * Passes a null name through to the other constructor's super call.
     */
    public Desk3(Viewport viewport) {
        super(viewport, null);
    }

    @Override
    public void load() {
        super.load();
        // Only queues the assets. populate calls get on these same keys and needs the loading to
        // have finished.
        GdxGame.getManager().load("png/desk_3.txt", TextureAtlas.class);
        GdxGame.getManager().load("etc1/desk_3.atlas", TextureAtlas.class);

        GdxGame.getManager().load(Snd.getPath("btn_digit_code"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("display_unclamp"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_wrong"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("flash_pick"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("flash_put"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("columns_fuse_placed"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_columns_1"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_columns_2"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("column_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("final_button_power_up"), Sound.class);

        // Generates a 48 px bitmap font with a cyan fill and a 4 px dark border. Only the
        // characters listed below are rasterized, so any other glyph drawn with it has no image.
        FreetypeFontLoader.FreeTypeFontLoaderParameter subwt = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        subwt.fontFileName = "font/subwt.ttf";
        subwt.fontParameters.size = 48;
        subwt.fontParameters.characters = "0123456789EROKCD";
        subwt.fontParameters.color = new Color(4f/255, 252f/255, 251f/255, 1f);
        subwt.fontParameters.borderColor = new Color(46f/255, 60f/255, 74f/255, 1f);
        subwt.fontParameters.borderWidth = 4f;
        GdxGame.getManager().load("subwt.ttf", BitmapFont.class, subwt);
    }

    @Override
    public void unload() {
        // Releases the same keys that load queued, so each load is balanced by one unload.
        super.unload();
        GdxGame.getManager().unload("png/desk_3.txt");
        GdxGame.getManager().unload("etc1/desk_3.atlas");
        GdxGame.getManager().unload(Snd.getPath("btn_digit_code"));
        GdxGame.getManager().unload(Snd.getPath("display_unclamp"));
        GdxGame.getManager().unload(Snd.getPath("code_correct"));
        GdxGame.getManager().unload(Snd.getPath("code_wrong"));
        GdxGame.getManager().unload(Snd.getPath("flash_pick"));
        GdxGame.getManager().unload(Snd.getPath("flash_put"));
        GdxGame.getManager().unload(Snd.getPath("columns_fuse_placed"));
        GdxGame.getManager().unload(Snd.getPath("btn_columns_2"));
        GdxGame.getManager().unload(Snd.getPath("btn_columns_1"));
        GdxGame.getManager().unload(Snd.getPath("column_correct"));
        GdxGame.getManager().unload(Snd.getPath("final_button_power_up"));
        GdxGame.getManager().unload("subwt.ttf");
    }

    @Override
    public boolean isValid(String string) {
        // Every later match still returns true, but only the first one triggers the unclamp
        // sequence.
        if (string.equals(CODE)) {
            if (!firstSolved) {
                firstSolved = true;
                addAction(sequence(delay(0.4f), run(new Runnable() {
                    @Override
                    public void run() {
                        passAccepted();
                    }
                })));
            }

            return true;
        }

        return false;
    }

    /**
     * Timeline: lock1 swings open over 0.8 s while lock2 starts at 0.4 s and ends at 1.4 s. The
     * display powers off at 0.8 s, tilts 10 degrees about its top-right corner, and slides to y 0
     * over 1.4 s before being hidden.
     */
    private void passAccepted() {
        GdxGame.getSnd().playSound("display_unclamp");
        lock1.addAction(rotateBy(-25f, 0.8f, swingOut));
        lock2.addAction(sequence(delay(0.4f), rotateBy(25f, 1f, swingOut)));
        display.setOrigin(Align.topRight);
        display.addAction(sequence(delay(0.8f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        display.powerOff();

                    }
                }),
                rotateBy(10f, 0.4f, smooth),
                moveTo(display.getX(), 0f, 1.4f, smooth),
                visible(false)));

        // The battery lies under the display and only becomes draggable here, after the code is
        // accepted.
        battery.addListener(new BatteryDrag(battery));
        nextHint();
    }

    @Override
    public void populate() {
        TextureAtlas commonAtlas = GdxGame.getManager().get("etc1/desk_3.atlas");
        TextureAtlas deskAtlas = GdxGame.getManager().get("png/desk_3.txt");

        // The ETC1 atlas holds the shared background; the PNG atlas holds this desk's sprites.
        SimpleActor back = new SimpleActor(commonAtlas.findRegion("back"));
        Actor unlockFront = new SimpleActor(deskAtlas.findRegion("unlock_front"));
        unlockFront.setTouchable(Touchable.disabled);
        unlockFront.setPosition(1082, 320);
        unlockButton = new UnlockButton(true);
        // Centered on unlockFront, then raised 23 px.
        unlockButton.setPosition(
                unlockFront.getX() + (unlockFront.getWidth() / 2) - (unlockButton.getWidth() / 2),
                unlockFront.getY() + (unlockFront.getHeight() / 2) - (unlockButton.getHeight() / 2) + 23
        );
        // A black plate 20 px wider and taller than the button, centered behind it for a 10 px
        // margin on each side.
        Actor unlockBack = new SimpleActor((int) unlockButton.getWidth() + 20, (int) unlockButton.getHeight() + 20, new Color(0, 0, 0, 1));
        unlockBack.setPosition(
                unlockButton.getX() + (unlockButton.getWidth() / 2) - (unlockBack.getWidth() / 2),
                unlockButton.getY() + (unlockButton.getHeight() / 2) - (unlockBack.getHeight() / 2)
        );
        battery = new SimpleActor(deskAtlas.findRegion("battery"));
        battery.setOrigin(Align.center);
        battery.setPosition(402, 674);

        // Fully transparent 80x250 drop zone. batteryCheck tests overlap with its hitbox.
        bBox = new SimpleActor(80, 250, new Color(1, 1, 1, 0));
        bBox.setPosition(5, 338);
        Array<TextureRegion> decorFrames = new Array<TextureRegion>();
        // Frames dec 0 to 6 at 0.05 s each, so the loop repeats every 0.35 s.
        for (int i = 0; i < 7; i++) {
            decorFrames.add(new TextureRegion(deskAtlas.findRegion("dec", i)));
        }
        SimpleAnimatedActor decor = new SimpleAnimatedActor(0.05f, decorFrames, Animation.PlayMode.LOOP);
        decor.setPosition(10, 635);
        decor.start();


        display = new CodeDisplay();
        // Centered over the battery and 4 px lower, so the display covers it until passAccepted
        // moves it away.
        display.setPosition(
                battery.getX() + (battery.getWidth() / 2) - (display.getWidth() / 2),
                battery.getY() + (battery.getHeight() / 2) - (display.getHeight() / 2) - 4
        );

        lock1 = new SimpleActor(deskAtlas.findRegion("lock"));
        lock1.setOrigin(15, 64);
        // Overlaps the display's left edge by 29 px. lock2 overlaps the right edge by 31 px.
        lock1.setPosition(display.getX() - lock1.getWidth() + 29, display.getY() + 5);
        TextureRegion lock = new TextureRegion(deskAtlas.findRegion("lock"));
        lock.flip(true, false);
        lock2 = new SimpleActor(lock);
        lock2.setOrigin(lock2.getWidth() - 15, 64);
        lock2.setPosition(display.getX() + display.getWidth() - 31, lock1.getY());

        // Add order sets draw order. unlockFront is drawn over the button but ignores touches, so
        // clicks fall through to unlockButton.
        content.addActor(back);
        content.addActor(decor);
        content.addActor(unlockBack);
        content.addActor(unlockButton);
        content.addActor(unlockFront);

        // Each entry is both the string a round button sends to the display and, through getValue,
        // the target sum for its grid column.
        final String[] nums = new String[]{
                "16", "13", "16", "12", "12", "17", "11", "07", "21", "10"
        };
        roundButtons = new RoundButton[nums.length];
        sum = new Label[nums.length];

        float lastX = 105;
        for (int i = 0; i < nums.length; i++) {
            final String value = nums[i];
            // Clicks feed the button's two-character string to the display; the display decides
            // what counts as a full entry.
            RoundButton roundButton = new RoundButton(value) {
                @Override
                public void clicked() {
                    super.clicked();
                    display.input(value);
                }
            };
            roundButton.setPosition(lastX, 220);
            final Label l = new Label("", GdxGame.self().getFontStyle());
            l.setSize(30, 20);
            l.setAlignment(Align.center);
            l.setTouchable(Touchable.disabled);
            l.setFontScale(0.95f);
            // Pins the 30x20 sum label to the button's top-right corner, then nudges it 3 px up
            // and right.
            l.setPosition(roundButton.getX() + roundButton.getWidth() - l.getWidth(), roundButton.getY() + roundButton.getHeight() - l.getHeight());
            l.moveBy(3, 3);

            content.addActor(roundButton);
            content.addActor(l);
            sum[i] = l;
            roundButtons[i] = roundButton;
            // Buttons sit in one row from x 105 with a 1 px gap.
            lastX += roundButton.getWidth() + 1;
        }

        mathButtons = new MathButton[3][10];
        float startX = 112, startY = 535;
        MathButton button = null;
        for (int i = 0; i < 3; i++) {
            float lineStartX = startX;
            for (int j = 0; j < 10; j++) {
                final int line = i;
                final int column = j;
                // Buttons in a row touch with no gap. line and column are copied to finals so each
                // anonymous subclass reports its own cell.
                button = new MathButton(j) {
                    @Override
                    public void clicked() {
                        super.clicked();
                        clickMathButton(line, column);
                    }
                };
                button.setPosition(lineStartX, startY);
                content.addActor(button);
                mathButtons[i][j] = button;
                lineStartX += button.getWidth();
            }
            // Rows stack downward with a 3 px gap. button is set on every inner pass, so it is
            // never null here.
            startY -= button.getHeight() + 3;
        }

        // Added after the grid so the battery, display and locks draw on top of it.
        content.addActor(bBox);
        content.addActor(battery);
        content.addActor(display);
        content.addActor(lock1);
        content.addActor(lock2);
        super.populate();
    }

    private void clickMathButton(int line, int column) {
        if (secondSolved) return;

        // Clicking the already selected cell deselects it without swapping.
        if (mathButtons[line][column].isSelected()) {
            mathButtons[line][column].setSelected(false);
            GdxGame.getSnd().playSound("btn_columns_1");
            return;
        }

        // try to swap
        MathButton swap = null;
        // Only a selection in the same row can be swapped. If several were selected, the last one
        // found wins.
        for (int j = 0; j < mathButtons[line].length; j++) {
            if (j != column) {
                if (mathButtons[line][j].isSelected()) {
                    swap = mathButtons[line][j];
                }
            }
        }

        // Clears the whole grid, including a selection in another row. Example: with [0][2]
        // selected, clicking [1][5] finds no swap partner in row 1, clears [0][2] and selects
        // [1][5].
        for (int i = 0; i < mathButtons.length; i++) {
            for (int j = 0; j < mathButtons[i].length; j++) {
                mathButtons[i][j].setSelected(false);
            }
        }

        if (swap != null) {
            int value = swap.getValue();
            // Direction flag for the swap. Example: with [0][2] selected, clicking [0][5] gives 2
            // > 5 = false, and the two cells exchange values.
            boolean right = swap.column > column;
            swap.setValue(mathButtons[line][column].getValue(), right);
            mathButtons[line][column].setValue(value, right);
            checkMath();
            GdxGame.getSnd().playSound("btn_columns_2");
        } else {
            // select new
            mathButtons[line][column].setSelected(true);
            GdxGame.getSnd().playSound("btn_columns_1");
        }
    }

    /**
     * Powers the 30 cells in row-major order, 0.06 s apart, so the last starts at 1.74 s.
     * checkMath runs once at 1.8 s, after all are on.
     */
    private void enableMath() {
        float time = 0;
        for (int i = 0; i < mathButtons.length; i++) {
            for (int j = 0; j < mathButtons[i].length; j++) {
                final int line = i;
                final int column = j;
                addAction(sequence(delay(time), run(new Runnable() {
                    @Override
                    public void run() {
                        mathButtons[line][column].powerOn();
                    }
                })));
                time += 0.06f;
            }
        }
        addAction(sequence(delay(time), run(new Runnable() {
            @Override
            public void run() {
                checkMath();
            }
        })));
        nextHint();
    }

    /**
     * For each of the 10 columns, sums the three rows, shows the total on the round button and its
     * label, and compares it with that button's target.
     */
    private void checkMath() {
        boolean ok = true;
        for (int i = 0; i < roundButtons.length; i++) {
            int value = 0;
            for (int j = 0; j < mathButtons.length; j++) {
                value += mathButtons[j][i].getValue();
            }
            roundButtons[i].setState(value);
            // The leading bracket tag is libGDX color markup tinting the number. Example: rows 5,
            // 4 and 7 give 16, shown in that color.
            sum[i].setText("[#00ccff]" + value);

            // A single mismatched column fails the check, but every column's display is still
            // refreshed first.
            if (roundButtons[i].getValue() != value) ok = false;
        }

        // secondSolved is set at once, so grid clicks stop before the 0.6 s delay ends.
        if (ok) {
            secondSolved = true;
            addAction(sequence(delay(0.6f), run(new Runnable() {
                @Override
                public void run() {
                    GdxGame.getSnd().playSound("final_button_power_up");
                    unlockButton.powerOn();
                }
            })));
        }
    }

    /**
     * Returns true and locks the battery in place only when its hitbox overlaps the drop zone.
     * Otherwise it returns false and changes nothing.
     */
    public boolean batteryCheck() {
        if (Intersector.overlapConvexPolygons(battery.getHitbox(), bBox.getHitbox())) {
            GdxGame.getSnd().playSound("columns_fuse_placed");
            // Removing listeners ends dragging, so the battery can't be pulled out while it slides
            // into place.
            battery.clearListeners();
            // Slides the battery to the center of bBox while turning it 90 degrees over 0.4 s. The
            // grid starts only after both finish.
            battery.addAction(sequence(
                    parallel(
                            moveTo(bBox.getX() + (bBox.getWidth() / 2) - (battery.getWidth() / 2), bBox.getY() + (bBox.getHeight() / 2) - (battery.getHeight() / 2), 0.4f),
                            rotateBy(90, 0.4f)
                    ),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            enableMath();
                        }
                    })
            ));
            return true;
        }
        return false;
    }
}
