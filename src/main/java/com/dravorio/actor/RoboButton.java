/*
 * Builds a button that hides an icon until it is clicked, then switches to its pressed image and
 * pops the icon in with a scale animation. reset returns it to the hidden-icon state and clears
 * the matched flag, and setIcon swaps the icon and records its name in iconValue. An optional
 * contact actor sits behind the button and can slide out below it through openContact. The
 * listener presses each child image, not the group itself, and then forwards finished clicks to
 * clicked.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.cube.GdxGame;

public class RoboButton extends Group
{
    /**
     * Public index supplied by the creator; this class only stores it.
     */
    public int pos;
    private Actor onState;
    private Actor offState;
    private Actor contact;
    private Actor icon;

    /**
     * Name of the current icon region, set by setIcon; empty until an icon is given.
     */
    public String iconValue = "";

    /**
     * Public flag that only reset changes here, where it is set back to false.
     */
    public boolean matched;

    public RoboButton(Actor contact, int pos)
    {
        this.pos = pos;

        TextureAtlas atlas = GdxGame.getManager().get("png/desk_8.txt");

        offState = new SimpleActor(atlas.findRegion("button_off"));
        offState.setOrigin(Align.center);

        onState = new SimpleActor(atlas.findRegion("button_on"));
        onState.setVisible(false);
        onState.setOrigin(Align.center);

        setSize(offState.getWidth(), offState.getHeight());

        // clickListener is a field initializer, so it has already run before this constructor body
        // and is not null here.
        addListener(clickListener);

        if (contact != null)
        {
            this.contact = contact;
            // The contact starts at y = -h + 6 and is then moved up by h, so it rests at y = 6,
            // mostly behind the button images that are added after it.
            this.contact.setPosition(getWidth() / 2f - contact.getWidth() / 2f, -contact.getHeight() + 6f);
            this.contact.moveBy(0f, contact.getHeight());
            addActor(this.contact);
        }

        addActor(offState);
        addActor(onState);
    }

    public void openContact()
    {
        if (contact == null) return;

        // Slides the contact down by its full height over 0.4 s. Starting from y = 6 it ends at y
        // = -h + 6, showing all but 6 px of it below the button. Each call moves it down again.
        contact.addAction(Actions.moveBy(0f, -contact.getHeight(), 0.4f, Interpolation.fastSlow));
    }

    private ClickListener clickListener = new ClickListener()
    {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            // The children are scaled one by one around their centred origins, because the group's
            // own scale is left at 1.
            offState.setScale(0.95f);
            onState.setScale(0.95f);
            if (icon != null)
                icon.setScale(0.95f);

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
            offState.setScale(1f);
            onState.setScale(1f);
            if (icon != null)
                icon.setScale(1f);

            super.touchUp(event, x, y, pointer, button);
        }

        // Leaving the button while it is pressed restores full size, so it doesn't stay shrunk
        // when the touch is released elsewhere.
        @Override
        public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
        {
            offState.setScale(1f);
            onState.setScale(1f);
            if (icon != null)
                icon.setScale(1f);

            super.exit(event, x, y, pointer, toActor);
        }

        @Override
        public void clicked(InputEvent event, float x, float y)
        {
            super.clicked(event, x, y);

            RoboButton.this.clicked();
        }
    };

    public void clicked()
    {
        // Without an icon there is nothing to reveal, and an icon that is already visible makes
        // repeat clicks do nothing until reset.
        if (icon == null || icon.isVisible()) return;

        onState.setVisible(true);
        offState.setVisible(false);

        // Makes the icon visible with zero height and then grows it to full height with a
        // swing-out over 0.4 s.
        icon.addAction(Actions.sequence(
                Actions.scaleTo(1f, 0f),
                Actions.visible(true),
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut)
        ));
    }

    public void reset()
    {
        matched = false;

        // matched is cleared even when there is no icon, but the images are only reset once an
        // icon exists.
        if (icon == null) return;

        icon.setVisible(false);
        onState.setVisible(false);
        offState.setVisible(true);
    }

    /**
     * Replaces any earlier icon, centres the new one and adds it hidden on top of both button
     * images, so it draws above them once revealed.
     */
    public void setIcon(TextureAtlas atlas, String iconName)
    {
        if (icon != null)
            icon.remove();

        iconValue = iconName;

        icon = new SimpleActor(atlas.findRegion(iconName));
        icon.setPosition(getWidth() / 2f - icon.getWidth() / 2f, getHeight() / 2f - icon.getHeight() / 2f);
        icon.setOrigin(Align.center);
        icon.setVisible(false);

        addActor(icon);
    }
}
