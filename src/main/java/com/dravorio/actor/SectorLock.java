/*
 * A three-sector status gauge. Grey sectors are overlaid by lit copies that start transparent, and
 * an arrow pivoting on its base wobbles forever. Each call to step() lights one sector. From the
 * second call on, it first fades the previous sector and swings the arrow by -65 degrees, then
 * lights the next sector and reports to the Desk1 stage.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.Desk1;

public class SectorLock extends Group {
    private Actor[] onSectors;
    private Actor arrow;
    private int step;

    public SectorLock() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_1.txt");

        SimpleActor leftSectorOff = new SimpleActor(atlas.findRegion("left_sector_off"));
        SimpleActor centerSectorOff = new SimpleActor(atlas.findRegion("center_sector_off"));
        // Centres the middle sector on the seam where the left and right pieces meet, 3 units
        // lower. It is added last so it overlaps both.
        centerSectorOff.setPosition(leftSectorOff.getWidth() - centerSectorOff.getWidth() / 2, -3);
        SimpleActor rightSectorOff = new SimpleActor(atlas.findRegion("right_sector_off"));
        rightSectorOff.setX(leftSectorOff.getWidth());
        addActor(leftSectorOff);
        addActor(rightSectorOff);
        addActor(centerSectorOff);

        onSectors = new Actor[3];
        onSectors[0] = new SimpleActor(atlas.findRegion("left_sector_on"));
        onSectors[0].setPosition(leftSectorOff.getX(), leftSectorOff.getY());
        onSectors[1] = new SimpleActor(atlas.findRegion("center_sector_on"));
        onSectors[1].setPosition(centerSectorOff.getX(), centerSectorOff.getY());
        onSectors[2] = new SimpleActor(atlas.findRegion("right_sector_on"));
        onSectors[2].setPosition(rightSectorOff.getX(), rightSectorOff.getY());
        for (int i = 0; i < onSectors.length; i++) {
            // An instant alpha action hides the lit sectors from the first act() until step()
            // fades them in.
            onSectors[i].addAction(Actions.alpha(0f));
            addActor(onSectors[i]);
        }

        arrow = new SimpleActor(atlas.findRegion("arrow"));
        arrow.setOrigin(Align.bottom);
        arrow.setPosition(centerSectorOff.getX() + centerSectorOff.getWidth() / 2 - arrow.getWidth() / 2, 8);
        // The arrow starts at 65 degrees. The wobble below rotates by +1, -2 and +1, a net zero
        // per cycle, so it keeps oscillating around whatever angle step() swings to.
        arrow.rotateBy(65);
        arrow.addAction(Actions.forever(Actions.sequence(
            Actions.rotateBy(1, 0.15f),
            Actions.rotateBy(-2, 0.3f),
            Actions.rotateBy(1, 0.15f)
        )));

        SimpleActor arrowFront = new SimpleActor(atlas.findRegion("arrow_front"));
        arrowFront.setPosition(arrow.getX() + arrow.getWidth() / 2 - arrowFront.getWidth() / 2, -arrowFront.getWidth() + 16);

        addActor(arrow);
        addActor(arrowFront);
    }
    public void step() {
        // step counts the lit sectors from 0 to 3. Once all three have been lit, further calls
        // return at once.
        if (step > onSectors.length - 1) return;
        // The first call lights sector 0 (step becomes 1, arrow at 65). The second fades it,
        // swings the arrow to 0, lights sector 1 and calls onSectorStep (step 2). The third swings
        // to -65, lights sector 2 and calls openGates (step 3).
        if (step == 0) {
            GdxGame.getSnd().playSound("status_light");
            onSectors[step].addAction(Actions.alpha(1, 0.2f));
            step++;
        } else {
            onSectors[step-1].addAction(Actions.alpha(0, 0.2f));
            GdxGame.getSnd().playSound("status_change");
            arrow.addAction(Actions.sequence(
                Actions.rotateBy(-65, 0.5f, Interpolation.elasticOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GdxGame.getSnd().playSound("status_light");
                        // step is read and advanced only when the 0.5 s elastic swing ends, so the
                        // sector lit here follows the one faded before the swing.
                        onSectors[step].addAction(Actions.alpha(1, 0.2f));
                        step++;
                        if (step == 3) ((Desk1) getStage()).openGates();
                        else ((Desk1) getStage()).onSectorStep();
                    }
                })
            ));
        }
    }
}
