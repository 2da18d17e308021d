/*
 * Builds a tutorial machine panel with three pumping pistons, three small hint monitors stacked
 * top to bottom with an arrow beside each, and a lever. The lever and fuse calls drive the
 * monitors through shared state: leverDown decides whether inserting the fuse powers the lower two
 * monitors, and fuseRemoved makes the lever's delayed callbacks leave the monitors untouched.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dravorio.cube.GdxGame;
import com.dravorio.util.Loc;

public class HintBlock extends Group {

    /**
     * Index 0 is the top monitor, which shows the expand or collapse hint; 1 and 2 are powered
     * only while the lever is down.
     */
    private HintDisplay[] displays = new HintDisplay[3];
    private Actor lever;

    private boolean leverDown;
    private boolean fuseRemoved;

    public HintBlock() {
        TextureAtlas atlas = GdxGame.getManager().get("png/tutorial.txt");
        Actor back = new SimpleActor(atlas.findRegion("block", 0));
        Actor head = new SimpleActor(atlas.findRegion("block", 1));
        head.setPosition(-125, -110);
        setSize(back.getWidth(), back.getHeight());
        addActor(back);
        addActor(head);

        // Pistons start 112 right of and 26 above the head's corner, so the first sits at (-13,
        // -84); each later one is its own width plus 45 further right.
        float pistonX = head.getX() + 112;
        float pistonY = head.getY() + 26;
        float pistonTime = 0;
        for (int i = 0; i < 3; i++) {
            final Piston piston = new Piston();
            piston.setPosition(pistonX, pistonY);
            // The delayed start runs on this group, so it counts down only while the block acts on
            // a stage; delays of 0, 0.3 and 0.6 seconds put the pistons out of phase.
            addAction(Actions.sequence(
                    Actions.delay(pistonTime),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            piston.run();
                        }
                    })
            ));
            addActor(piston);
            pistonX += piston.getWidth() + 45;
            pistonTime += 0.3f;
        }

        // The first monitor sits 97 below the top edge and each next one its height plus 6 lower;
        // each arrow is 2 right of its monitor and centred on it vertically.
        float displayY = getHeight() - 97;
        for (int i = 0; i < displays.length; i++) {
            HintDisplay display = new HintDisplay(HintDisplay.TYPE_SMALL);
            display.setPosition(61, displayY);
            Actor arrow = new SimpleActor(atlas.findRegion("arrow"));
            arrow.setPosition(
                    display.getWidth() + 61 + 2,
                    display.getHeight() / 2 + displayY - arrow.getHeight() / 2
            );

            displays[i] = display;
            addActor(display);
            addActor(arrow);
            displayY -= display.getHeight() + 6;
        }

        lever = new SimpleActor(atlas.findRegion("lever"));
        lever.setPosition(getWidth() - 13, 305);
        addActor(lever);
    }

    /**
     * An index outside 0 to 2 is ignored without error, here and in setDisplayHint.
     */
    public void setDisplayPower(int index, boolean power) {
        if (index >= 0 && index < displays.length)
            displays[index].setPower(power);
    }

    public void setDisplayHint(int index, String hint) {
        if (index >= 0 && index < displays.length)
            displays[index].setHint(hint);
    }

    public void extractFuse() {
        for (int i = 0; i < displays.length; i++)
            displays[i].setPower(false);
    }

    /**
     * Powering a monitor restarts the typing of its stored hint; the lower two come on only if the
     * lever is already down.
     */
    public void insertFuse() {
        displays[0].setPower(true);
        if (leverDown) {
            displays[1].setPower(true);
            displays[2].setPower(true);
        }
    }

    /**
     * Only sets the flag; the lever callbacks check it and skip their monitor updates.
     */
    public void removeFuse() {
        fuseRemoved = true;
    }

    public void expand() {
        leverDown = true;
        // Clearing first stops an unfinished collapse, so its delayed callback cannot turn the
        // lower monitors off after this expand.
        lever.clearActions();
        lever.addAction(Actions.sequence(
                Actions.moveTo(lever.getX(), 23, 0.3f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (fuseRemoved)
                            return;

                        displays[0].setHint(Loc.getString("hint_collapse"));
                        displays[1].setPower(true);
                        displays[2].setPower(true);
                        displays[1].setHint(Loc.getString("hint_help"));
                        displays[2].setHint(Loc.getString("hint_skip"));
                    }
                })
        ));
    }

    public void collapse() {
        leverDown = false;
        lever.clearActions();
        // The move and the callback run side by side: the callback fires 0.2 seconds in, while the
        // 0.8-second bounce back to y 305 is still going.
        lever.addAction(Actions.moveTo(lever.getX(), 305, 0.8f, Interpolation.bounceOut));
        lever.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (fuseRemoved)
                            return;

                        displays[0].setHint(Loc.getString("hint_expand"));
                        displays[1].setPower(false);
                        displays[2].setPower(false);
                    }
                })
        ));
    }

}
