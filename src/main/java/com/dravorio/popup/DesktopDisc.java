/*
 * Builds an 830 by 260 popup telling the user a feature is not available here. It offers buttons
 * for Google Play, the App Store, and cancel. Each button closes the popup through the SimpleStage
 * with its own action code. The three buttons start hidden and are passed to spawn left to right
 * at 0.2 s intervals.
 */
package com.dravorio.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Loc;

public class DesktopDisc extends SimplePopup
{
    public DesktopDisc()
    {
        super(830f, 260f);

        Label.LabelStyle ls = GdxGame.self().getFontStyle();

        Label l1 = new Label("[#04FCFB]" + Loc.getString("no_feature"), ls);
        l1.setWrap(true);
        l1.setAlignment(Align.center);
        l1.setWidth(getWidth() - 40f);
        // Horizontally centred: with a label width of 790, x = 20. The vertical centre is raised
        // by 30 so the text stays above the button row.
        l1.setPosition(getWidth() / 2f - l1.getWidth() / 2f, getHeight() / 2f - l1.getHeight() / 2f + 30f);
        l1.setFontScale(1.1f);

        final VirtualButton b1 = new VirtualButton(250f, 50f, "[#04FCFB]" + Loc.getString("to_google_play"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                // Closing with ACTION_TO_GOOGLE_PLAY hands the follow-up to the stage's
                // closePopup.
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_TO_GOOGLE_PLAY);
            }
        };
        // The rightmost button is at x = 830 - 20 - 250 = 560, with a 20 margin from the bottom.
        b1.setPosition(getWidth() - 20f - b1.getWidth(), 20f);
        b1.setVisible(false);

        final VirtualButton b2 = new VirtualButton(b1.getWidth(), b1.getHeight(), "[#04FCFB]" + Loc.getString("to_app_store"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_TO_APP_STORE);
            }
        };
        // Placed 20 left of b1: x = 560 - 20 - 250 = 290. b3 follows the same rule and lands at x
        // = 20.
        b2.setPosition(b1.getX() - 20f - b2.getWidth(), b1.getY());
        b2.setVisible(false);

        final VirtualButton b3 = new VirtualButton(b1.getWidth(), b1.getHeight(), "[#04FCFB]" + Loc.getString("cancel"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_NONE);
            }
        };
        b3.setPosition(b2.getX() - 20f - b3.getWidth(), b1.getY());
        b3.setVisible(false);
        // The cancel button appears immediately. b2 is spawned after 0.2 s and b1 after a further
        // 0.2 s.
        b3.spawn();

        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                b2.spawn();
            }
        }), Actions.delay(0.2f), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                b1.spawn();
            }
        })));

        // The label goes in before the buttons, so the buttons draw on top.
        addActor(l1);
        addActor(b1);
        addActor(b2);
        addActor(b3);
    }
}
