package com.dravorio.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one texture region, or a solid rectangle tinted from one shared white texture. It stays
 * hit-testable at alpha 0.
 */
public class SimpleActor extends Actor {
    private static Texture white;

    private final TextureRegion region;

    public SimpleActor(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public SimpleActor(int width, int height, Color color) {
        if (white == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            // Managed, so the texture is rebuilt when the GL context is lost.
            white = new Texture(new PixmapTextureData(pixmap, null, false, false, true));
        }
        region = new TextureRegion(white);
        setSize(width, height);
        // Copies the colour, so the caller's Color is left unchanged.
        setColor(color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
            getScaleX(), getScaleY(), getRotation());
    }

    /**
     * Returns a new polygon each call, placed in parent coordinates with this actor's scale and
     * rotation around its origin.
     */
    public Polygon getHitbox() {
        Polygon poly = new Polygon(new float[]{
            0, 0,
            getWidth(), 0,
            getWidth(), getHeight(),
            0, getHeight()
        });
        poly.setPosition(getX(), getY());
        poly.setOrigin(getOriginX(), getOriginY());
        poly.setScale(getScaleX(), getScaleY());
        poly.setRotation(getRotation());
        return poly;
    }
}
