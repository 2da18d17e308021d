/*
 * Checks the Items page, which lists found items and endings and marks the others with ???, and
 * the intro, its page with the UFO item and its two ways out. Each test builds a Harness on its
 * own folder and waits for the menu. toMenu builds a new MainMenu so that Prefs seeded after start
 * show in its Secrets count.
 */
package com.dravorio.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dravorio.Harness;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecretsAndIntroTest {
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

    private void toMenu() {
        h.stage().transitionTo(new MainMenu(h.stage().getViewport()));
        h.await(MainMenu.class);
        h.run(2);
    }

    @Test
    public void itemsListsWhatWasFoundAndUnknownRows() {
        Prefs.setItemFound(6);
        Prefs.setEndingFound("Ending0");
        toMenu();
        // One item plus one ending gives 2 of the 15 secrets, and this button text includes the
        // count.
        h.clickText("Secrets 2/15");
        h.await(Items.class);
        h.run(2.5f);
        assertTrue(h.shows("Key"));
        assertTrue(h.shows("The fall"));
        int unknown = 0;
        for (Actor a : h.stage().content.getChildren())
            if (a instanceof Label && a.isVisible() && ((Label) a).getText().toString().endsWith("???")) unknown++;
        // Only visible labels ending in ??? count: 8 of 9 items and 5 of 6 endings are still
        // unknown, 13 in all.
        assertEquals(8 + 5, unknown);
        h.clickText("Back");
        h.await(MainMenu.class);
    }

    @Test
    public void introPagesUfoItemAndEnd() {
        h.run(2);
        h.clickText("Watch intro");
        Intro intro = h.await(Intro.class);
        assertTrue(h.playing("mus_intro"));
        h.run(1.5f);
        // Next is clicked 15 times. On page 3 the UFO is tapped three times, and the 80-wide actor
        // with a listener that appears is the item.
        for (int page = 1; page < 16; page++) {
            h.clickText("Next");
            h.run(3);
            if (page == 3) {
                Actor ufo = h.find(a -> a.getWidth() == 220 && a.getHeight() == 120);
                for (int tap = 0; tap < 3; tap++) {
                    h.click(ufo);
                    h.run(0.3f);
                }
                h.run(1);
                h.click(h.find(a -> a.getWidth() == 80 && a.getListeners().size > 0));
                h.run(1);
                assertTrue(intro.popup instanceof FoundItem);
                // The intro's item is item 1.
                assertTrue(Prefs.isItemFound(1));
                h.clickText("OK");
                h.run(1);
            }
        }
        // After the fifteen clicks the intro's current field reads 5, and one more Next leads back
        // to the menu.
        assertEquals(5, intro.current);
        h.clickText("Next");
        h.await(MainMenu.class);
    }

    @Test
    public void skipLeavesTheIntro() {
        h.run(2);
        h.clickText("Watch intro");
        h.await(Intro.class);
        h.run(1.5f);
        // Skip leaves the intro for the menu without paging through it.
        h.clickText("Skip");
        h.await(MainMenu.class);
    }
}
