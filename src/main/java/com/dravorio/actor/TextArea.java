/*
 * Draws an "eye" button with a sliding text panel that types out a sequence of story lines one
 * character at a time. Clicking the eye opens or closes the panel through chained scene2d actions.
 * A `busy` flag blocks a second open or close until the current animation chain finishes. `act`
 * drives the typewriter and typing beeps. The next and menu buttons move `step` forward through
 * `story` and report each step, the end, or a menu press to the owning `CutScene` stage.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravorio.cube.GdxGame;
import com.dravorio.stage.CutScene;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;

public class TextArea extends Group
{
    /**
     * Seconds between typing sounds while text is being written.
     */
    public static final float BEEP_DELAY = 0.04f;
    /**
     * Seconds between revealed characters. `act` reveals at most one character per frame, so at 60
     * fps (about 0.0167 s a frame) this works out to one character per frame.
     */
    public static final float SYMBOL_DELAY = 0.006f;
    private SimpleAnimatedActor eyeAnim;
    private Actor textOff, textOn, border;
    private Label text;
    private VirtualButton menuButton, nextButton;
    /**
     * Number of characters of `story[step]` currently shown.
     */
    private int endSymbol;
    private float timer;
    private float beepTimer;
    /**
     * `writing` is true while the typewriter is running; `busy` is true while an open or close
     * animation chain is in progress.
     */
    private boolean writing, busy;
    private String[] story;
    /**
     * Read once at construction; Arabic text is right-aligned and shown whole instead of typed
     * out.
     */
    private boolean isArabic = Prefs.getLanguage().equals("ar");
    private int step;
    
    public TextArea(String[] story, String menuText)
    {
        // Trims each line in place, which also changes the array the caller passed in, so the
        // typewriter does not spend time on leading or trailing blanks.
        for(int i =0 ; i < story.length; i++)
        {
            story[i] = story[i].trim();
        }
        this.story = story;
        
        TextureAtlas atlas = GdxGame.getManager().get("png/text_area.txt");
        Actor eyeBack = new SimpleActor(atlas.findRegion("eye_back"));
        // The component's size comes from the eye background alone; the text panel `g2` is placed
        // at x = width, so it sits outside these bounds, to the right.
        setSize(eyeBack.getWidth(), eyeBack.getHeight());
    
        Actor eyeFront = new SimpleActor(atlas.findRegion("eye_front"));
        eyeFront.setPosition(getWidth() / 2 - eyeFront.getWidth() / 2, getHeight() / 2 - eyeFront.getHeight() / 2 + 4);
        eyeFront.setTouchable(Touchable.disabled);
        Actor eyeSide = new SimpleActor(atlas.findRegion("eye_side"));
        eyeSide.setPosition(eyeFront.getX(), eyeFront.getY());
        eyeSide.setOrigin(Align.center);
        eyeSide.setVisible(false);
        eyeSide.setTouchable(Touchable.disabled);
        
        Array<TextureRegion> frames = new Array<TextureRegion>();
        for(int i = 0; i < 4; i++)
        {
            frames.add(new TextureRegion(atlas.findRegion("eye", i)));
        }
        eyeAnim = new SimpleAnimatedActor(0.07f, frames, Animation.PlayMode.NORMAL);
        eyeAnim.setVisible(false);
        eyeAnim.setPosition(eyeFront.getX(), eyeFront.getY());
        eyeAnim.setTouchable(Touchable.disabled);
        
        // Idle look-around loop: after 3 s the side-eye image flashes at 0°, 125°, 25° and -125°,
        // each shown briefly with short gaps, then the cycle repeats forever.
        eyeSide.addAction(Actions.forever(Actions.sequence(Actions.delay(3), Actions.rotateTo(0), Actions.visible(true),
                                               Actions.delay(1), Actions.visible(false),
                                               Actions.delay(0.4f), Actions.rotateTo(125), Actions.visible(true),
                                               Actions.delay(0.6f), Actions.visible(false),
                                               Actions.delay(0.4f), Actions.rotateTo(25), Actions.visible(true),
                                               Actions.delay(0.6f), Actions.visible(false),
                                               Actions.delay(0.4f), Actions.rotateTo(-125), Actions.visible(true),
                                               Actions.delay(0.6f), Actions.visible(false))));
        
        Group g2 = new Group();
        textOff = new SimpleActor(atlas.findRegion("text_area_off"));
        g2.setSize(textOff.getWidth(), textOff.getHeight());
        textOn = new SimpleActor(atlas.findRegion("text_area_on"));
        border = new SimpleActor(atlas.findRegion("border"));
        // The border is vertically centred on the panel; its x is driven in `act` to follow the
        // right edge of `textOff` while it animates.
        border.setY(g2.getHeight() / 2 - border.getHeight() / 2);
        text = new Label("", GdxGame.self().getFontStyle());
        text.setWrap(true);
        text.setAlignment(isArabic ? Align.topRight : Align.topLeft);
        text.setSize(g2.getWidth() - 50, g2.getHeight() - 60);
        text.setPosition(25, 40);
        text.setFontScale(0.95f);
        menuButton = new VirtualButton(220, 60, menuText, null)
        {
            public void clicked()
            {
                super.clicked();
                ((CutScene)getStage()).menuPressed();
            }
        };
        menuButton.setFontScale(1.15f);
        menuButton.setPosition(-10, 23);
        menuButton.setVisible(false);
        menuButton.setTextAlignment(Align.bottom);
        
        nextButton = new VirtualButton(menuButton.getWidth(), menuButton.getHeight(), "[#04FCFB]" + Loc.getString("next"), null)
        {
            public void clicked()
            {
                super.clicked();
                // Advances to the next line and restarts typing before telling the stage the new
                // step; on the last line it reports the end instead and `step` stays put.
                if(step < story.length - 1)
                {
                    step++;
                    resetText();
                    ((CutScene)getStage()).nextPressed(step);
                }
                else
                {
                    ((CutScene)getStage()).endReached();
                }
            }
        };
        nextButton.setFontScale(1.15f);
        // Aligned to the panel's right edge, 10 px beyond it, at the same height as the menu
        // button.
        nextButton.setPosition(g2.getWidth() - nextButton.getWidth() + 10, menuButton.getY());
        nextButton.setVisible(false);
        nextButton.setTextAlignment(Align.bottom);
        
        g2.addActor(textOff);
        g2.addActor(textOn);
        g2.addActor(text);
        g2.addActor(border);
        g2.addActor(menuButton);
        g2.addActor(nextButton);
        
        
        g2.setPosition(getWidth(), getHeight() / 2 - g2.getHeight() / 2 + 2);
        
        // The eye toggles the panel, using `textOn` visibility as the open/closed state; `open`
        // and `close` ignore the click while an animation is running.
        eyeBack.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                if(textOn.isVisible())
                {
                    close();
                }
                else
                {
                    open();
                }
            }
        });
        // Starts on the last eye frame so the eye looks closed; `open` plays the frames reversed
        // and `close` plays them forward.
        eyeAnim.setCurrentFrame(3);
        eyeAnim.setVisible(true);
        
        // Collapsed start state: the lit panel is transparent and hidden, the dark panel has zero
        // width, and the whole component sits at 70% scale.
        textOn.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(false)));
        textOff.setScale(0, 1);
        text.setVisible(false);
        
        setScale(0.7f, 0.7f);
        
        addActor(eyeBack);
        addActor(eyeFront);
        addActor(eyeSide);
        addActor(eyeAnim);
        addActor(g2);
    }
    
    public int getStep()
    {
        return step;
    }
    
    /**
     * Restarts the typewriter from character zero with full delays; `act` then reveals
     * `story[step]`.
     */
    private void resetText()
    {
        endSymbol = 0;
        timer = SYMBOL_DELAY;
        beepTimer = BEEP_DELAY;
        writing = true;
        text.setVisible(true);
    }
    
    /**
     * Opening runs as a chain: the component grows from 70% to full scale (0.2 s), `textOff`
     * widens from zero (0.3 s), then typing starts, the menu button spawns and `textOn` fades in
     * (0.2 s) before `busy` clears. The next button spawns 0.2 s after `textOff` finishes
     * widening.
     */
    public void open()
    {
        if(busy)
            return;
            
        busy = true;
        
        GdxGame.getSnd().playSound("textbox_open");
        eyeAnim.setPlayMode(Animation.PlayMode.REVERSED);
        eyeAnim.start();
        eyeAnim.addAction(Actions.sequence(Actions.delay(0.3f), Actions.visible(false)));
        addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.run(new Runnable()
        {
            public void run()
            {
                textOff.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f), Actions.run(new Runnable()
                {
                    public void run()
                    {
                        resetText();
                        menuButton.spawn();
                        textOn.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.2f), Actions.run(new Runnable()
                        {
                            public void run()
                            {
                                busy = false;
                            }
                        })));
                    }
                }), Actions.delay(0.2f), Actions.run(new Runnable()
                {
                    public void run()
                    {

                        nextButton.spawn();
                    }
                })));
            }
        })));
    }
    
    /**
     * Closing hides the text and buttons and stops typing at once, then narrows `textOff` to zero
     * (0.3 s) and shrinks the component back to 70% (0.2 s) before `busy` clears.
     */
    public void close()
    {
        if(busy)
            return;
            
        busy = true;
        
        GdxGame.getSnd().playSound("textbox_close");
        eyeAnim.setPlayMode(Animation.PlayMode.NORMAL);
        eyeAnim.setVisible(true);
        eyeAnim.start();
        text.setVisible(false);
        writing = false;
        menuButton.setVisible(false);
        nextButton.setVisible(false);
        textOn.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(false)));
        textOff.addAction(Actions.sequence(Actions.scaleTo(0, 1, 0.3f), Actions.run(new Runnable()
        {
            public void run()
            {
                addAction(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.2f), Actions.run(new Runnable()
                {
                    public void run()
                    {
                        busy = false;
                    }
                })));
            }
        })));
    }
    
    public void act(float delta)
    {
        super.act(delta);
        if(busy)
        {
            // While animating, the border is kept at the visible width of `textOff`, so it slides
            // along with the panel's edge.
            border.setX(textOff.getWidth() * textOff.getScaleX());
        }
        if(writing)
        {
            if(isArabic)
            {
                // The colour tag prefix is kept on every `setText` call, so the text colour stays
                // the same while typing and when finished.
                text.setText("[#04FCFB]" + story[step]);
                writing = false;
            }
            else
            {
                timer -= delta;
                if(timer <= 0)
                {
                    // Reveals one more character each time the timer runs out. For "Hi", the first
                    // tick shows "H" and the second reaches the full length, shows "Hi" and stops.
                    // An empty line stops on its first tick. The timer is reset, not carried over,
                    // so a long frame still adds only one character.
                    endSymbol++;
                    if(endSymbol < story[step].length())
                    {
                        text.setText("[#04FCFB]" + story[step].substring(0, endSymbol));
                        timer = SYMBOL_DELAY;
                    }
                    else
                    {
                        text.setText("[#04FCFB]" + story[step]);
                        writing = false;
                    }
                }
                // Beeps run on their own timer and stop as soon as `writing` turns false.
                beepTimer -= delta;
                if(beepTimer <= 0)
                {
                    GdxGame.getSnd().playSound("typing");
                    beepTimer = BEEP_DELAY;
                }
            }
        }
    }
}
