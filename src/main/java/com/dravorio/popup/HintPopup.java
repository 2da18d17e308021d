/*
 * Builds an 830 by 280 popup showing a headline and a problem text, with an OK button. Both the
 * button and the back key close it with ACTION_GOT_HINT.
 */
package com.dravorio.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Loc;

public class HintPopup extends SimplePopup
{
    public HintPopup(String headline, String problem)
    {
        super(830f, 280f);

        Label.LabelStyle ls = GdxGame.self().getFontStyle();

        Label l1 = new Label("[#04FCFB]" + headline, ls);
        l1.setWrap(true);
        l1.setAlignment(Align.center);
        l1.setWidth(getWidth() - 40f);
        // The headline is pinned to the top, 20 below the edge.
        l1.setPosition(getWidth() / 2f - l1.getWidth() / 2f, getHeight() - l1.getHeight() - 20f);
        l1.setFontScale(1.1f);

        Label l2 = new Label("[#04FCFB]" + problem, ls);
        l2.setWrap(true);
        l2.setAlignment(Align.center);
        l2.setWidth(getWidth() - 40f);
        // Centred on half of the headline's y, then lifted 50. For example, a headline 40 high
        // sits at y 220, which centres the problem at 110 + 50 = 160.
        l2.setPosition(getWidth() / 2f - l2.getWidth() / 2f, l1.getY() / 2f - l2.getHeight() / 2f + 50f);
        l2.setFontScale(1.1f);

        final VirtualButton b2 = new VirtualButton(250f, 50f, "[#04FCFB]" + Loc.getString("ok"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_GOT_HINT);
            }
        };
        b2.setPosition(getWidth() - 20f - b2.getWidth(), 20f);
        b2.setVisible(false);
        // The single button is spawned right away, with no staggered delay.
        b2.spawn();

        addActor(l1);
        addActor(l2);
        addActor(b2);
    }

    /**
     * Back behaves exactly like OK.
     */
    @Override
    public void onBackPressed()
    {
        ((SimpleStage)getStage()).closePopup(ACTION_GOT_HINT);
    }
}
