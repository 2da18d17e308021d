/*
 * Treasure room with a chest that opens through item 6. The chest-open sound is loaded with the
 * room's assets and unloaded with them. clickChest always plays the locked sound, then opens a
 * use-item popup if item 6 has been found. A yes answer in onPopupClose calls open on the chest.
 * collectIdol shows a found-item popup for item 7, anchored to the given actor.
 */
package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.Chest;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;
import com.dravorio.popup.FoundItem;
import com.dravorio.popup.SimplePopup;
import com.dravorio.popup.UseItem;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

public class Room14 extends SimpleRoom {

    /**
     * Kept as a field because onPopupClose needs it; it is assigned only in populate.
     */
    private Chest chest;

    public Room14(Viewport viewport) {
        super(viewport, true);
    }

    @Override
    public void load() {
        super.load();
        //sound
        GdxGame.getManager().load(Snd.getPath("chest_open"), Sound.class);
    }

    @Override
    public void unload() {
        super.unload();
        // Mirrors load so the sound goes away with the room.
        GdxGame.getManager().unload(Snd.getPath("chest_open"));
    }

    @Override
    public void populate() {
        super.populate();

        TextureAtlas atlas = GdxGame.getManager().get("etc1/room.atlas");

        SimpleActor back = new SimpleActor(atlas.findRegion("treasure_back"));

        chest = new Chest();
        chest.setPosition(203, 358);
        chest.setScale(0.9f);
        chest.setRotation(15);

        content.addActor(back);
        content.addActor(chest);

        addDecor(1050, 280, 15);

        //tube
        addOpenTube(RIGHT, TOP, "Room13").moveBy(80, 0);

        addHero();
        fixAnimPos3();
        addExitButton();


    }

    public void clickChest() {
        GdxGame.getSnd().playSound("door_locked");
        if (Prefs.isItemFound(6)) {
            openPopup(new UseItem(6));
        }
    }

    @Override
    public void onPopupClose(int id) {
        super.onPopupClose(id);
        if (id == SimplePopup.ACTION_USE_YES) {
            chest.open();
        }
    }

    public void collectIdol(Actor target) {
        // The idol icon comes from a second atlas, not the one populate uses.
        TextureAtlas atlas = GdxGame.getManager().get("png/room_2.txt");

        SimpleActor icon = new SimpleActor(atlas.findRegion("idol_icon"));
        openPopup(new FoundItem(target, icon, 7));
    }
}
