package com.dravorio.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.dravorio.cube.GdxGame;

import java.io.IOException;
import java.io.Reader;

/**
 * Localized strings of the current language, read from strings/&lt;language&gt;.properties.
 */
public class Loc {

    private static final ObjectMap<String, String> strings = new ObjectMap<>();

    /**
     * Returns null for a key the current language does not have.
     */
    public static String getString(final String key) {
        return strings.get(key);
    }

    /**
     * Reads the strings of Prefs.getLanguage() and loads that language's UI font, which is ready
     * in the asset manager when this returns.
     */
    public static void loadStringsAndFont() {
        final String lang = Prefs.getLanguage();
        strings.clear();
        try (Reader reader = Gdx.files.internal("strings/" + lang + ".properties").reader("UTF-8")) {
            PropertiesUtils.load(strings, reader);
        } catch (IOException e) {
            throw new GdxRuntimeException("Can't read strings of language " + lang, e);
        }

        final FontParams font = FontParams.BY_CODE.get(lang);
        final FreetypeFontLoader.FreeTypeFontLoaderParameter parameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        parameter.fontFileName = FontParams.FONT_FILE;
        parameter.fontParameters.size = FontParams.SIZE;
        parameter.fontParameters.characters = font.characters;
        final AssetManager manager = GdxGame.getManager();
        manager.load(font.fontFileName, BitmapFont.class, parameter);
        manager.finishLoadingAsset(font.fontFileName);
    }
}
