/*
 * Builds an 830 by 360 popup saying that no ad is available. It offers a no-ads purchase button,
 * which closes with ACTION_BUY_NO_ADS, and a cancel button, which closes with ACTION_NONE.
 */
package com.dravorio.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Loc;

public class NoAdsFound extends SimplePopup
{
    public NoAdsFound()
    {
        super(830f, 360f);

        Label.LabelStyle ls = GdxGame.self().getFontStyle();

        Label l1 = new Label("[#04FCFB]" + Loc.getString("ads_not_available"), ls);
        l1.setWrap(true);
        l1.setAlignment(Align.center);
        l1.setWidth(getWidth() - 40f);
        // Centred at x = 20 for a label width of 790, and raised 30 above the middle.
        l1.setPosition(getWidth() / 2f - l1.getWidth() / 2f, getHeight() / 2f - l1.getHeight() / 2f + 30f);
        l1.setFontScale(1.1f);

        final VirtualButton b2 = new VirtualButton(250f, 50f, "[#04FCFB]" + Loc.getString("no_ads"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_BUY_NO_ADS);
            }
        };
        // The purchase button sits bottom-right: x = 830 - 20 - 250 = 560.
        b2.setPosition(getWidth() - 20f - b2.getWidth(), 20f);
        b2.setVisible(false);

        final VirtualButton b3 = new VirtualButton(b2.getWidth(), b2.getHeight(), "[#04FCFB]" + Loc.getString("cancel"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_NONE);
            }
        };
        // Cancel sits 20 to its left, at x = 290.
        b3.setPosition(b2.getX() - 20f - b3.getWidth(), b2.getY());
        b3.setVisible(false);
        // Cancel is spawned at once. The purchase button follows after 0.2 s.
        b3.spawn();

        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                b2.spawn();
            }
        })));

        addActor(l1);
        addActor(b2);
        addActor(b3);
    }
}
