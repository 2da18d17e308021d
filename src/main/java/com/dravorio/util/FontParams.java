package com.dravorio.util;

import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * UI font of each supported language: the AssetManager key of its BitmapFont, the language's own
 * name, and the characters the font is generated with.
 */
public class FontParams {

    /**
     * The one TTF all UI fonts are generated from.
     */
    public static final String FONT_FILE = "font/ui.ttf";
    public static final int SIZE = 24;

    private static final String CYRILLIC = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя";

    public static final Map<String, FontParams> BY_CODE = new HashMap<String, FontParams>() {{
        put("en", new FontParams("ui_en.ttf", "English", ""));
        put("ru", new FontParams("ui_ru.ttf", "Русский", CYRILLIC + "«»„“–—…№"));
        put("de", new FontParams("ui_de.ttf", "Deutsch", "„“‚‘’–—…"));
        put("fr", new FontParams("ui_fr.ttf", "Français", "œŒŸ«»’–—…"));
    }};

    public final String fontFileName;
    public final String nativeName;
    /**
     * ASCII and Latin-1 for every language, plus the language's own letters and quotes.
     */
    public final String characters;

    private FontParams(String fontFileName, String nativeName, String extraCharacters) {
        this.fontFileName = fontFileName;
        this.nativeName = nativeName;
        this.characters = FreeTypeFontGenerator.DEFAULT_CHARS + extraCharacters;
    }
}
