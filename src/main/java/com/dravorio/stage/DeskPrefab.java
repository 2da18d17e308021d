/*
 * Minimal desk: load queues two atlases that unload releases, and populate adds a background from
 * the etc1 atlas and an unlock button at (131, 591) before the base populate runs.
 */
package com.dravorio.stage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;

public class DeskPrefab extends SimpleDesk {

    private UnlockButton unlockButton;

    public DeskPrefab(Viewport vp, String backtrace) {
        super(vp, backtrace);
    }

    public DeskPrefab(Viewport vp) {
        super(vp, null);
    }

    @Override
    public void load() {
        super.load();

        // Both atlases have to be finished loading before populate, because it fetches them from
        // the manager with get.
        GdxGame.getManager().load("png/desk_0.txt", TextureAtlas.class);
        GdxGame.getManager().load("etc1/desk_0.atlas", TextureAtlas.class);

    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload("png/desk_0.txt");
        GdxGame.getManager().unload("etc1/desk_0.atlas");
    }

    @Override
    public void populate() {

        TextureAtlas etcAtlas = GdxGame.getManager().get("etc1/desk_0.atlas");
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_0.txt");

        SimpleActor back = new SimpleActor(etcAtlas.findRegion("back"));

        unlockButton = new UnlockButton(true);
        unlockButton.setPosition(131, 591);

        // The background is added first so the unlock button draws over it.
        content.addActor(back);
        content.addActor(unlockButton);

        super.populate();
    }
}
