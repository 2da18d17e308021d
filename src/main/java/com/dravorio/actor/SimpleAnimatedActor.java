/*
 * Shows one frame of a libGDX Animation as an actor. act() advances the animation clock only
 * between start() and stop(), and draw() renders the current frame with the actor's transform and
 * tint. Before start() the first frame is shown, and stop() freezes the last frame reached.
 */
package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class SimpleAnimatedActor extends Actor {
    private Animation animation;
    private float stateTime;
    private TextureRegion currentFrame;
    private boolean started;
    public float frameDuration;
    public int frameCount;

    public SimpleAnimatedActor(float frameDuration, Array<TextureRegion> array, Animation.PlayMode playMode) {
        animation = new Animation<>(frameDuration, array, playMode);
        currentFrame = (TextureRegion) animation.getKeyFrame(stateTime);
        this.frameDuration = frameDuration;
        frameCount = array.size;
        // Sizes the actor from the first region, so the array must hold at least one frame. Frames
        // of other sizes are stretched to this size when drawn.
        setBorders(array.get(0));
    }

    private void setBorders(TextureRegion textureRegion) {
        setSize(textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
        setBounds(0, 0, getWidth(), getHeight());
    }

    public void start() {
        // Always restarts from time 0; there is no resume from where stop() left off.
        stateTime = 0;
        started = true;
    }

    public void setPlayMode(Animation.PlayMode playMode) {
        animation.setPlayMode(playMode);
    }

    public void stop() {
        started = false;
    }

    public void setCurrentFrame(int index) {
        // index must be from 0 to frameCount-1. While started, the next act() replaces this frame.
        currentFrame = (TextureRegion) animation.getKeyFrames()[index];
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        if (!started) return;
        stateTime += delta;
        currentFrame = (TextureRegion) animation.getKeyFrame(stateTime);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplies the actor's alpha by parentAlpha, so fades on parent groups also apply to the
        // frame.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(currentFrame, getX(), getY(), getOriginX(),
            getOriginY(), getWidth(), getHeight(), getScaleX(),
            getScaleY(), getRotation());
    }
}
