/*
 * Checks the options page: the language cycle and the font that goes with each language, music and
 * sound toggles, the ads and privacy buttons, credits and the ways back to the menu. Before each
 * test, the menu is opened, Options is clicked and the page is given time to appear.
 */
package com.dravorio.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.dravorio.Harness;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.FontParams;
import com.dravorio.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Harness h;

    @Before
    public void start() {
        h = new Harness(folder.getRoot());
        h.await(MainMenu.class);
        h.run(2);
        h.clickText("Options");
        h.await(Settings.class);
        h.run(1.5f);
    }

    @After
    public void stop() {
        h.close();
    }

    @Test
    public void languageCyclesAndEveryLabelAndTheFontFollow() {
        // Each step holds the language code, the new text of the language button and the Back
        // button's text in that language; the cycle goes en, ru, de, fr and back to en.
        String[][] steps = {{"ru", "Язык: Русский", "Назад"}, {"de", "Sprache: Deutsch", "Zurück"},
                {"fr", "Langue : Français", "Retour"}, {"en", "Language: English", "Back"}};
        String current = "Language: English";
        for (String[] step : steps) {
            // The button is found by its current text, which changes with every click, so current
            // carries the text expected after the previous step.
            h.clickText(current);
            current = step[1];
            assertEquals(step[0], Prefs.getLanguage());
            // The label's font must be the very object the asset manager holds for the font file
            // FontParams gives that language, not just an equal one.
            assertSame(GdxGame.getManager().get(FontParams.BY_CODE.get(step[0]).fontFileName),
                    h.label(current).getStyle().font);
            assertTrue(h.shows(step[2]));
        }
        assertTrue(Prefs.isLanguageSelected());
    }

    @Test
    public void musicSoundAdsAndPrivacyButtons() throws InterruptedException {
        assertTrue(h.playing("mus_menu"));
        h.clickText("Music: on");
        assertFalse(Prefs.musicEnabled());
        assertFalse(h.playing("mus_menu"));
        h.clickText("Music: off");
        assertTrue(h.playing("mus_menu"));
        // A fade-out begun while the fade-in still rises ends the track (the fades tick in real time).
        GdxGame.getSnd().stopMusic("mus_menu");
        for (int i = 0; i < 300 && h.playing("mus_menu"); i++) {
            Thread.sleep(10);
            h.step(1);
        }
        assertFalse(h.playing("mus_menu"));

        h.clickText("Sound: on");
        assertFalse(Prefs.soundEnabled());
        // Earlier clicks are cleared first, so an empty list proves this click played nothing
        // while sound is off.
        h.sounds.clear();
        h.clickText("Restore purchases");
        assertTrue(h.sounds.isEmpty());
        h.clickText("Sound: off");
        assertTrue(Prefs.soundEnabled());

        // Off Android, ads show as off and the button buys nothing.
        h.clickText("Ads: off");
        assertTrue(h.shows("Ads: off"));

        h.clickText("Privacy policy");
        assertEquals("https://studio.example/privacy-policy", h.links.get(0));
    }

    @Test
    public void creditsShowAndHideThenBackLeaves() {
        h.clickText("Credits");
        h.run(1.5f);
        assertTrue(h.shows("Thank you for playing!"));
        // While the credits show, the settings buttons are hidden; Escape closes only the credits,
        // and the page stays.
        assertFalse(h.shows("Music: on"));
        h.key(Input.Keys.ESCAPE);
        h.run(2);
        assertTrue(h.shows("Music: on"));
        h.clickText("Back");
        h.await(MainMenu.class);
        h.run(2);
        h.clickText("Options");
        h.await(Settings.class);
        // Escape on the options page itself returns to the menu.
        h.key(Input.Keys.ESCAPE);
        h.await(MainMenu.class);
    }
}
