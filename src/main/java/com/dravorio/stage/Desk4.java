/*
 * Builds and runs a desk puzzle scene: load queues its atlas, sounds and a green outlined font,
 * unload releases the same set, and populate lays the actors out around a centre line at y 480 on
 * a layout 1280 wide. Play then goes through the public methods: boxOpened frees the screwdriver
 * from the sliding box, screwdriverCheck removes the screw and makes the code panel draggable,
 * buttonFiveCheck snaps the five button back into its cell, and isValid accepts the entered code.
 * The fields hold actors that populate creates and these methods use, so populate must run before
 * any of them.
 */
package com.dravorio.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.CodePanel2;
import com.dravorio.actor.FiveButton;
import com.dravorio.actor.Manometer;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.listener.BoxHorizontalDrag;
import com.dravorio.listener.CodePanelDrag;
import com.dravorio.listener.ScrewdriverDrag2;
import com.dravorio.util.Snd;

public class Desk4 extends SimpleDesk {

    /**
     * Compared by exact string equality in isValid.
     */
    private static final String CODE = "5869";

    private UnlockButton unlockButton;
    private Actor mirrorHint;
    private CodePanel2 codePanel;
    private Group boxGroup;

    private SimpleActor screw;
    private SimpleActor screwdriver;
    private FiveButton fiveButton;
    private SimpleActor buttonCell;

    /**
     * Set by the first correct code, so the reveal animation and its sound play only once even if
     * the code is entered again.
     */
    private boolean solved;

    public Desk4(Viewport viewport, String backtrace) {
        super(viewport, backtrace);
    }

    public Desk4(Viewport viewport) {
        super(viewport, null);
    }

    @Override
    public void load() {
        super.load();
        // Each path queued here is released in unload; AssetManager counts references, so the two
        // lists must stay in step.
        GdxGame.getManager().load("png/desk_4.txt", TextureAtlas.class);
        GdxGame.getManager().load(Snd.getPath("compartment_start"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("compartment_end"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("unscrew_1"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_digit_5_pick"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_digit_5_put"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_wrong"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_digit_code"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_panel_start"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_panel_end"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_final_open_display"), Sound.class);

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParams.fontFileName = "font/subwt.ttf";
        fontParams.fontParameters.size = 60;
        // Only these characters get glyphs in the generated font, so any other text shown with it
        // needs its characters added here.
        fontParams.fontParameters.characters = "123456789EROKCD";
        // Channels are written on a 0-255 scale and divided by 255 to give the 0-1 range Color
        // expects.
        fontParams.fontParameters.color = new Color(54f/255f, 245f/255f, 39f/255f, 1);
        fontParams.fontParameters.borderColor = new Color(22f/255f, 96f/255f, 15f/255f, 1);
        fontParams.fontParameters.borderWidth = 4f;
        // The font is registered under the key "subwt.ttf", which unload uses as well.
        GdxGame.getManager().load("subwt.ttf", BitmapFont.class, fontParams);
    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload("png/desk_4.txt");
        GdxGame.getManager().unload(Snd.getPath("compartment_start"));
        GdxGame.getManager().unload(Snd.getPath("compartment_end"));
        GdxGame.getManager().unload(Snd.getPath("unscrew_1"));
        GdxGame.getManager().unload(Snd.getPath("btn_digit_5_pick"));
        GdxGame.getManager().unload(Snd.getPath("btn_digit_5_put"));
        GdxGame.getManager().unload(Snd.getPath("code_correct"));
        GdxGame.getManager().unload(Snd.getPath("code_wrong"));
        GdxGame.getManager().unload(Snd.getPath("btn_digit_code"));
        GdxGame.getManager().unload(Snd.getPath("code_panel_start"));
        GdxGame.getManager().unload(Snd.getPath("code_panel_end"));
        GdxGame.getManager().unload(Snd.getPath("btn_final_open_display"));
        GdxGame.getManager().unload("subwt.ttf");
    }

    @Override
    public void onFocus() {
        super.onFocus();

        // Waits 1.4 seconds after focus before powering the code panel; codePanel comes from
        // populate, so populate must already have run.
        addAction(Actions.sequence(Actions.delay(1.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                codePanel.powerOn();
            }
        })));
    }

    @Override
    public void populate() {
        TextureAtlas atlas = GdxGame.getManager().get("png/desk_4.txt");

        addDefaultBack();

        unlockButton = new UnlockButton(true);
        // Centres the button on x 540, which is 100 px left of the 640 midpoint, and on y 480.
        unlockButton.setPosition(640 - unlockButton.getWidth() / 2f - 100, 480 - unlockButton.getHeight() / 2f);

        // A black square 20 px larger than the button and centred on it, so a 10 px border shows
        // all round.
        SimpleActor buttonBack = new SimpleActor((int)unlockButton.getWidth() + 20, (int)unlockButton.getHeight() + 20, new Color(0, 0, 0, 1));
        buttonBack.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2 - buttonBack.getWidth() / 2,
                unlockButton.getY() + unlockButton.getHeight() / 2 - buttonBack.getHeight() / 2);

        SimpleActor unlockFront = new SimpleActor(atlas.findRegion("unlock_front"));
        unlockFront.setTouchable(Touchable.disabled);
        unlockFront.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2 - unlockFront.getWidth() / 2 + 1,
                unlockButton.getY() + unlockButton.getHeight() / 2 - unlockFront.getHeight() / 2);

        // Centred over the unlock button and added after it, so it covers the button until isValid
        // slides it away.
        mirrorHint = new SimpleActor(atlas.findRegion("hint"));
        mirrorHint.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2 - mirrorHint.getWidth() / 2,
                unlockButton.getY() + unlockButton.getHeight() / 2 - mirrorHint.getHeight() / 2);


        // One strip sits on the hint's top edge, the other hangs below its bottom edge.
        SimpleActor lineTop = new SimpleActor(atlas.findRegion("line"));
        lineTop.setPosition(mirrorHint.getX(), mirrorHint.getY() + mirrorHint.getHeight());
        SimpleActor lineBottom = new SimpleActor(atlas.findRegion("line"));
        lineBottom.setPosition(mirrorHint.getX(), mirrorHint.getY() - lineBottom.getHeight());

        SimpleActor cornerTopLeft = new SimpleActor(atlas.findRegion("decor", 0));
        // The same decor region is used four times, flipped per corner: unflipped, its bottom edge
        // is at 480; the vertically flipped copy has its top edge at 480; the horizontally flipped
        // pair sits against the right edge at 1280 minus its width.
        cornerTopLeft.setPosition(0, 480);

        // The new TextureRegion copies the atlas region before flip, so flipping leaves the shared
        // atlas region unchanged for the other corners.
        TextureRegion corner = new TextureRegion(atlas.findRegion("decor", 0));
        corner.flip(false, true);
        SimpleActor cornerBottomLeft = new SimpleActor(corner);
        cornerBottomLeft.setPosition(0, 480 - cornerBottomLeft.getHeight());

        corner = new TextureRegion(atlas.findRegion("decor", 0));
        corner.flip(true, false);
        SimpleActor cornerTopRight = new SimpleActor(corner);
        cornerTopRight.setPosition(1280 - cornerTopRight.getWidth(), cornerTopLeft.getY());

        corner = new TextureRegion(atlas.findRegion("decor", 0));
        corner.flip(true, true);
        SimpleActor cornerBottomRight = new SimpleActor(corner);
        cornerBottomRight.setPosition(cornerTopRight.getX(), cornerBottomLeft.getY());


        SimpleActor cornerBack = new SimpleActor(atlas.findRegion("decor", 1));
        cornerBack.setPosition(1280 - cornerBack.getWidth() - 2, 480 - cornerBack.getHeight() / 2);


        Array<TextureRegion> regions = new Array<TextureRegion>();
        for(int i = 0; i < 3; i++)
            regions.add(new TextureRegion(atlas.findRegion("lamp", i)));
        // Three frames at 0.2 s each in ping-pong order, turned -90 degrees around its centre.
        final SimpleAnimatedActor lamp = new SimpleAnimatedActor(0.2f, regions, Animation.PlayMode.LOOP_PINGPONG);
        lamp.setOrigin(Align.center);
        lamp.rotateBy(-90);
        lamp.setPosition(64, 480 - lamp.getHeight() / 2);
        // Repeats forever: idle 3 s, animate 0.8 s, then stop and reset to frame 0, so the lamp
        // blinks in short bursts.
        lamp.addAction(Actions.forever(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                lamp.start();
            }
        }), Actions.delay(0.8f), Actions.run(new Runnable() {
            @Override
            public void run() {
                lamp.stop(); lamp.setCurrentFrame(0);
            }
        }))));
        boxGroup = new Group();
        SimpleActor box = new SimpleActor(atlas.findRegion("box"));
        // The group takes the box's size so that its width can drive the offset below.
        boxGroup.setSize(box.getWidth(), box.getHeight());
        boxGroup.setY(480 - boxGroup.getHeight() / 2);

        screwdriver = new SimpleActor(atlas.findRegion("screwdriver"));
        screwdriver.setOrigin(Align.center);
        // Group-local position: centred in the box, then shifted 52 px left.
        screwdriver.setPosition(boxGroup.getWidth() / 2 - screwdriver.getWidth() / 2 - 52,
                boxGroup.getHeight() / 2 - screwdriver.getHeight() / 2);

        boxGroup.addActor(box);
        boxGroup.addActor(screwdriver);
        // From x 0 the group moves to 78 - width, leaving only the right 78 px of the box on
        // screen; a 400 px box, for example, ends at x -322.
        boxGroup.moveBy(-boxGroup.getWidth() + 78, 0);

        // The drag listener gets the starting x and 0 as its two bounds.
        boxGroup.addListener(new BoxHorizontalDrag(boxGroup, boxGroup.getX(), 0));

        codePanel = new CodePanel2();
        codePanel.setPosition(unlockButton.getX() + unlockButton.getWidth() / 2 - codePanel.getWidth() / 2,
                unlockButton.getY() + unlockButton.getHeight() / 2 - codePanel.getHeight() / 2);

        screw = new SimpleActor(atlas.findRegion("screw"));
        screw.setOrigin(Align.center);
        // Screw and five button both start at the panel's button slot; the screw is then moved a
        // further (41, 42).
        screw.setPosition(codePanel.getX() + codePanel.buttonX,
                codePanel.getY() + codePanel.buttonY);
        screw.moveBy(41, 42);

        fiveButton = new FiveButton(atlas.findRegion("button", 5));
        fiveButton.setPosition(codePanel.getX() + codePanel.buttonX,
                codePanel.getY() + codePanel.buttonY);

        // A fully transparent target the size of the five button at its home slot; buttonFiveCheck
        // tests the button's hitbox against it.
        buttonCell = new SimpleActor((int)fiveButton.getWidth(), (int)fiveButton.getHeight(), new Color(1, 1, 1, 0));
        buttonCell.setPosition(fiveButton.getX(), fiveButton.getY());
        codePanel.cell = buttonCell;
        codePanel.fiveButton = fiveButton;

        Manometer manometer = new Manometer();
        manometer.setPosition(860, 480 - manometer.getHeight() / 2);

        // Add order is draw order, later actors over earlier ones: the hint covers the unlock
        // button, the box covers the screw, and the five button is drawn last, above everything.
        content.addActor(cornerTopLeft);
        content.addActor(cornerBottomLeft);
        content.addActor(cornerTopRight);
        content.addActor(cornerBottomRight);
        content.addActor(cornerBack);

        content.addActor(lamp);
        content.addActor(manometer);
        content.addActor(buttonBack);
        content.addActor(unlockButton);
        content.addActor(unlockFront);
        content.addActor(lineTop);
        content.addActor(lineBottom);
        content.addActor(mirrorHint);
        content.addActor(codePanel);
        content.addActor(buttonCell);
        content.addActor(screw);
        content.addActor(boxGroup);
        content.addActor(fiveButton);

        super.populate();
    }

    @Override
    public boolean isValid(String pin) {
        // Returns true for every correct entry, but only the first starts the reveal; any other
        // string returns false with no side effect.
        if(pin.equals(CODE)) {
            if(!solved) {
                solved = true;

                GdxGame.getSnd().playSound("btn_final_open_display");
                // Slides the hint right by its width minus 50 over 2.8 s with a swing-in ease;
                // only when that ends is the unlock button powered on.
                mirrorHint.addAction(Actions.sequence(
                        Actions.moveBy(mirrorHint.getWidth() - 50, 0, 2.8f, Interpolation.swingIn),
                        Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        unlockButton.powerOn();
                    }
                })));
            }
            return true;
        }
        return false;
    }

    public boolean screwdriverCheck() {
        // Needs the screw to be clear of the five button and the screwdriver to overlap the screw,
        // both tested as convex polygon overlap of the hitboxes.
        if(!Intersector.overlapConvexPolygons(screw.getHitbox(), fiveButton.getHitbox()) &&
                Intersector.overlapConvexPolygons(screwdriver.getHitbox(), screw.getHitbox())) {

            // Fades the screwdriver in 0.2 s and hides it, running alongside the screw animation
            // below.
            screwdriver.addAction(Actions.sequence(
                    Actions.alpha(0, 0.2f),
                    Actions.visible(false)));
            GdxGame.getSnd().playSound("unscrew_1");
            // The screw spins a full turn in 0.8 s, then fades and hides; the follow-up block runs
            // only after that.
            screw.addAction(Actions.sequence(
                    Actions.rotateBy(360, 0.8f),
                    Actions.alpha(0, 0.2f),
                    Actions.visible(false),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Moves the box left by width - 78, the same offset populate applied; from x 0
                    // this returns it to its start.
                    boxGroup.addAction(
                            Actions.moveBy(-boxGroup.getWidth() + 78, 0, 1.4f, Interpolation.swingOut
                    ));

                    // The code panel becomes draggable only now, bounded by its current x and that
                    // x plus its width less 40.
                    codePanel.addListener(new CodePanelDrag(codePanel, codePanel.getX(), codePanel.getX() + codePanel.getWidth() - 40));
                    nextHint();
                    GdxGame.getSnd().playSound("compartment_end");
                }
            })));
            // True tells the caller the screwdriver was used; false leaves everything unchanged.
            return true;
        }

        return  false;
    }

    public void buttonFiveCheck() {
        // If the hitboxes overlap, relinks the button to the panel, clears its removed flag and
        // snaps it to the cell over 0.3 s; otherwise nothing changes.
        if(Intersector.overlapConvexPolygons(buttonCell.getHitbox(), fiveButton.getHitbox())) {
            codePanel.fiveButton = fiveButton;
            fiveButton.removed = false;
            fiveButton.addAction(Actions.moveTo(buttonCell.getX(), buttonCell.getY(), 0.3f, Interpolation.smooth));
        }
    }

    public void removeFiveButton() {
        // Unlinks the button from the panel; buttonFiveCheck restores the link.
        codePanel.fiveButton = null;
    }

    public void buttonFiveClick() {
        // Passes digit 5 to the panel as a key press.
        codePanel.buttonClick(5);
    }

    public void boxOpened() {
        // Moves the screwdriver from boxGroup into content; adding the group's position turns its
        // group-local position into content coordinates, which is correct while the group is
        // neither rotated nor scaled.
        screwdriver.remove();
        screwdriver.setPosition(boxGroup.getX() + screwdriver.getX(), boxGroup.getY() + screwdriver.getY());
        this.content.addActor(screwdriver);
        // Clears the box's listeners so it can no longer be dragged, then makes the screwdriver
        // draggable.
        boxGroup.clearListeners();
        screwdriver.addListener(new ScrewdriverDrag2(screwdriver));
    }
}
