/*
 * Checks the main menu: its music, the sounds and font it loads, the Secrets counter, the buttons
 * that quit, the hidden key item under the Secrets button and the frame-rate display. Each test
 * builds a Harness on its own temporary folder and waits for the menu before acting.
 * Prefs.SHOW_FPS is static, so the @After step turns it off again even when the frame-rate test
 * fails, and later tests start without it.
 */
package com.dravorio.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dravorio.Harness;
import com.dravorio.actor.Menu;
import com.dravorio.actor.SecretsButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.popup.FoundItem;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainMenuTest {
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
        Prefs.SHOW_FPS = false;
        h.close();
    }

    @Test
    public void startShowsTheMenuWithMusicSoundsAndFont() {
        assertTrue(h.playing("mus_menu"));
        // Each listed sound must be loaded at the path Snd.getPath builds for it; the name is the
        // failure message, so a failure names the missing sound.
        for (String name : new String[]{Snd.popup_dialog, Snd.object_pick, Snd.object_put, Snd.artefact_found,
                Snd.btn_virtual_appear, Snd.btn_virtual_press, Snd.typing, Snd.fade_out, Snd.puzzle_solved})
            assertTrue(name, GdxGame.getManager().isLoaded(Snd.getPath(name)));
        assertTrue(h.sounds.contains("btn_virtual_appear"));
        assertNotNull(GdxGame.getManager().get("ui_en.ttf", BitmapFont.class));
        // The regex removes every bracketed run, such as the colour tag [RED] and a closing [], so
        // only the plain text is compared. A fresh save has 0 of the 15 secrets: 9 items and 6
        // endings.
        assertEquals("Secrets 0/15", h.label("Secrets 0/15").getText().toString().replaceAll("\\[[^]]*]", ""));
    }

    @Test
    public void reviewsOpensTheStorePageAndQuits() {
        h.clickText("Rate the game");
        // The first link opened is Menu.PC_LINK, the store link used when the game does not run on
        // Android; the click also quits and records that a review was requested.
        assertEquals(Menu.PC_LINK, h.links.get(0));
        assertTrue(h.exited);
        assertTrue(Prefs.isReviewRequested());
    }

    @Test
    public void exitQuits() {
        h.clickText("Exit");
        assertTrue(h.exited);
        // Exit must also stop the menu music, not just set the exit flag.
        assertFalse(h.playing("mus_menu"));
    }

    @Test
    public void escapeQuits() {
        // Escape on the main menu acts like the Exit button.
        h.key(Input.Keys.ESCAPE);
        assertTrue(h.exited);
        assertFalse(h.playing("mus_menu"));
    }

    @Test
    public void secretsButtonHidesTheKeyItem() {
        SecretsButton secrets = (SecretsButton) h.find(a -> a instanceof SecretsButton);
        // The slot position is kept so the button can be dropped back onto it later.
        float x = secrets.getX(), y = secrets.getY();
        // Dragging the button 200 units down uncovers the key item it hides.
        h.drag(secrets, 0, -200);
        h.run(0.5f);
        // The key is picked by its 120 by 60 size and its listeners, and the Secrets button itself
        // is excluded because it matches the same test.
        Actor key = h.find(a -> a.getWidth() == 120 && a.getHeight() == 60 && a.getListeners().size > 0 && a != secrets);
        h.click(key);
        h.run(1);
        assertTrue(h.stage().popup instanceof FoundItem);
        // Item 6 is the key, and the popup's title counts it as 1 of 9 items.
        assertTrue(Prefs.isItemFound(6));
        h.label("Items found: 1 of 9");
        h.clickText("OK");
        h.run(1);

        // Dropped on its slot again, the button snaps in.
        h.drag(secrets, x - secrets.getX() + 10, y - secrets.getY() + 10);
        h.run(1);
        assertEquals(x, secrets.getX(), 0.01f);
        assertEquals(y, secrets.getY(), 0.01f);
        assertFalse(secrets.removed);
    }

    @Test
    public void frameRateIsDrawnOnlyWhenAsked() {
        // The draw counter is compared over two runs of 10 steps each; with SHOW_FPS on, the
        // counter must grow by more than it did with it off.
        int before = h.draws;
        h.step(10);
        int plain = h.draws - before;
        Prefs.SHOW_FPS = true;
        before = h.draws;
        h.step(10);
        assertTrue(h.draws - before > plain);
    }
}
