/*
 * Plays whole runs into the ending stages and checks their music, the found-endings title, where
 * each ending sends the hero and what Prefs keep. Every test gets its own temporary folder for the
 * Harness, so nothing saved by one test reaches another. Each test seeds Prefs (solved rooms,
 * checkpoint, items) before it acts, and the gate and go helpers from RoomsTest reach the gates
 * and jump between rooms. read is the common check for an ending screen: music, the count of
 * endings found, then one Next click per page.
 */
package com.dravorio.stage;

import static com.dravorio.stage.RoomsTest.gate;
import static com.dravorio.stage.RoomsTest.go;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dravorio.Harness;
import com.dravorio.actor.Door;
import com.dravorio.actor.RoomGate;
import com.dravorio.actor.Tube;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EndingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Harness h;

    @Before
    public void start() {
        h = new Harness(folder.getRoot());
        h.await(MainMenu.class);
        h.run(2);
    }

    @After
    public void stop() {
        h.close();
    }

    /** Music plays, the title counts the endings found; Next steps through the pages to the end. */
    private void read(int pages, int found) {
        // The ending stage is first given time to start, so its music is already playing when it
        // is checked.
        h.run(1.5f);
        assertTrue(h.playing("mus_ending"));
        // found counts the endings saved so far, including the one on screen: 1 after the first
        // Ending0, and 2 once Ending1 is added.
        h.label("Endings found: " + found + " of 6");
        for (int i = 0; i < pages; i++) {
            h.clickText("Next");
            h.run(2.5f);
        }
    }

    /** J15 and RoomFall's rule: two falls end in Ending0, the third in Ending1. */
    @Test
    public void fallsEndInEnding0AndTheThirdInEnding1() throws Exception {
        // Marking Room6 solved opens its gates, and the checkpoint makes Play start in Room6 and
        // not in Room0.
        Prefs.setSolved("Room6");
        Prefs.setCheckpoint("Room6");
        h.clickText("Play");
        h.await(Room6.class);
        // The left tube is the fall; the first fall must give Ending0 and save it as found.
        h.click(gate(h, Tube.class, false));
        h.await(Ending0.class);
        assertTrue(Prefs.isEndingFound("Ending0"));
        read(4, 1);
        // After the last page of Ending0 the game goes back to the checkpoint room; the hero gets
        // up there with animation 1.
        h.await(Room6.class);
        assertEquals(1, GdxGame.getSession().getHeroAnim());
        RoomGate tube = gate(h, Tube.class, false);
        // After a fall, the tube has a child scaled to 0.8, which is the skull; the test looks it
        // up before it clicks again.
        h.find(a -> a.getParent() == tube && a.getScaleX() == 0.8f); // the skull
        h.click(tube);
        h.await(Ending0.class);
        h.run(1.5f);
        // Menu leaves the second Ending0 without reading its pages, so the next Play shows that
        // the fall count survives a trip through the main menu.
        h.clickText("Menu");
        h.await(MainMenu.class);
        h.run(2);
        h.clickText("Play");
        h.await(Room6.class);
        h.click(gate(h, Tube.class, false));
        h.await(Ending1.class);
        // The third fall gives Ending1, which has two pages; the title now counts Ending0 and
        // Ending1, so 2 of 6.
        read(2, 2);
        h.await(Room6.class);
    }

    /** J15: Room8's door, Room17's tube and the witch (with the idol) end the game; Items lists them. */
    @Test
    public void doorTubeAndWitchEndTheGameAndItemsListTheEndings() throws Exception {
        // Solving these rooms opens their gates, so the door and the tube lead to the endings
        // instead of shaking as locked.
        Prefs.setSolved("Room8");
        Prefs.setSolved("Room17");
        go(h, Room8.class);
        h.click(gate(h, Door.class, true));
        h.await(Ending3.class);
        go(h, Room17.class);
        h.click(gate(h, Tube.class, false));
        h.await(Ending4.class);
        go(h, Room11.class);
        // The witch is the only actor scaled to 0.6 in Room11.
        Actor yaga = h.find(a -> a.getScaleX() == 0.6f);
        h.click(yaga);
        h.run(1);
        // Without item 7 the witch only plays btn_metal and the stage stays Room11.
        assertTrue(h.sounds.contains("btn_metal") && h.stage() instanceof Room11);
        Prefs.setItemFound(7);
        h.click(yaga);
        h.await(Ending5.class);
        // No pages are turned here. The count of 3 covers Ending3, Ending4 and Ending5, so the two
        // endings that were only reached, not read, were already saved.
        read(0, 3);
        // The Items page must list the titles of all three endings found in this test.
        go(h, Items.class);
        h.run(3);
        h.label("The other door");
        h.label("The last tube");
        h.label("The witch");
    }
}
