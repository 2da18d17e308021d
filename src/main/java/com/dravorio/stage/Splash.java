package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Snd;

/**
 * First stage. It loads the sounds that every stage plays but none loads, keeps them for the whole
 * run, and moves on to the main menu by itself.
 */
public class Splash extends SimpleStage {

    private static final String[] SHARED_SOUNDS = new String[]{
            Snd.popup_dialog,
            Snd.object_pick,
            Snd.object_put,
            Snd.artefact_found,
            Snd.btn_virtual_appear,
            Snd.btn_virtual_press,
            Snd.typing,
            Snd.fade_out,
            Snd.puzzle_solved
    };

    public Splash(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void load() {
        super.load();
        // Never unloaded.
        for (String name : SHARED_SOUNDS)
            GdxGame.getManager().load(Snd.getPath(name), Sound.class);
    }

    @Override
    public void onFocus() {
        super.onFocus();
        transitionTo(new MainMenu(getViewport()));
    }
}
