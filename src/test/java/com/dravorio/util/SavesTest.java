/*
 * Checks that progress and settings stay saved across a restart. The first test builds a Harness,
 * changes Prefs and the language, closes it, then builds a second Harness on the same folder and
 * reads everything back. The second checks the language fallback and how Loc answers a missing
 * key.
 */
package com.dravorio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravorio.Harness;
import com.dravorio.stage.MainMenu;
import com.dravorio.stage.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SavesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void progressAndSettingsSurviveARestart() {
        Harness h = new Harness(folder.getRoot());
        h.await(MainMenu.class);
        Prefs.setSolved("Room3");
        Prefs.setItemFound(2);
        Prefs.setEndingFound("Ending4");
        Prefs.setCheckpoint("Room9");
        Prefs.setSound(false);
        Prefs.setMusic(false);
        h.run(2);
        h.clickText("Options");
        h.await(Settings.class);
        h.run(1.5f);
        // One click moves the language from English to Russian, the first step of the cycle.
        h.clickText("Language: English");
        h.close();

        h = new Harness(folder.getRoot());
        h.await(MainMenu.class);
        h.run(2);
        assertTrue(Prefs.isSolved("Room3"));
        assertFalse(Prefs.isSolved("Room4"));
        assertTrue(Prefs.isItemFound(2));
        assertTrue(Prefs.isEndingFound("Ending4"));
        assertEquals("Room9", Prefs.getCheckpoint());
        assertFalse(Prefs.soundEnabled());
        assertFalse(h.playing("mus_menu"));
        // After the restart the menu is in Russian; its Secrets count of 2 is item 2 plus Ending4.
        assertTrue(h.shows("Играть"));
        assertTrue(h.shows("Секреты 2/15"));
        h.close();
    }

    @Test
    public void unsupportedLanguageFallsBackToEnglishAndMissingKeysAreNull() {
        Harness h = new Harness(folder.getRoot());
        Prefs.setLanguage("es");
        // es is not supported, so the language reads back as en.
        assertEquals("en", Prefs.getLanguage());
        Prefs.setLanguage("de");
        // Strings are loaded again after the language change, so German is now read.
        Loc.loadStringsAndFont();
        assertEquals("Spielen", Loc.getString("play"));
        assertNull(Loc.getString("no_such_key"));
        h.close();
    }
}
