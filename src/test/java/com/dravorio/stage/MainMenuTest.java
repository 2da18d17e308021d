package com.dravorio.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dravorio.Harness;
import com.dravorio.actor.Menu;
import com.dravorio.util.Prefs;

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
    }

    @After
    public void stop() {
        h.close();
    }

    @Test
    public void desktopStartShowsTheMenuWithMusicAndFont() {
        h.await(MainMenu.class);
        assertTrue(h.playing("mus_menu"));
        assertTrue(Gdx.app.getPreferences("x") != null);
        assertTrue(com.dravorio.cube.GdxGame.getManager().isLoaded("ogg/popup_dialog.ogg"));
        assertTrue(com.dravorio.cube.GdxGame.getManager().get("ui_en.ttf", BitmapFont.class) != null);
        h.run(2);
        h.clickText("Options");
        h.await(Settings.class);
    }
}
