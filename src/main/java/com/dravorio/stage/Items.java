/*
 * Shows two centred columns: one row per known item and one per ending, each showing its localized
 * name once found and "unknown" before that. An animated lamp sits over a settings background.
 * Labels and the back button start hidden, and onFocus reveals them one by one, each with a typing
 * sound. Both the back button and the BACK or ESCAPE key go to MainMenu.
 */
package com.dravorio.stage;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.Util;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;

import java.util.Iterator;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Items extends SimpleStage {

    /**
     * Slot 0 of each array is the column title; the remaining slots hold one row per Prefs.ITEMS
     * entry or END_NAME_HASH key.
     */
    private Label[] items;
    private Label[] endings;
    private VirtualButton menuButton;

    public Items(Viewport vp) {
        super(vp);
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getManager().load("png/settings.txt", TextureAtlas.class);
        GdxGame.getManager().load("etc1/settings.atlas", TextureAtlas.class);
    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload("png/settings.txt");
        GdxGame.getManager().unload("etc1/settings.atlas");
    }

    @Override
    public void populate() {
        super.populate();
        TextureAtlas bg = GdxGame.getManager().get("etc1/settings.atlas");
        TextureAtlas png = GdxGame.getManager().get("png/settings.txt");
        Actor back = new SimpleActor(bg.findRegion("back"));
        Array<TextureRegion> frs = new Array();
        for (int i = 0; i < 4; i++) {
            frs.add(new TextureRegion(png.findRegion("lamp", i)));
        }
        SimpleAnimatedActor lamp = new SimpleAnimatedActor(0.25f, frs, Animation.PlayMode.LOOP_PINGPONG);
        // Keeps the lamp's right edge 4 px inside the 1280-wide screen, with its centre 5 px above
        // y 480.
        lamp.setPosition(1280 - lamp.getWidth() - 4, 480 - lamp.getHeight()/2 + 5);
        lamp.start();
        content.addActor(back);
        content.addActor(lamp);
        Label.LabelStyle textStyle = GdxGame.self().getFontStyle();
        items = new Label[Prefs.ITEMS.length + 1];
        endings = new Label[Prefs.END_NAME_HASH.size() + 1];
        Label title = new Label("[#9FEDA1]" + Loc.getString("items_title"), textStyle);
        title.setWrap(true);
        title.setAlignment(Align.center);
        title.setPosition(330,
                685);
        title.setVisible(false);
        title.setOrigin(Align.center);
        items[0] = title;
        content.addActor(title);
        // Rows step down 40 px from the title: with the title at 685, the first row sits at 645
        // and the second at 605.
        float rowY = (title.getY() - 40);
        for (int i = 1; i < items.length; i++) {
            final int itemIndex = i - 1;
            // itemIndex is i - 1 because slot 0 holds the title. A found item uses a key such as
            // item_0_name.
            Label el = new Label("[#9FEDA1]" + Loc.getString(Prefs.isItemFound(itemIndex) ? String.format("item_%s_name", itemIndex) : "unknown"), textStyle);
            el.setWrap(true);
            el.setAlignment(Align.center);
            // Centres each row on the title's horizontal centre.
            el.setPosition(title.getX() + title.getWidth() / 2 - el.getWidth() / 2,
                    rowY);
            el.setVisible(false);
            el.setOrigin(Align.center);
            items[i] = el;
            content.addActor(el);
            rowY -= 40;
        }
        // зацовки
        title = new Label("[#9FEDA1]" + Loc.getString("endings_title"), textStyle);
        title.setWrap(true);
        title.setAlignment(Align.center);
        // The endings column begins 300 px right of the items title's right edge and shares its
        // height.
        title.setPosition(items[0].getX() + items[0].getWidth() + 300,
                items[0].getY());
        title.setVisible(false);
        title.setOrigin(Align.center);
        endings[0] = title;
        content.addActor(title);
        rowY = (title.getY() - 40);
        // Ending rows follow the iteration order of END_NAME_HASH's key set.
        Iterator<String> it = Prefs.END_NAME_HASH.keySet().iterator();
        for (int i = 1; it.hasNext(); i++) {
            String ending = it.next();
            // For an ending that has been found, its key is also its localization key.
            Label el = new Label("[#9FEDA1]" + (Prefs.isEndingFound(ending) ? Loc.getString(ending) : Loc.getString("unknown")), textStyle);
            el.setWrap(true);
            el.setAlignment(Align.center);
            el.setPosition(title.getX() + title.getWidth() / 2 - el.getWidth() / 2,
                    rowY);
            el.setVisible(false);
            el.setOrigin(Align.center);
            endings[i] = el;
            content.addActor(el);
            rowY -= 40;
        }
        menuButton = new VirtualButton(220,
                50,
                "[#9FEDA1]" + Loc.getString("back"),
                "[#9FEDA1]") {
                    @Override
                    public void clicked() {
                        super.clicked();
                        transitionTo(new MainMenu(getViewport()));
                    }
                };
        menuButton.setFontScale(1.15f);
        // Puts the button's right edge at x 1070.
        menuButton.setPosition(1070 - menuButton.getWidth(),
                240);
        menuButton.setVisible(false);
        content.addActor(menuButton);
    }

    @Override
    public void onFocus() {
        super.onFocus();
        // dl grows by 0.1 s per label. With three items and two endings there are 4 + 3 labels,
        // shown at 0 to 0.6 s, and the button spawns at 0.7 s.
        float dl = 0;
        for (int i = 0; i < items.length; i++) {
            final Actor ac = items[i];
            addAction(sequence(delay(dl), run(new Runnable() {
                @Override
                public void run() {
                    GdxGame.getSnd().playSound("typing");
                    Util.alpha(ac);
                }
            })));
            dl += 0.1;
        }
        for (int i = 0; i < endings.length; i++) {
            final Actor ac = endings[i];
            addAction(sequence(delay(dl), run(new Runnable() {
                @Override
                public void run() {
                    GdxGame.getSnd().playSound("typing");
                    Util.alpha(ac);
                }
            })));
            dl += 0.1;
        }
        addAction(sequence(delay(dl), run(new Runnable() {
            @Override
            public void run() {
                menuButton.spawn();
            }
        })));
    }

    @Override
    public boolean keyUp(int keyCode) {
        // BACK and ESCAPE return to the menu and consume the key; any other key goes to the
        // superclass.
        if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
            transitionTo(new MainMenu(getViewport()));
            return true;
        }
        return super.keyUp(keyCode);
    }
}
