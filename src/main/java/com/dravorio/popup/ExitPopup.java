/*
 * Builds a 660 by 220 popup asking the user to confirm exit, with yes and no buttons. Yes closes
 * the popup with ACTION_EXIT and no closes it with ACTION_NONE, both through the SimpleStage. The
 * yes button is spawned at once and the no button 0.2 s later.
 */
package com.dravorio.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.dravorio.actor.VirtualButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.SimpleStage;
import com.dravorio.util.Loc;

public class ExitPopup extends SimplePopup
{
    public ExitPopup()
    {
        super(660f, 220f);

        Label.LabelStyle ls = GdxGame.self().getFontStyle();

        Label l1 = new Label("[#04FCFB]" + Loc.getString("exit_confirm"), ls);
        l1.setWrap(true);
        l1.setAlignment(Align.center);
        l1.setWidth(getWidth() - 40f);
        // Centred horizontally at x = 20 for a label width of 620, and raised 30 above the
        // vertical centre to leave room for the buttons.
        l1.setPosition(getWidth() / 2f - l1.getWidth() / 2f, getHeight() / 2f - l1.getHeight() / 2f + 30f);
        l1.setFontScale(1.1f);

        final VirtualButton b1 = new VirtualButton(250f, 50f, "[#04FCFB]" + Loc.getString("yes"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_EXIT);
            }
        };
        // Yes sits at the bottom-left corner with a 20 margin.
        b1.setPosition(20f, 20f);
        b1.setVisible(false);
        // Yes is spawned during construction. The no button waits for the delayed action below.
        b1.spawn();

        final VirtualButton b2 = new VirtualButton(b1.getWidth(), b1.getHeight(), "[#04FCFB]" + Loc.getString("no"), "[#04FCFB]")
        {
            @Override
            public void clicked()
            {
                super.clicked();
                ((SimpleStage)getStage()).closePopup(ACTION_NONE);
            }
        };
        // No sits at the bottom-right: x = 660 - 20 - 250 = 390.
        b2.setPosition(getWidth() - 20f - b2.getWidth(), b1.getY());
        b2.setVisible(false);

        // After 0.2 s, b2 is passed to spawn. Both buttons start hidden.
        addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                b2.spawn();
            }
        })));

        addActor(l1);
        addActor(b1);
        addActor(b2);
    }
}
