/*
 * Runs the desktop Harness on a temporary folder and tests the desk side panel. The help, skip and
 * exit buttons work only while the panel is expanded, and they open the exit, desktop-disc and
 * no-hints popups. The hint popup's text and "Hint i of n" counter follow the puzzle's progress.
 * Desks are opened with DesksATest.open, and panel buttons are reached by their private field
 * names through DesksATest.field. Each test starts from the main menu and closes the harness
 * afterwards.
 */
package com.dravorio.stage;

import static com.dravorio.stage.DesksATest.field;
import static com.dravorio.stage.DesksATest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.ObjectMap;
import com.dravorio.Harness;
import com.dravorio.popup.DesktopDisc;
import com.dravorio.popup.ExitPopup;
import com.dravorio.popup.NoHints;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Field;

/** The desk side panel on desktop, its popups, and the hint sets read from the strings. */
public class DeskPanelTest {
    /**
     * Gives each test a fresh root folder for the Harness, which TemporaryFolder deletes after the
     * test.
     */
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

    /**
     * Clicks a private panel button by its field name, then runs one second so any popup it opens
     * is shown before the next assertion.
     */
    private void press(SimpleDesk desk, String button) {
        h.click(field(desk, button));
        h.run(1);
    }

    @Test
    public void exitNoStaysYesLeavesUnsolved() {
        Desk1 desk = open(h, new Desk1(h.stage().getViewport(), "Room3"));
        // The panel must be expanded first, because a collapsed panel ignores its buttons, as the
        // next test checks.
        press(desk, "expandButton");
        press(desk, "exitButton");
        assertTrue(desk.popup instanceof ExitPopup);
        h.clickText("No");
        h.run(1);
        assertNull(desk.popup);
        assertSame(desk, h.stage());
        // Esc asks the same question; a second Esc before the popup shows is passed over.
        h.key(Input.Keys.ESCAPE);
        h.key(Input.Keys.ESCAPE);
        h.run(1);
        // Choosing Yes leaves for the desk's room and does not mark the room solved.
        h.clickText("Yes");
        h.await(Room3.class);
        assertFalse(Prefs.isSolved("Room3"));
    }

    @Test
    public void helpAndSkipOpenDesktopDiscOnlyWhenExpanded() {
        Desk3 desk = open(h, new Desk3(h.stage().getViewport(), "Room11"));
        press(desk, "expandButton");
        press(desk, "helpButton");
        assertTrue(desk.popup instanceof DesktopDisc);
        h.clickText("Cancel");
        h.run(1);
        press(desk, "skipButton");
        assertTrue(desk.popup instanceof DesktopDisc);
        // On desktop, skip only offers a link out: choosing it records the link in h.links and
        // solves nothing.
        h.clickText("Google Play");
        h.run(1);
        assertTrue(h.links.get(0).contains("play.google.com"));
        assertFalse(Prefs.isSolved("Room11"));
        // Collapsed, the panel buttons take no clicks.
        press(desk, "collapseButton");
        press(desk, "helpButton");
        press(desk, "skipButton");
        assertNull(desk.popup);
        press(desk, "expandButton");
        press(desk, "skipButton");
        assertTrue(desk.popup instanceof DesktopDisc);
    }

    @Test
    public void hintGroupsAdvanceWithThePuzzle() {
        // Desk1: one group of two sub-hints; OK moves to the next and stops at the last.
        Desk1 desk1 = open(h, new Desk1(h.stage().getViewport(), "Room3"));
        // showHint is called directly rather than through the help button, so the panel stays
        // collapsed for this test.
        desk1.showHint();
        h.run(1);
        h.label("Place one star in every row, column and colour zone.");
        h.label("Hint 1 of 2");
        h.clickText("OK");
        h.run(1);
        desk1.showHint();
        h.run(1);
        h.label("Hint 2 of 2");
        h.clickText("OK");
        h.run(1);
        desk1.showHint();
        h.run(1);
        h.label("Hint 2 of 2");
        h.clickText("OK");
        h.run(1);
        // Desk0: breaking the glass moves to the second group.
        Desk0 desk0 = open(h, new Desk0(h.stage().getViewport(), "Room4"));
        desk0.showHint();
        h.run(1);
        h.label("Tap the glass until it breaks.");
        h.clickText("OK");
        h.run(1);
        // Twenty-five clicks break the glass, which moves the hint to its second group.
        for (int i = 0; i < 25; i++) h.click(field(desk0, "glass"));
        desk0.showHint();
        h.run(1);
        h.label("Use the screwdriver on all three screws.");
        h.label("Hint 1 of 1");
    }

    @Test
    public void emptyHintOpensNoHints() throws Exception {
        // Reads Loc's static strings map by reflection (hence f.get(null)) and blanks the Desk2
        // entry. An empty hint text must open NoHints, and OK closes it, leaving desk.popup null.
        Field f = Loc.class.getDeclaredField("strings");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        ObjectMap<String, String> strings = (ObjectMap<String, String>) f.get(null);
        strings.put("Desk2", "");
        Desk2 desk = open(h, new Desk2(h.stage().getViewport(), "Room10"));
        press(desk, "expandButton");
        press(desk, "helpButton");
        assertTrue(desk.popup instanceof NoHints);
        h.clickText("OK");
        h.run(1);
        assertNull(desk.popup);
    }
}
