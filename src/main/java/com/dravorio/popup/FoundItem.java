/*
 * Popup shown when the player finds an item. Construction itself has effects: it hides the item in
 * the scene, plays a pick sound, records the item in Prefs as found and unlocks the matching
 * achievement. It then lays out a framed picture on the left, the found-items text and the item's
 * localised description on the right, and an OK button. OK and the back key both close with
 * ACTION_COLLECT.
 */
package com.dravorio.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actor.UnfilledRectangle;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Achievements;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;

public class FoundItem extends SimplePopup
{
    /**
     * True when the saved language is "ar". It is used to right-align the description.
     */
    private boolean isArabic;

    public FoundItem(Actor itemActor, Actor pictureActor, int itemId)
    {
        super(720f, 360f);

        isArabic = Prefs.getLanguage().equals("ar");

        // These side effects run in the constructor, so every construction repeats them.
        itemActor.setVisible(false);

        GdxGame.getSnd().playSound("object_pick");

        // set found to prefs
        Prefs.setItemFound(itemId);

        // unlock achievement
        GdxGame.self().unlockAchievement(Achievements.getItemId(itemId));

        // style for labels
        Label.LabelStyle ls = GdxGame.self().getFontStyle();

        // frame
        Color c = Color.valueOf("[#04FCFB]".replace("[", "").replace("]", ""));
        // The frame takes the picture's own size, and its colour comes from the same markup tag
        // with the brackets stripped.
        Group g1 = new UnfilledRectangle(pictureActor.getWidth(), pictureActor.getHeight(), c);
        // Top-left corner with 20 margins: y = 360 - 20 - frame height.
        g1.setPosition(20f, getHeight() - 20f - g1.getHeight());
        pictureActor.setPosition(g1.getX(), g1.getY());
        pictureActor.setOrigin(Align.center);
        // Scaled to 0.9 around its centre, so the picture sits inside the frame lines.
        pictureActor.setScale(0.9f);

        // info
        Label l1 = new Label("[#04FCFB]" + Prefs.getFoundItemsText(), ls);
        l1.setWrap(true);
        l1.setAlignment(Align.center);
        // The text column fills the rest of the width: 720 minus the picture width minus 60 for
        // the left margin, the gap and the right margin.
        l1.setWidth(getWidth() - g1.getWidth() - 60f);
        l1.setPosition(g1.getX() + g1.getWidth() + 20f, getHeight() - 20f - l1.getHeight());

        // The description key is built from the id, for example item_7 for id 7.
        Label l2 = new Label("[#04FCFB]" + Loc.getString(String.format("item_%s", itemId)), ls);
        l2.setWrap(true);
        l2.setAlignment(isArabic ? Align.topRight : Align.topLeft);
        l2.setWidth(l1.getWidth());
        // The description goes 20 below the info label, in the same column.
        l2.setPosition(l1.getX(), l1.getY() - 20f - l2.getHeight());

        // ok button
        final VirtualButton b2 = new VirtualButton(250f, 50f, "[#04FCFB]" + Loc.getString("ok"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_COLLECT);
            }
        };
        b2.setPosition(getWidth() - 20f - b2.getWidth(), 20f);
        b2.setVisible(false);

        // The OK button starts hidden and is spawned after 0.2 s.
        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                b2.spawn();
            }
        })));

        // The picture is added before the frame, so the frame outline draws over it.
        addActor(pictureActor);
        addActor(g1);
        addActor(l1);
        addActor(l2);
        addActor(b2);
    }

    /**
     * Replaces the base popup sound with the artefact sound.
     */
    @Override
    public void playPopup()
    {
        GdxGame.getSnd().playSound("artefact_found");
    }

    /**
     * The back key collects just as OK does, so the item can't be dismissed without collecting.
     */
    @Override
    public void onBackPressed()
    {
        ((SimpleStage)getStage()).closePopup(ACTION_COLLECT);
    }
}
