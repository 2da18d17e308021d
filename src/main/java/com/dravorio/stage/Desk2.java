/*
 * Builds and runs one puzzle desk: load queues its atlases, sounds and a generated font, unload
 * releases them, and populate reads them back through the asset manager, so loading must finish
 * before populate runs. populate assembles every actor into content, and onFocus together with act
 * types the help text into a label on the cap. Submitting the lock code through the enter button
 * runs unlock, which slides the lock aside, moves the enter button into the cap group, drops the
 * cap and powers the code panel. Matching the other code opens the gates and powers the unlock
 * button, while openBox, onLampDragStart and lampCheck drive the lamp that switches the text
 * light. The flags unlocked, solved and writing are shared between these paths.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.CodeLock;
import com.dravorio.actor.CodePanel;
import com.dravorio.actor.MarkButton;
import com.dravorio.actor.SimpleActor;
import com.dravorio.actor.SimpleAnimatedActor;
import com.dravorio.actor.UnlockButton;
import com.dravorio.cube.GdxGame;
import com.dravorio.listener.CodeLockDrag;
import com.dravorio.listener.LampDrag;
import com.dravorio.util.Loc;
import com.dravorio.util.Snd;

/**
 * Overrides isValid so that its two local codes are handled first, and passes every other code on
 * to SimpleDesk.
 */
public class Desk2 extends SimpleDesk {

    /**
     * Code that schedules the gate opening; it is compared after CODE_3X.
     */
    private static final String CODE = "8957";
    /**
     * Code that runs unlock; once it has matched, the enter button stops submitting codes.
     */
    private static final String CODE_3X = "394";
    /**
     * Colour markup put in front of every text set on helpLabel.
     */
    private static final String TEXT_COLOR = "[WHITE]";
    /**
     * Help text resolved once, when the class initialises; act reveals it one character at a time.
     */
    private static final String TEXT = Loc.getString("bull_cow");
    private Group enterGroup;
    private Group capGroup;
    private Actor leftGate;
    private Actor rightGate;
    private CodeLock codeLock;
    private CodePanel codePanel;
    private UnlockButton unlockButton;
    private SimpleActor lampPos;
    private SimpleActor lamp;
    private SimpleActor box;
    private Actor helpDisplay;
    private Label helpLabel;
    /**
     * unlocked is set only by unlock and blocks later enter presses; writing is true while the
     * typewriter effect in act runs.
     */
    private boolean unlocked, writing;
    /**
     * Number of TEXT characters shown so far. It is never reset, so if writing is started again
     * after the text has finished, the next tick shows the whole text at once.
     */
    private int endSymbol;
    /**
     * Seconds left until act reveals the next character.
     */
    private float timer;
    private Actor textLightOff, textLightOn;
    private SimpleAnimatedActor flash;
    /**
     * Seconds left until the next typing sound plays; it counts down separately from timer.
     */
    private float beepTimer;
    /**
     * Makes sure the CODE match schedules openGates only once.
     */
    private boolean solved;

    public Desk2(Viewport viewport, String name) {
        super(viewport, name);
    }

    public Desk2(Viewport viewport) {
        super(viewport, null);
    }

    @Override
    public void load() {
        super.load();
        GdxGame.getManager().load("png/desk_2.txt", TextureAtlas.class);
        GdxGame.getManager().load("etc1/desk_2.atlas", TextureAtlas.class);
        GdxGame.getManager().load(Snd.getPath("light_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("button_tick_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("button_tick_press"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_digit_rectangle"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("panel_unclamp"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_digit_code"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_correct"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("code_wrong"), Sound.class);

        GdxGame.getManager().load(Snd.getPath("flash_pick"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("flash_put"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("flash_insert"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("fuse_bulls_place"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("fuse_bulls_put"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("fuse_bulls_take"), Sound.class);
        GdxGame.getManager().load(Snd.getPath("btn_final_open_rotating"), Sound.class);

        // The font is rasterised at size 60 with only the listed characters, so text that needs
        // any other glyph has nothing to draw. It is registered under the key "subwt.ttf", which
        // is the key unload releases.
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParam.fontFileName = "font/subwt.ttf";
        fontParam.fontParameters.size = 60;
        fontParam.fontParameters.characters = "123456789EROKCD";
        fontParam.fontParameters.color = new Color(0.21176471f, 0.9607843f, 0.15294118f, 1f);
        fontParam.fontParameters.borderColor = new Color(0.08627451f, 0.3764706f, 0.05882353f, 1f);
        fontParam.fontParameters.borderWidth = 4;

        GdxGame.getManager().load("subwt.ttf", BitmapFont.class, fontParam);
    }

    @Override
    public void unload() {
        super.unload();
        GdxGame.getManager().unload("png/desk_2.txt");
        GdxGame.getManager().unload("etc1/desk_2.atlas");
        GdxGame.getManager().unload("subwt.ttf");
        GdxGame.getManager().unload(Snd.getPath("light_correct"));
        GdxGame.getManager().unload(Snd.getPath("button_tick_press"));
        GdxGame.getManager().unload(Snd.getPath("button_tick_correct"));
        GdxGame.getManager().unload(Snd.getPath("btn_digit_rectangle"));
        GdxGame.getManager().unload(Snd.getPath("panel_unclamp"));
        GdxGame.getManager().unload(Snd.getPath("btn_digit_code"));
        GdxGame.getManager().unload(Snd.getPath("code_correct"));
        GdxGame.getManager().unload(Snd.getPath("code_wrong"));

        GdxGame.getManager().unload(Snd.getPath("flash_pick"));
        GdxGame.getManager().unload(Snd.getPath("flash_put"));
        GdxGame.getManager().unload(Snd.getPath("flash_insert"));
        GdxGame.getManager().unload(Snd.getPath("fuse_bulls_put"));
        GdxGame.getManager().unload(Snd.getPath("fuse_bulls_take"));
        GdxGame.getManager().unload(Snd.getPath("fuse_bulls_place"));
        GdxGame.getManager().unload(Snd.getPath("btn_final_open_rotating"));
    }

    @Override
    public void onFocus() {
        super.onFocus();
        helpDisplay.addAction(Actions.sequence(
                Actions.delay(1.4f),
                Actions.alpha(1, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        writing = true;
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (writing) {
            timer -= delta;
            if (timer <= 0f) {
                endSymbol++;
                // When endSymbol reaches the text length, the full text is set and writing is
                // cleared. That also stops the typing sounds below.
                if (endSymbol < TEXT.length()) {
                    helpLabel.setText(TEXT_COLOR + TEXT.substring(0, endSymbol));
                    timer = 0.006f;
                } else {
                    helpLabel.setText(TEXT_COLOR + TEXT);
                    writing = false;
                }
            }
            // At 60 fps the 0.04 s countdown goes 0.04 → 0.023 → 0.007 → below zero, so the typing
            // sound plays about every third frame.
            beepTimer -= delta;
            if (beepTimer <= 0f) {
                GdxGame.getSnd().playSound("typing");
                beepTimer = 0.04f;
            }
        }
    }

    @Override
    public boolean isValid(String code) {
        if (code.equals(CODE_3X)) {
            unlock();
            return true;
        } else if (code.equals(CODE)) {
            if (!solved) {
                solved = true;
                addAction(Actions.sequence(
                        Actions.delay(0.8f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                openGates();
                            }
                        })
                ));
            }
            return true;
        }
        return super.isValid(code);
    }

    private void unlock() {
        // Sets the flag first, so enter presses made while the animations below are still running
        // are ignored.
        unlocked = true;
        nextHint();
        GdxGame.getSnd().playSound("panel_unclamp");
        codeLock.powerOff();
        // The lock slides 125 px left over 1 s. Only after that do the reparenting, the fade and
        // the power-on steps run, separated by 0.4 s delays.
        codeLock.addAction(
                Actions.sequence(
                        Actions.moveBy(-125, 0, 1f, Interpolation.smooth),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Moves enterGroup from content into capGroup. Plain subtraction
                                // converts its position into capGroup's local space, which is
                                // correct only because capGroup's rotation has not started yet.
                                // For example, (457, 541) minus the cap's (455, 233) gives (2,
                                // 308).
                                enterGroup.remove();
                                enterGroup.setPosition(enterGroup.getX() - capGroup.getX(), enterGroup.getY() - capGroup.getY());
                                capGroup.addActor(enterGroup);
                                // The cap turns 20° about its top-right origin and then falls 450
                                // px, taking the help display, the label and the enter button with
                                // it.
                                capGroup.addAction(Actions.sequence(
                                        Actions.rotateBy(20, 1f, Interpolation.swingOut),
                                        Actions.moveBy(0, -450, 1.2f, Interpolation.bounceOut)
                                ));
                                // The lock becomes draggable, about its centre, only once it has
                                // slid aside.
                                codeLock.setOrigin(Align.center);
                                codeLock.addListener(new CodeLockDrag(codeLock));
                            }
                        }),
                        Actions.delay(0.4f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Fades the help display and the label out while the cap falls.
                                helpDisplay.addAction(Actions.alpha(0, 0.2f));
                                helpLabel.addAction(Actions.alpha(0, 0.2f));
                            }
                        }),
                        Actions.delay(0.4f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Powers the code panel 0.8 s after the cap starts to fall.
                                codePanel.powerOn();
                            }
                        })
                )
        );
    }

    @Override
    public void populate() {
        TextureAtlas etc = GdxGame.getManager().get("etc1/desk_2.atlas");
        TextureAtlas png = GdxGame.getManager().get("png/desk_2.txt");
        SimpleActor back = new SimpleActor(etc.findRegion("back"));
        unlockButton = new UnlockButton(true);
        unlockButton.setPosition(219, 282);
        Actor unlockFront = new SimpleActor(png.findRegion("unlock_front"));
        unlockFront.setTouchable(Touchable.disabled);
        // Centres the front overlay on the unlock button, shifted 1 px right. The overlay ignores
        // touches, so clicks reach the button underneath.
        unlockFront.setPosition(
                unlockButton.getX() + unlockButton.getWidth() / 2f - unlockFront.getWidth() / 2f + 1,
                unlockButton.getY() + unlockButton.getHeight() / 2f - unlockFront.getHeight() / 2f
        );
        leftGate = new SimpleActor(png.findRegion("left_gate"));
        leftGate.setTouchable(Touchable.disabled);
        // The left gate's right edge sits on the overlay's centre, and its origin is on that edge,
        // so it pivots at the centre.
        leftGate.setOrigin(Align.right);
        leftGate.setPosition(
                unlockFront.getX() + unlockFront.getWidth() / 2f - leftGate.getWidth(),
                unlockFront.getY() + unlockFront.getHeight() / 2f - leftGate.getHeight() / 2f
        );
        rightGate = new SimpleActor(png.findRegion("right_gate"));
        rightGate.setTouchable(Touchable.disabled);
        // The right gate overlaps the left one by 24 px, and its origin is 24 px from its left
        // edge, so both gates pivot at about the same point.
        rightGate.setOrigin(24, rightGate.getHeight() / 2f);
        rightGate.setPosition(
                leftGate.getX() + leftGate.getWidth() - 24,
                leftGate.getY() + leftGate.getHeight() / 2f - rightGate.getHeight() / 2f
        );
        // Both gates start turned -90°. openGates turns them +90° back to no rotation and then
        // slides them apart.
        leftGate.rotateBy(-90);
        rightGate.rotateBy(-90);
        Array<TextureRegion> regions = new Array<TextureRegion>();
        // Six wheel frames, 0.16 s each, played forward and back in a loop.
        for (int i = 0; i < 6; i++) {
            regions.add(new TextureRegion(png.findRegion("wheel_decor", i)));
        }
        SimpleAnimatedActor wheelDecor = new SimpleAnimatedActor(0.16f, regions, Animation.PlayMode.LOOP_PINGPONG);
        wheelDecor.setPosition(6, 412);
        wheelDecor.start();
        // textLightOn starts hidden, and textLightOff is centred over it at 0.8 alpha.
        // onLampDragStart and lampCheck swap the two.
        textLightOn = new SimpleActor(png.findRegion("text_light_on"));
        textLightOn.setPosition(995, 221);
        textLightOn.setVisible(false);
        textLightOff = new SimpleActor(png.findRegion("text_light_off"));
        textLightOff.setPosition(
                textLightOn.getX() + textLightOn.getWidth() / 2f - textLightOff.getWidth() / 2f,
                textLightOn.getY() + textLightOn.getHeight() / 2f - textLightOff.getHeight() / 2f
        );
        textLightOff.addAction(Actions.alpha(0.8f));
        // Children of lightGroup are placed relative to the group. The back, flash, front order
        // puts the flash between the two decor layers.
        Group lightGroup = new Group();
        lightGroup.setPosition(979, 548);
        Actor lightFront = new SimpleActor(png.findRegion("light_decor_front"));
        Actor lightBack = new SimpleActor(png.findRegion("light_decor_back"));
        lightBack.setPosition(
                lightFront.getWidth() / 2f - lightBack.getWidth() / 2f,
                lightFront.getHeight() / 2f - lightBack.getHeight() / 2f
        );
        regions.clear();
        for (int i = 0; i < 3; i++) {
            regions.add(new TextureRegion(png.findRegion("light", i)));
        }
        // Shows random frames every 0.1 s; it stays hidden until openBox starts it.
        flash = new SimpleAnimatedActor(0.1f, regions, Animation.PlayMode.LOOP_RANDOM);
        flash.setPosition(
                lightFront.getWidth() / 2f - flash.getWidth() / 2f,
                lightFront.getHeight() / 2f - flash.getHeight() / 2f
        );
        flash.setVisible(false);
        lightGroup.addActor(lightBack);
        lightGroup.addActor(flash);
        lightGroup.addActor(lightFront);
        codePanel = new CodePanel();
        codePanel.setPosition(489, 617);
        box = new SimpleActor(png.findRegion("lamp_box"));
        box.setPosition(35, 595);
        lamp = new SimpleActor(png.findRegion("lamp"));
        lamp.setOrigin(Align.center);
        // The lamp rests centred in the box, 3 px below centre. lampCheck uses the same offset
        // when it snaps the lamp back.
        lamp.setPosition(
                box.getX() + box.getWidth() / 2f - lamp.getWidth() / 2f,
                box.getY() + box.getHeight() / 2f - lamp.getHeight() / 2f - 3
        );
        // Invisible white target of the lamp's size. lampCheck tests the lamp's hitbox against it.
        lampPos = new SimpleActor((int) lamp.getWidth(), (int) lamp.getHeight(), new Color(1, 1, 1, 1));
        lampPos.setPosition(1027.5f, 402.5f);
        lampPos.setVisible(false);
        // Box and lamp start one box height up; openBox lowers both by the same amount into place.
        box.moveBy(0, box.getHeight());
        lamp.moveBy(0, box.getHeight());
        capGroup = new Group();
        Actor capFront = new SimpleActor(png.findRegion("cap"));
        capGroup.setSize(capFront.getWidth(), capFront.getHeight());
        // The top-right origin is the pivot for the 20° swing in unlock.
        capGroup.setOrigin(Align.topRight);
        capGroup.setPosition(455, 233);
        helpDisplay = new SimpleActor(png.findRegion("help_display_on"));
        helpDisplay.setPosition(capGroup.getWidth() / 2f - helpDisplay.getWidth() / 2f + 1, 18);
        // The display starts fully transparent until onFocus fades it in.
        helpDisplay.addAction(Actions.alpha(0));
        helpLabel = new Label("", GdxGame.self().getFontStyle());
        helpLabel.setAlignment(Align.center);
        helpLabel.setWrap(true);
        // Insets the label 10 px from the display's sides.
        helpLabel.setSize(helpDisplay.getWidth() - 20, helpDisplay.getHeight() - 20);
        helpLabel.setPosition(helpDisplay.getX() + 10, helpDisplay.getY() + 12);
        helpLabel.setFontScale(1.15f);
        // Each click stops the typing and switches between the full help text and the code text.
        // The label shifts 25 px left for the code text and back again, so the net offset stays
        // zero. The showingCode state lives in this one listener.
        helpLabel.addListener(new ClickListener() {
            private boolean showingCode;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                writing = false;
                showingCode = !showingCode;
                if (showingCode) {
                    helpLabel.setText(TEXT_COLOR + Loc.getString("bull_cow_code"));
                    helpLabel.moveBy(-25, 0);
                } else {
                    helpLabel.setText(TEXT_COLOR + TEXT);
                    helpLabel.moveBy(25, 0);
                }
                GdxGame.getSnd().playSound("light_correct");
            }
        });
        codeLock = new CodeLock();
        enterGroup = new Group();
        Actor front = new SimpleActor(png.findRegion("enter_button_back"));
        enterGroup.setSize(front.getWidth(), front.getHeight());
        enterGroup.setPosition(457, 541);
        // Places the lock to the left of enterGroup, overlapping it by 113 px and centred on it
        // vertically.
        codeLock.setPosition(enterGroup.getX() - codeLock.getWidth() + 113, enterGroup.getY() + enterGroup.getHeight() / 2f - codeLock.getHeight() / 2f);

        // Submits the lock's current code only while unlocked is false.
        MarkButton enter = new MarkButton(png) {
            @Override
            public void clicked() {
                super.clicked();
                if (!unlocked) {
                    checkCallback(Desk2.this.isValid(codeLock.getCode()));
                }
            }
        };
        enter.setPosition(
                enterGroup.getWidth() / 2f - enter.getWidth() / 2f,
                enterGroup.getHeight() / 2f - enter.getHeight() / 2f + 1
        );

        enterGroup.addActor(front);
        enterGroup.addActor(enter);
        capGroup.addActor(capFront);
        capGroup.addActor(helpDisplay);
        capGroup.addActor(helpLabel);
        content.addActor(back);
        content.addActor(codePanel);
        content.addActor(textLightOff);
        content.addActor(textLightOn);
        content.addActor(wheelDecor);
        content.addActor(lightGroup);
        content.addActor(unlockButton);
        content.addActor(leftGate);
        content.addActor(rightGate);
        content.addActor(unlockFront);
        content.addActor(capGroup);
        content.addActor(codeLock);
        content.addActor(enterGroup);
        content.addActor(box);
        content.addActor(lampPos);
        content.addActor(lamp);
        super.populate();
    }

    /**
     * Clearing actions first stops a fade started by lampCheck from completing afterwards. This
     * brings back the unlit text light and a fully opaque lamp.
     */
    public void onLampDragStart() {
        textLightOn.clearActions();
        textLightOn.setVisible(false);
        textLightOff.clearActions();
        textLightOff.addAction(Actions.alpha(1f));
        textLightOff.setVisible(true);
        lamp.clearActions();
        lamp.addAction(Actions.alpha(1f));
    }

    public void lampCheck() {
        // The box test runs first, so a lamp that overlaps both the box and the target snaps back
        // into the box. A lamp that overlaps neither stays where it was dropped.
        if (Intersector.overlapConvexPolygons(lamp.getHitbox(), box.getHitbox())) {
            lamp.addAction(Actions.moveTo(
                    box.getX() + box.getWidth() / 2f - lamp.getWidth() / 2f,
                    box.getY() + box.getHeight() / 2f - lamp.getHeight() / 2f - 3,
                    0.2f, Interpolation.smooth
            ));
        } else if (Intersector.overlapConvexPolygons(lamp.getHitbox(), lampPos.getHitbox())) {
            GdxGame.getSnd().playSound("fuse_bulls_place");
            // Slides the lamp onto the target over 0.2 s. After that, the lamp fades out 0.2 s
            // later, the unlit text light fades away, and the lit one fades in over 0.2 s.
            lamp.addAction(Actions.sequence(
                    Actions.moveTo(lampPos.getX(), lampPos.getY(), 0.2f, Interpolation.smooth),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            lamp.addAction(Actions.sequence(
                                    Actions.delay(0.2f),
                                    Actions.alpha(0)
                            ));
                            textLightOff.addAction(Actions.sequence(
                                    Actions.alpha(0, 0.2f),
                                    Actions.visible(false)
                            ));
                            textLightOn.addAction(Actions.sequence(
                                    Actions.alpha(0),
                                    Actions.visible(true),
                                    Actions.alpha(1, 0.2f)
                            ));
                        }
                    })
            ));
        }
    }

    public void openBox() {
        // The box drops in 1.4 s and the lamp in 1.6 s. The lamp gets its drag listener only after
        // its own drop has finished, so it cannot be dragged while it is moving.
        box.addAction(Actions.moveBy(0, -box.getHeight(), 1.4f, Interpolation.bounceOut));
        lamp.addAction(Actions.sequence(
                Actions.moveBy(0, -box.getHeight(), 1.6f, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        lamp.addListener(new LampDrag(lamp));
                    }
                })
        ));
        flash.start();
        flash.setVisible(true);
        nextHint();
    }

    private void openGates() {
        // Each gate takes 0.8 s to turn, waits 0.2 s and slides for 1 s, 2 s in total. The left
        // gate moves its full width left, and the right gate moves its width minus the 24 px
        // overlap to the right.
        GdxGame.getSnd().playSound("btn_final_open_rotating");
        leftGate.addAction(Actions.sequence(
                Actions.rotateBy(90, 0.8f, Interpolation.swingOut),
                Actions.delay(0.2f),
                Actions.moveBy(-leftGate.getWidth(), 0, 1f, Interpolation.smooth)
        ));
        rightGate.addAction(Actions.sequence(
                Actions.rotateBy(90, 0.8f, Interpolation.swingOut),
                Actions.delay(0.2f),
                Actions.moveBy(rightGate.getWidth() - 24, 0, 1f, Interpolation.smooth)
        ));
        // Powers the unlock button 1.6 s after the gates start moving, while they are still
        // sliding apart.
        addAction(Actions.sequence(
                Actions.delay(1.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        unlockButton.powerOn();
                    }
                })
        ));
    }
}
