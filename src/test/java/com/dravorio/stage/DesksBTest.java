/*
 * Solves Desk4 to Desk8 through the desktop Harness and checks the puzzle rules they rely on.
 * Actors are gathered from the whole stage, sorted by stage position, and counted even inside
 * other matches. press sends touchDown, up to ten touchDragged steps and touchUp straight to the
 * stage, so a drag can start at a chosen local point and stop short. Desk5 is solved by a
 * breadth-first search over block turns modelled by turn, and Desk6 by clicking the cell pairs of
 * a fixed tiling. The other desks use fixed codes and swaps, and every solving test ends with
 * unlockReturnsTo.
 */
package com.dravorio.stage;

import static com.dravorio.stage.DesksATest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dravorio.Harness;
import com.dravorio.actor.CircleLock;
import com.dravorio.actor.CodePanel2;
import com.dravorio.actor.ColorButton;
import com.dravorio.actor.DominoBone;
import com.dravorio.actor.DominoButton;
import com.dravorio.actor.EnterButton;
import com.dravorio.actor.FiveButton;
import com.dravorio.actor.PowerButton;
import com.dravorio.actor.RotationButton;
import com.dravorio.actor.RotationTile;
import com.dravorio.actor.ShiftNumberButton;
import com.dravorio.actor.ShiftNumberButton2;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.listener.BoxHorizontalDrag;
import com.dravorio.listener.ScrewdriverDrag2;
import com.dravorio.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Desk4-Desk8 solved by hand through the real stages, and the rules their puzzles rest on. */
public class DesksBTest {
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

    private <T extends SimpleDesk> T open(T desk) {
        h.stage().transitionTo(desk);
        h.await(desk.getClass());
        h.run(2.5f);
        return desk;
    }

    /** Visible actors of a type, left to right (ties: top to bottom). */
    private <T extends Actor> List<T> all(Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(h.stage().getRoot(), type, out);
        // Sorted by stage x ascending, then by higher y first, since stage y grows upward; each
        // Vector2 is the actor's local origin.
        out.sort(Comparator.comparing((T a) -> a.localToStageCoordinates(new Vector2()).x)
                .thenComparing(a -> -a.localToStageCoordinates(new Vector2()).y));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(Actor a, Class<T> type, List<T> out) {
        if (!a.isVisible()) return;
        if (type.isInstance(a)) out.add((T) a);
        // Unlike DesksATest.all, a matching Group is still searched, so nested matches are all
        // listed.
        if (a instanceof Group) for (Actor c : ((Group) a).getChildren()) collect(c, type, out);
    }

    private Actor withListener(Class<?> listener) {
        // Only each actor's first listener is tested, so an actor whose drag listener is not first
        // is not found.
        return h.find(a -> a.getListeners().size > 0 && listener.isInstance(a.getListeners().first()));
    }

    /** Touches the actor at a local point, drags by (dx, dy) world units in steps and lifts. */
    private void press(Actor a, float x, float y, float dx, float dy) {
        // Converts the local point to stage and then to screen coordinates, because the stage's
        // touch methods take screen pixels with y pointing down.
        Vector2 p = h.stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(x, y)));
        h.stage().touchDown((int) p.x, (int) p.y, 0, 0);
        h.step(1);
        // A zero (dx, dy) skips the loop, which makes press a plain tap. Each step adds a tenth of
        // the offset, so dx=100 gives 10, 20 and so on up to 100. dy is subtracted because screen
        // y runs down, so a positive dy moves up.
        for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
            h.stage().touchDragged((int) (p.x + dx * i / 10), (int) (p.y - dy * i / 10), 0);
            h.step(1);
        }
        h.stage().touchUp((int) (p.x + dx), (int) (p.y - dy), 0, 0);
        h.step(1);
    }

    private void clicks(Actor a, int n) {
        for (int i = 0; i < n; i++) h.click(a);
    }

    private void unlockReturnsTo(Class<? extends SimpleRoom> room) {
        h.click(h.find(a -> a instanceof UnlockButton));
        h.await(room);
        assertTrue(Prefs.isSolved(room.getSimpleName()));
    }

    /** Clicks key n of Desk4's code panel (keys 1-9 from (63, 282), steps w+20 / h+6). */
    private void key(CodePanel2 panel, FiveButton five, int n) {
        float w = five.getWidth(), hh = five.getHeight();
        // Column (n-1)%3 and row (n-1)/3 go right and down from (63, 282), plus half a key to
        // reach its centre. Key 5, for example, is column 1, row 1, at x=63+(w+20)+w/2 and
        // y=282-(hh+6)+hh/2.
        press(panel, 63 + (n - 1) % 3 * (w + 20) + w / 2, 282 - (n - 1) / 3 * (hh + 6) + hh / 2, 0, 0);
    }

    @Test
    public void desk4SolvedByBoxScrewPanelAndCode() {
        open(new Desk4(h.stage().getViewport(), "Room6"));
        Actor box = withListener(BoxHorizontalDrag.class);
        // Released short of the far end, the box snaps open by itself.
        press(box, box.getWidth() - 39, box.getHeight() / 2, (box.getWidth() - 78) * 0.75f, 0);
        h.run(0.6f);
        FiveButton five = (FiveButton) h.find(a -> a instanceof FiveButton);
        // The slot FiveButton leaves behind is where the screw sits, at offset (41, 42) in it.
        float slotX = five.getX(), slotY = five.getY();
        h.drag(five, -150, -200);
        h.run(0.5f);
        Actor driver = withListener(ScrewdriverDrag2.class);
        TextureAtlas.AtlasRegion screw = GdxGame.getManager().get("png/desk_4.txt", TextureAtlas.class).findRegion("screw");
        // Moves the driver's centre onto the centre of the screw region, using the region's size
        // from the desk_4 atlas.
        h.drag(driver, slotX + 41 + screw.getRegionWidth() / 2f - driver.getX() - driver.getWidth() / 2,
                slotY + 42 + screw.getRegionHeight() / 2f - driver.getY() - driver.getHeight() / 2);
        h.run(2.5f);
        CodePanel2 panel = (CodePanel2) h.find(a -> a instanceof CodePanel2);
        // A short slide like the box's, after which the panel opens the rest of the way by itself.
        press(panel, panel.getWidth() / 2, 20, (panel.getWidth() - 40) * 0.75f, 0);
        h.run(0.6f);
        // Puts FiveButton's origin on the panel's buttonX/buttonY slot; it is clicked before the
        // code 8, 6, 9 is entered.
        h.drag(five, panel.getX() + panel.buttonX - five.getX(), panel.getY() + panel.buttonY - five.getY());
        h.run(0.6f);
        h.click(five);
        key(panel, five, 8);
        key(panel, five, 6);
        key(panel, five, 9);
        h.run(1);
        assertTrue(h.sounds.contains("code_correct"));
        h.run(3);
        unlockReturnsTo(Room6.class);
    }

    // ---- Desk5: 2x2 rotations ----

    private static String turn(String s, int r, int c, boolean cw) {
        char[] t = s.toCharArray();
        int tl = r * 3 + c, tr = tl + 1, bl = tl + 3, br = tl + 4;
        if (cw) { t[tr] = s.charAt(tl); t[br] = s.charAt(tr); t[bl] = s.charAt(br); t[tl] = s.charAt(bl); }
        else { t[bl] = s.charAt(tl); t[tl] = s.charAt(tr); t[br] = s.charAt(bl); t[tr] = s.charAt(br); }
        return new String(t);
    }

    /** The tile numbers row by row from the top, read from where the tiles are. */
    private String tiles() {
        // Rounding y makes tiles in one row tie before they are ordered by x.
        List<RotationTile> t = all(RotationTile.class);
        t.sort(Comparator.comparing((RotationTile a) -> -Math.round(a.getY())).thenComparing(a -> a.getX()));
        StringBuilder s = new StringBuilder();
        for (RotationTile a : t) s.append(a.getNum());
        return s.toString();
    }

    /** Clicks the left (counter-clockwise) or right (clockwise) half of the block's button. */
    private void rotate(int r, int c, boolean cw) {
        List<RotationButton> b = all(RotationButton.class);
        b.sort(Comparator.comparing((RotationButton a) -> -Math.round(a.getY())).thenComparing(a -> a.getX()));
        // Buttons are sorted like the tiles, so block (r, c) is button r*2+c. The 0.6-second run
        // lets the turn finish before tiles are read again.
        h.click(b.get(r * 2 + c).getChild(cw ? 1 : 0));
        h.run(0.6f);
    }

    @Test
    public void desk5SolvedByTurningBlocks() {
        open(new Desk5(h.stage().getViewport(), "Room8"));
        // Breadth first over the turns, from the shuffled tiles to 1-9 row by row.
        Map<String, String> prev = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        String start = tiles(), goal = "123456789";
        prev.put(start, "");
        queue.add(start);
        // If the goal were never reached, poll would return null and turn would throw.
        while (!prev.containsKey(goal)) {
            String s = queue.poll();
            for (int m = 0; m < 8; m++) {
                String t = turn(s, m / 4, m / 2 % 2, m % 2 == 1);
                if (prev.putIfAbsent(t, prev.get(s) + m) == null) queue.add(t);
            }
        }
        // Replays the move digits in order through the real buttons, decoding each digit the same
        // way.
        for (char m : prev.get(goal).toCharArray()) rotate((m - '0') / 4, (m - '0') / 2 % 2, (m - '0') % 2 == 1);
        assertEquals(goal, tiles());
        h.run(1);
        unlockReturnsTo(Room8.class);
    }

    @Test
    public void blockTurnsByTheHalfOfItsButton() {
        open(new Desk5(h.stage().getViewport(), "Room8"));
        String start = tiles();
        rotate(0, 0, false);
        // Checks the model against the desk: the left half matches the counter-clockwise turn, and
        // the right half undoes it.
        assertEquals(turn(start, 0, 0, false), tiles());
        rotate(0, 0, true);
        assertEquals(start, tiles());
    }

    // ---- Desk6: dominoes ----

    private static final String TILING = "00H 00H 01H 01H 02H 02H 03H 03H / 04V 05H 05H 06V 07H 07H 08H 08H / "
            + "04V 09V 10V 06V 11H 11H 12H 12H / 13V 09V 10V 14V 15H 15H 16H 16H / 13V 17H 17H 14V 18V 19H 19H 20V / "
            + "21V 22V 23H 23H 18V 24H 24H 20V / 21V 22V 25H 25H 26H 26H 27H 27H";

    private void cell(int row, int column) {
        // Finds the DominoButton by its row and column fields.
        h.click(h.find(a -> a instanceof DominoButton && ((DominoButton) a).row == row && ((DominoButton) a).column == column));
    }

    @Test
    public void desk6SolvedByTheOnlyTiling() {
        open(new Desk6(h.stage().getViewport(), "Room15"));
        // Each of the seven rows holds eight tokens, one per column. The two cells that share a
        // token form one bone, so "00H" covers (0,0) and (0,1).
        String[] rows = TILING.split(" / ");
        Map<String, List<int[]>> bones = new HashMap<>();
        for (int i = 0; i < rows.length; i++) {
            String[] t = rows[i].split(" ");
            for (int j = 0; j < t.length; j++) bones.computeIfAbsent(t[j], k -> new ArrayList<>()).add(new int[]{i, j});
        }
        // Bones come in HashMap order, which is unspecified, but each bone's two cells are clicked
        // one right after the other.
        for (List<int[]> b : bones.values()) {
            cell(b.get(0)[0], b.get(0)[1]);
            cell(b.get(1)[0], b.get(1)[1]);
        }
        h.run(3.5f);
        unlockReturnsTo(Room15.class);
    }

    @Test
    public void duplicateDominoTurnsBothRedUntilRemoved() {
        open(new Desk6(h.stage().getViewport(), "Room15"));
        cell(0, 0);
        cell(0, 1);
        // all sorts by x, and with a single bone placed this is that bone.
        DominoBone first = all(DominoBone.class).get(0);
        assertTrue(first.isCorrect());
        // (3,4)-(4,4) is a second 1-1.
        cell(3, 4);
        cell(4, 4);
        List<DominoBone> placed = all(DominoBone.class);
        assertEquals(2, placed.size());
        assertFalse(placed.get(0).isCorrect() || placed.get(1).isCorrect());
        assertTrue(h.sounds.contains("domino_wrong"));
        // first is removed from the list by identity, which leaves the duplicate; clicking the
        // duplicate removes it, and the first bone turns correct again.
        placed.remove(first);
        h.click(placed.get(0));
        assertEquals(1, all(DominoBone.class).size());
        assertTrue(first.isCorrect());
    }

    // ---- Desk7: code, colours, arrows ----

    private ColorButton colour(int slot) {
        // Matches by slot index rather than colour, so after a swap colour(0) is whichever button
        // now holds slot 0.
        return (ColorButton) h.find(a -> a instanceof ColorButton && ((ColorButton) a).index == slot);
    }

    private void arrows(float... rotations) {
        for (float r : rotations)
            h.click(h.find(a -> a.getParent() instanceof CircleLock && a.getListeners().size > 0 && a.getRotation() == r));
        h.run(1);
    }

    @Test
    public void desk7SolvedByCodeColoursAndArrows() {
        open(new Desk7(h.stage().getViewport(), "Room9"));
        List<ShiftNumberButton2> wheels = all(ShiftNumberButton2.class);
        clicks(wheels.get(1), 7);
        clicks(wheels.get(2), 3);
        PowerButton power = (PowerButton) h.find(a -> a instanceof PowerButton);
        h.click(power);
        // Put right within the wrong result's half second, the code stays accepted.
        clicks(wheels.get(2), 1);
        h.click(power);
        h.run(2);
        assertTrue(field(power, "correct").isVisible());
        float x0 = colour(0).getX();
        h.click(colour(0));
        h.click(colour(2));
        // The two buttons trade places: red now sits in slot 0.
        assertEquals("red", colour(0).color);
        assertEquals("pink", colour(2).color);
        assertEquals(x0, colour(0).getX(), 0);
        int[][] swaps = {{1, 4}, {2, 3}, {3, 4}, {4, 5}};
        // Each swap uses the slots as they stand after the earlier swaps.
        for (int[] s : swaps) {
            h.click(colour(s[0]));
            h.click(colour(s[1]));
        }
        h.run(3.5f);
        // Five tops is a wrong order: the lamps go red and clear again, nothing opens.
        arrows(0, 0, 0, 0, 0);
        assertTrue(h.sounds.contains("puzzle_9_wrong_combination"));
        assertFalse(h.sounds.contains("btn_final_open_rotating"));
        // bottom, top, left, right, top = 6, 12, 9, 3, 12
        arrows(-180, 0, 90, -90, 0);
        h.run(2);
        unlockReturnsTo(Room9.class);
    }

    // ---- Desk8: code lock ----

    @Test
    public void desk8SolvedByCode144() {
        open(new Desk8(h.stage().getViewport(), "Room17"));
        // Wheels sorted left to right; 1, 4 and 4 clicks give the code 144 that the test name
        // refers to.
        List<ShiftNumberButton> wheels = all(ShiftNumberButton.class);
        clicks(wheels.get(0), 1);
        clicks(wheels.get(1), 4);
        clicks(wheels.get(2), 4);
        h.click(h.find(a -> a instanceof EnterButton));
        h.run(2.5f);
        unlockReturnsTo(Room17.class);
    }

    @Test
    public void wrongCodesAreRejected() {
        open(new Desk4(h.stage().getViewport(), "Room6"));
        CodePanel2 panel = (CodePanel2) h.find(a -> a instanceof CodePanel2);
        FiveButton five = (FiveButton) h.find(a -> a instanceof FiveButton);
        // Keys 1 to 4 make a wrong code: code_wrong plays, and after 1.2 seconds the ERROR label
        // is fully opaque.
        for (int n = 1; n <= 4; n++) key(panel, five, n);
        h.run(1.2f);
        assertTrue(h.sounds.contains("code_wrong"));
        assertEquals(1, h.find(a -> a instanceof Label && "ERROR".contentEquals(((Label) a).getText())).getColor().a, 0.01);

        // Entering Desk8's code with no wheel turned is wrong, so the unlock button does nothing
        // and the stage stays Desk8.
        open(new Desk8(h.stage().getViewport(), "Room17"));
        h.click(h.find(a -> a instanceof EnterButton));
        h.run(2.5f);
        h.click(h.find(a -> a instanceof UnlockButton));
        h.run(1);
        assertTrue(h.stage() instanceof Desk8);

        open(new Desk7(h.stage().getViewport(), "Room9"));
        // Power pressed with untouched wheels gives the wrong tick and no screen change.
        h.click(h.find(a -> a instanceof PowerButton));
        h.run(2);
        assertTrue(h.sounds.contains("button_tick_wrong"));
        assertFalse(h.sounds.contains("screen_change"));
        // None of the three rooms ends up solved.
        assertFalse(Prefs.isSolved("Room6") || Prefs.isSolved("Room17") || Prefs.isSolved("Room9"));
    }
}
