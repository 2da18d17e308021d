/*
 * Builds a 660 by 220 popup telling the user that no hints are left. Its single OK button closes
 * the popup through the SimpleStage with ACTION_NONE.
 */
package com.dravorio.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Loc;

public class NoHints extends SimplePopup
{
    public NoHints()
    {
        super(660f, 220f);

        Label.LabelStyle ls = GdxGame.self().getFontStyle();

        Label l1 = new Label("[#04FCFB]" + Loc.getString("no_hints"), ls);
        l1.setWrap(true);
        l1.setAlignment(Align.center);
        l1.setWidth(getWidth() - 40f);
        // Centred at x = 20 for a label width of 620, and lifted 30 above the vertical middle.
        l1.setPosition(getWidth() / 2f - l1.getWidth() / 2f, getHeight() / 2f - l1.getHeight() / 2f + 30f);
        l1.setFontScale(1.1f);

        final VirtualButton b1 = new VirtualButton(250f, 50f, "[#04FCFB]" + Loc.getString("ok"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_NONE);
            }
        };
        // Bottom-right: x = 660 - 20 - 250 = 390, y = 20.
        b1.setPosition(getWidth() - 20f - b1.getWidth(), 20f);
        b1.setVisible(false);
        // The only button is spawned immediately.
        b1.spawn();

        addActor(l1);
        addActor(b1);
    }
}
