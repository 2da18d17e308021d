/*
 * An eye that fades in over 0.2 s and plays one blink at once. The blink layer is hidden again
 * after 0.3 s. Meanwhile a side-glance sprite loops without end: after 3 s it flashes at 0 degrees
 * for 1 s, then at 125, 25 and -125 degrees for 0.6 s each. There is a 0.4 s gap before each of
 * those three flashes, so one cycle lasts 7 s.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.cube.GdxGame;

public class Eye extends Group {

    public Eye() {
        TextureAtlas atlas = GdxGame.getManager().get("png/text_area.txt");

        SimpleActor iris = new SimpleActor(atlas.findRegion("eye_front"));
        Actor side = new SimpleActor(atlas.findRegion("eye_side"));

        side.setOrigin(Align.center);
        side.setVisible(false);

        // Frames are the regions "eye" 0 to 3, each wrapped in a new TextureRegion.
        Array<TextureRegion> regions = new Array<>();
        for (int i = 0; i < 4; i++)
            regions.add(new TextureRegion(atlas.findRegion("eye", i)));
        // 0.15 s per frame played in reverse. The 0.3 s delay below equals two frame durations.
        SimpleAnimatedActor blink = new SimpleAnimatedActor(0.15f, regions, Animation.PlayMode.REVERSED);
        blink.setCurrentFrame(3);

        addActor(iris);
        addActor(side);
        addActor(blink);

        blink.start();
        blink.addAction(Actions.sequence(
           Actions.delay(0.3f),
           Actions.visible(false)
        ));

        // Each rotation is applied about the centered origin set above.
        side.addAction(Actions.forever(Actions.sequence(
                Actions.delay(3),
                Actions.rotateTo(0), Actions.visible(true), Actions.delay(1), Actions.visible(false),
                Actions.delay(0.4f), Actions.rotateTo(125), Actions.visible(true), Actions.delay(0.6f), Actions.visible(false),
                Actions.delay(0.4f), Actions.rotateTo(25), Actions.visible(true), Actions.delay(0.6f), Actions.visible(false),
                Actions.delay(0.4f), Actions.rotateTo(-125), Actions.visible(true), Actions.delay(0.6f), Actions.visible(false)
        )));

        // The group alpha jumps to 0 at once, then rises to 1 over 0.2 s, and it fades all the
        // children with it.
        addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.alpha(1, 0.2f)
        ));

    }
}
