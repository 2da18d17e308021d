package com.dravorio.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.dravorio.cube.GdxViewport;

/**
 * Frames-per-second overlay in the top left corner of the visible world. It owns its batch and
 * libGDX's default font, since it is made before the asset manager.
 */
public class FrameRate implements Disposable {

    private final SpriteBatch batch = new SpriteBatch();
    private final BitmapFont font = new BitmapFont();
    private int frameRate;

    public void act() {
        frameRate = Gdx.graphics.getFramesPerSecond();
    }

    public void draw() {
        batch.begin();
        font.draw(batch, frameRate + " fps", 10f, GdxViewport.TOP - 10f);
        batch.end();
    }

    public void resize(Camera camera) {
        batch.setProjectionMatrix(camera.combined);
    }

    @Override
    public void dispose() {
        batch.dispose();
        font.dispose();
    }
}
