/*
 * Solves DeskTutorial and Desk0 to Desk3 through the desktop Harness as a player would. It clicks
 * and drags actors found by type, by a predicate, or by private field name. Each desk is opened
 * from the current stage with transitionTo and then awaited. unlockReturnsTo is the shared ending:
 * it asserts the room is unsolved, clicks the powered UnlockButton, awaits the room, and checks
 * Prefs, the hero animation and the puzzle_solved sound. The static helpers open, field and all
 * are also used by DeskPanelTest.
 */
package com.dravorio.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dravorio.Harness;
import com.dravorio.actor.Cell;
import com.dravorio.actor.CodeLock;
import com.dravorio.actor.CodePanel;
import com.dravorio.actor.MarkButton;
import com.dravorio.actor.MathButton;
import com.dravorio.actor.RoundButton;
import com.dravorio.actor.ShiftNumberButton;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** DeskTutorial and Desk0-Desk3 solved by hand through the real stages, back to their rooms. */
public class DesksATest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Harness h;

    @Before
    public void start() {
        h = new Harness(folder.getRoot());
        h.await(MainMenu.class);
    }

    @After
    public void stop() {
        h.close();
    }

    /** Opens the desk as its room does and waits for the gate and the side panel. */
    static <T extends SimpleDesk> T open(Harness h, T desk) {
        h.stage().transitionTo(desk);
        h.await(desk.getClass());
        // Without the extra 2.5 seconds, clicks could reach actors that are still moving into
        // place.
        h.run(2.5f);
        return desk;
    }

    /**
     * Walks from the object's class up through its superclasses, so fields declared in SimpleDesk
     * are found on any desk. The first class that declares the name wins. A missing name fails the
     * test with an AssertionError that names the field, and a field that is not an Actor fails the
     * cast.
     */
    static Actor field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (Actor) f.get(o);
            } catch (ReflectiveOperationException ignored) {
            }
        throw new AssertionError(name);
    }

    /** Every visible actor of the type under root, depth first (for grids: row by row). */
    @SuppressWarnings("unchecked")
    static <T extends Actor> List<T> all(Actor root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // A hidden actor hides its whole subtree, so nothing under it is returned.
        if (!root.isVisible()) return out;
        // A match's own children are not searched, so a matching actor nested inside another match
        // is never listed.
        if (type.isInstance(root)) out.add((T) root);
        else if (root instanceof Group)
            for (Actor a : ((Group) root).getChildren()) out.addAll(all(a, type));
        return out;
    }

    private void clicks(Actor a, int n) {
        for (int i = 0; i < n; i++) h.click(a);
    }

    /** Drags the actor's centre onto the other actor's centre. */
    private void dragOnto(Actor a, Actor target) {
        // Both centres are converted to stage coordinates, so the drag distance is right whatever
        // transforms the two parents have.
        Vector2 from = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        Vector2 to = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
        h.drag(a, to.x - from.x, to.y - from.y);
    }

    /** Clicks the powered unlock button and checks the room is solved and shown with the turn. */
    private void unlockReturnsTo(Class<? extends SimpleRoom> room) {
        // Checking that the room is unsolved first proves the unlock click itself marks it solved.
        assertFalse(Prefs.isSolved(room.getSimpleName()));
        h.click(h.find(a -> a instanceof UnlockButton));
        h.await(room);
        assertTrue(Prefs.isSolved(room.getSimpleName()));
        assertEquals(5, GdxGame.getSession().getHeroAnim());
        assertTrue(h.sounds.contains("puzzle_solved"));
    }

    @Test
    public void tutorialFuseIntoTheOpenBox() {
        DeskTutorial desk = open(h, new DeskTutorial(h.stage().getViewport(), "Room2"));
        Actor fuse = field(desk, "fuse"), box = field(desk, "fuseBox");
        // Kept so the test can check that a rejected drop returns the fuse to the same x, within
        // 0.01.
        float x = fuse.getX();
        // The closed box takes no fuse: it slides back.
        dragOnto(fuse, box);
        h.run(1);
        assertEquals(x, fuse.getX(), 0.01f);
        // Expanding the panel and waiting 1.5 seconds makes the box accept the same drag.
        h.click(field(desk, "expandButton"));
        h.run(1.5f);
        dragOnto(fuse, box);
        h.run(4);
        unlockReturnsTo(Room2.class);
    }

    @Test
    public void desk0MoonlightItemThenCode() {
        Desk0 desk = open(h, new Desk0(h.stage().getViewport(), "Room4"));
        // The four code wheels in tree order; each click adds one to a wheel's digit, so n clicks
        // from 0 set it to n.
        List<ShiftNumberButton> n = all(desk.getRoot(), ShiftNumberButton.class);
        Actor mark = h.find(a -> a instanceof MarkButton);
        // 0000 is wrong: the press tick, and the unlock button stays unpowered.
        h.click(mark);
        assertTrue(h.sounds.contains("button_tick_press"));
        assertFalse(h.sounds.contains("button_tick_correct"));
        h.click(h.find(a -> a instanceof UnlockButton));
        h.run(1);
        // An unpowered unlock button does nothing: after a second the stage is still this desk.
        assertTrue(h.stage() == desk);
        // 1986 slides in the item box; its item is item 5.
        clicks(n.get(0), 1);
        clicks(n.get(1), 9);
        clicks(n.get(2), 8);
        clicks(n.get(3), 6);
        h.click(mark);
        h.run(2.5f);
        // The box has slid in during the 2.5-second run, and clicking it shows FoundItem and marks
        // item 5 found in Prefs.
        h.click(field(desk, "itemBoxFull"));
        h.run(1);
        assertTrue(h.stage().popup instanceof FoundItem);
        assertTrue(Prefs.isItemFound(5));
        h.clickText("OK");
        h.run(1.5f);
        // 5340 powers the unlock button.
        clicks(n.get(0), 4);
        clicks(n.get(1), 4);
        clicks(n.get(2), 6);
        clicks(n.get(3), 4);
        h.run(1);
        h.click(mark);
        h.run(2);
        unlockReturnsTo(Room4.class);
    }

    @Test
    public void desk1StarBattleBothLevels() {
        Desk1 desk = open(h, new Desk1(h.stage().getViewport(), "Room3"));
        h.run(1);
        // Cells in tree order read as a 6x6 grid row by row, so index = row*6+column; c.get(7) is
        // row 1, column 1, diagonal to c.get(0).
        List<Cell> c = all(desk.getRoot(), Cell.class);
        // Two diagonal neighbours break the rules: both stars turn red; removing one clears the other.
        h.click(c.get(0));
        h.click(c.get(7));
        assertFalse(c.get(0).star.isGreen());
        assertFalse(c.get(7).star.isGreen());
        h.click(c.get(7));
        assertTrue(c.get(0).star.isGreen());
        h.click(c.get(0));
        // Each level gives the starred column for rows 0 to 5. For example, row 1 of the first
        // level clicks c.get(1*6+4), which is c.get(10). The 2.5-second run after each level lets
        // the second grid replace the first.
        int[][] levels = {{1, 4, 2, 0, 5, 3}, {5, 2, 0, 4, 1, 3}};
        for (int[] level : levels) {
            for (int i = 0; i < 6; i++) h.click(c.get(i * 6 + level[i]));
            h.run(2.5f);
        }
        unlockReturnsTo(Room3.class);
    }

    @Test
    public void desk2LockThenKeypad() {
        Desk2 desk = open(h, new Desk2(h.stage().getViewport(), "Room10"));
        // Wheels are searched only under the CodeLock, so other ShiftNumberButtons on the desk are
        // not counted. Clicks of 3, 9 and 4 set the three digits.
        List<ShiftNumberButton> n = all(h.find(a -> a instanceof CodeLock), ShiftNumberButton.class);
        clicks(n.get(0), 3);
        clicks(n.get(1), 9);
        clicks(n.get(2), 4);
        h.click(h.find(a -> a instanceof MarkButton));
        h.run(4);
        Group keys = (Group) h.find(a -> a instanceof CodePanel);
        // Children: display, three labels, then keys 1 to 9.
        for (int k : new int[]{1, 2, 3, 4}) h.click(keys.getChildren().get(3 + k));
        h.run(2.5f);
        assertTrue(h.sounds.contains("code_wrong"));
        for (int k : new int[]{8, 9, 5, 7}) h.click(keys.getChildren().get(3 + k));
        h.run(4);
        unlockReturnsTo(Room10.class);
    }

    @Test
    public void desk3CodeBatteryAndSums() {
        Desk3 desk = open(h, new Desk3(h.stage().getViewport(), "Room11"));
        // RoundButtons in tree order: pressing r.get(1) twice is a wrong entry, while r.get(1)
        // then r.get(8) is accepted before the battery drag.
        List<RoundButton> r = all(desk.getRoot(), RoundButton.class);
        h.click(r.get(1));
        h.click(r.get(1));
        h.run(2.5f);
        assertTrue(h.sounds.contains("code_wrong"));
        h.click(r.get(1));
        h.click(r.get(8));
        h.run(4.5f);
        dragOnto(field(desk, "battery"), field(desk, "bBox"));
        h.run(4);
        List<MathButton> m = all(desk.getRoot(), MathButton.class);
        // Each triple is {group, i, j}: button group*10+i is clicked, then button group*10+j of
        // the same group. For example, {1, 0, 7} clicks m.get(10) and then m.get(17).
        int[][] swaps = {{0, 5, 7}, {0, 6, 8}, {1, 0, 7}, {1, 1, 9}, {1, 2, 6},
                {2, 0, 9}, {2, 1, 3}, {2, 2, 8}, {2, 3, 6}, {2, 7, 8}};
        for (int[] s : swaps) {
            h.click(m.get(s[0] * 10 + s[1]));
            h.click(m.get(s[0] * 10 + s[2]));
        }
        h.run(1.5f);
        unlockReturnsTo(Room11.class);
    }
}
