/*
 * Keeps the game's saved state and settings in one libGDX Preferences store and exposes static
 * getters and setters for it. Rooms, endings and items are saved under fixed key strings from the
 * lookup tables rather than their names. Each setter first maps a name to its key, and logs and
 * skips any name it can't map. The checkpoint is stored as a key and mapped back to a room name
 * when read. Every setter flushes at once, so each change is persisted on its own, and counters
 * over the stored flags build the localized progress texts through Loc.
 */
package com.dravorio.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.stage.Room0;
import com.dravorio.stage.SimpleStage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Prefs {

    public static final String CODE_FONT = "subwt.ttf";

    // Key strings
    private static final String PREFS_NAME = "m-cube-2.sav";

    /**
     * Set to true only by switchLanguage, so it tells whether the player has cycled the language
     * at least once; setLanguage leaves it alone and resetAll clears it.
     */
    private static final String LANGUAGE_SELECTED = "LANGUAGE_SELECTED";
    /**
     * Fallback for every language read and for setLanguage with an unsupported code; it is also
     * the first entry of SUPPORTED_LANGUAGES, where the cycle in switchLanguage wraps to.
     */
    private static final String DEFAULT_LANG = "en";

    private static final String SOUND_ENABLED = "SOUND_ENABLED";
    private static final String MUSIC_ENABLED = "MUSIC_ENABLED";
    private static final String LANGUAGE = "LANGUAGE";
    private static final String ADS_DISABLED = "ADS_DISABLED";
    private static final String MUTE_SIGN_IN = "MUTE_SIGN_IN";
    private static final String PENDING_SKIP = "PENDING_SKIP";
    private static final String REVIEW_REQUESTED = "REVIEW_REQUESTED";
    /**
     * Format pattern for item keys: %s takes an entry of ITEMS, so item 0 is stored under
     * ITEM_9AA57B31_FOUND.
     */
    private static final String ITEM_FOUND = "ITEM_%s_FOUND";
    /**
     * The value stored under this key is a room key from ROOM_NAME_HASH, not a room name.
     */
    private static final String CHECKPOINT = "CHECKPOINT";

    /**
     * Color markup tags in the libGDX [#RRGGBB] form, meant to be put in front of text drawn with
     * markup enabled.
     */
    public static final String MENU_COLOR = "[#009FDD]";
    public static final String GREEN = "[#9FEDA1]";
    public static final String INC_COLOR = "[#191970]";
    public static final String TEXT_COLOR = "[#04FCFB]";

    // Supported languages
    public static final String[] SUPPORTED_LANGUAGES = new String[]{"en", "ru", "de", "fr"};

    /**
     * Maps each of the twenty room class names to the key its solved flag is stored under;
     * setSolved, isSolved and setCheckpoint look names up here.
     */
    private static final Map<String, String> ROOM_NAME_HASH = new HashMap<String, String>() {{
        put("Room0", "A5C80CA0");
        put("Room1", "6CB6A4B2");
        put("Room2", "38047A8F");
        put("Room3", "F843F213");
        put("Room4", "8198809A");
        put("Room5", "AE6F483C");
        put("Room6", "31AD679A");
        put("Room7", "25150016");
        put("Room8", "F4335581");
        put("Room9", "1A8563A4");
        put("Room10", "B10D799E");
        put("Room11", "BD4CEB06");
        put("Room12", "E3CD47CF");
        put("Room13", "632EF7A7");
        put("Room14", "782F74D9");
        put("Room15", "2793EBC2");
        put("Room16", "AB96A0CB");
        put("Room17", "E037D952");
        put("Room18", "C5F14A07");
        put("Room19", "F2D44982");
    }};

    /**
     * Holds the same twenty pairs reversed, so getCheckpoint can turn the stored key back into a
     * room name; an edit to one map needs the matching edit to the other.
     */
    private static final Map<String, String> ROOM_HASH_NAME = new HashMap<String, String>() {{
        put("A5C80CA0", "Room0");
        put("6CB6A4B2", "Room1");
        put("38047A8F", "Room2");
        put("F843F213", "Room3");
        put("8198809A", "Room4");
        put("AE6F483C", "Room5");
        put("31AD679A", "Room6");
        put("25150016", "Room7");
        put("F4335581", "Room8");
        put("1A8563A4", "Room9");
        put("B10D799E", "Room10");
        put("BD4CEB06", "Room11");
        put("E3CD47CF", "Room12");
        put("632EF7A7", "Room13");
        put("782F74D9", "Room14");
        put("2793EBC2", "Room15");
        put("AB96A0CB", "Room16");
        put("E037D952", "Room17");
        put("C5F14A07", "Room18");
        put("F2D44982", "Room19");
    }};

    /**
     * Six ending names mapped to their flag keys; the size of this map is the total in
     * getFoundEndingsText and part of the total in getSecretsButtonText.
     */
    public static final Map<String, String> END_NAME_HASH = new HashMap<String, String>() {{
        put("Ending0", "DAF04F2D");
        put("Ending1", "51C42982");
        put("Ending2", "440CD97A");
        put("Ending3", "8D9F4DA6");
        put("Ending4", "DCC8A8F3");
        put("Ending5", "A7D5FFDC");
    }};

    /**
     * Nine item keys indexed by item number; setItemFound and isItemFound take that index, so
     * valid values are 0 to 8, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] ITEMS = new String[]{
            "9AA57B31",
            "AF4A6DEF",
            "884FD755",
            "0AD43223",
            "BB51A726",
            "E199D2B1",
            "D3DDF035",
            "CFA0035C",
            "FAEA8C46"
    };

    public static String STAGE;

    /**
     * Used as the default in isSolved, so when it is set, every room without a stored flag counts
     * as solved, while stored flags still take precedence.
     */
    public static boolean UNLOCK_ALL = false;

    public static boolean SHOW_FPS = false;

    /**
     * The checkpoint name must match a class in com.dravorio.stage with a public constructor taking
     * a Viewport. Any reflection failure is printed and replaced by Room0, so this never returns
     * null.
     */
    public static SimpleStage getCheckpointRoom(final Viewport viewport) {
        SimpleStage checkpointStage = null;
        try {
            // getCheckpoint never returns null, so a class name is always built; for example, a
            // stored Room3 key gives com.dravorio.stage.Room3. A class that isn't a SimpleStage
            // fails the cast and lands in the catch.
            checkpointStage = (SimpleStage) Class.forName("com.dravorio.stage." + getCheckpoint()).getConstructor(new Class[]{Viewport.class}).newInstance(viewport);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (checkpointStage == null) {
            checkpointStage = new Room0(viewport);
        }
        return checkpointStage;
    }

    /**
     * Stores any string under PENDING_SKIP; getPendingSkip returns an empty string when nothing
     * was ever stored or after resetAll.
     */
    public static void setPendingSkip(final String value) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putString(PENDING_SKIP, value);
        prefs.flush();
    }

    public static String getPendingSkip() {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getString(PENDING_SKIP, "");
    }

    /**
     * One-way flag: only resetAll clears it again.
     */
    public static void setReviewRequested() {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(REVIEW_REQUESTED, true);
        prefs.flush();
    }

    public static boolean isReviewRequested() {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(REVIEW_REQUESTED, false);
    }

    public static void setItemFound(final int i) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        // The key is built the same way in isItemFound and in both counting methods, so all of
        // them read the flag written here.
        prefs.putBoolean(String.format(ITEM_FOUND, ITEMS[i]), true);
        prefs.flush();
    }

    public static boolean isItemFound(final int i) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        return prefs.getBoolean(String.format(ITEM_FOUND, ITEMS[i]), false);
    }

    public static void setEndingFound(final String name) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        final String hash = END_NAME_HASH.get(name);
        // Unknown names are logged and ignored, so no flag is written for a name outside
        // END_NAME_HASH.
        if (hash == null) {
            Gdx.app.log("M-CUBE-2", "endFound: Can't find hash by ending name = " + name);
            return;
        }
        Gdx.app.log("M-CUBE-2", "Set " + name + " found");
        prefs.putBoolean(hash, true);
        prefs.flush();
    }

    public static boolean isEndingFound(final String name) {
        // RoomFall is an alias for Ending0, so isEndingFound("RoomFall") reads the Ending0 flag;
        // setEndingFound has no such alias.
        final String actualName = name.equals("RoomFall") ? "Ending0" : name;
        // Any name without the Ending prefix is false without a lookup, and an Ending name missing
        // from the map is false as well.
        if (!actualName.startsWith("Ending")) return false;
        final String hash = END_NAME_HASH.get(actualName);
        return hash != null && Gdx.app.getPreferences(PREFS_NAME).getBoolean(hash, false);
    }

    public static String getFoundItemsText() {
        int totalFound = 0;
        // Counts the set flags over all nine items; the Loc pattern gets two integers, found then
        // total, for example 4 and 9.
        for (int i = 0; i < Prefs.ITEMS.length; i++) {
            final boolean isItemFound = Gdx.app.getPreferences(PREFS_NAME).getBoolean(String.format(ITEM_FOUND, ITEMS[i]), false);
            if (isItemFound) totalFound++;
        }
        return String.format(Loc.getString("found_items"), totalFound, Prefs.ITEMS.length);
    }

    public static String getFoundEndingsText() {
        int totalFound = 0;
        for (final String hash : Prefs.END_NAME_HASH.values()) {
            final boolean endingFound = Gdx.app.getPreferences(PREFS_NAME).getBoolean(hash, false);
            if (endingFound) totalFound++;
        }
        // [BLACK] is a markup color tag placed before the localized pattern; with two endings
        // found, the arguments are 2 and 6.
        return String.format("[BLACK]" + Loc.getString("found_endings"), totalFound, Prefs.END_NAME_HASH.size());
    }

    public static String getSecretsButtonText() {
        int totalFound = 0;
        for (final String hash : Prefs.END_NAME_HASH.values()) {
            final boolean endingFound = Gdx.app.getPreferences(PREFS_NAME).getBoolean(hash, false);
            if (endingFound) totalFound++;
        }
        for (int i = 0; i < Prefs.ITEMS.length; i++) {
            final boolean isItemFound = Gdx.app.getPreferences(PREFS_NAME).getBoolean(String.format(ITEM_FOUND, ITEMS[i]), false);
            if (isItemFound) totalFound++;
        }
        // Sums found endings and found items into one count against a total of 6 + 9 = 15.
        return String.format(Loc.getString("secrets"), totalFound, Prefs.END_NAME_HASH.size() + Prefs.ITEMS.length);
    }


    public static void setSolved(final String name) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        final String hash = ROOM_NAME_HASH.get(name);
        if (hash == null) {
            Gdx.app.log("M-CUBE-2", "setSolved: Can't find hash by room name = " + name);
            return;
        }
        prefs.putBoolean(hash, true);
        prefs.flush();
    }

    public static boolean isSolved(final String name) {
        final String hash = ROOM_NAME_HASH.get(name);
        if (hash == null) {
            Gdx.app.log("M-CUBE-2", "isSolved: Can't find hash by room name = " + name);
            return false;
        }
        // A room with a stored flag returns that flag; any other room returns UNLOCK_ALL.
        return Gdx.app.getPreferences(PREFS_NAME).getBoolean(hash, UNLOCK_ALL);
    }

    public static void setCheckpoint(final String roomName) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        final String hash = ROOM_NAME_HASH.get(roomName);
        if (hash == null) {
            Gdx.app.log("M-CUBE-2", "setCheckpoint: Can't find hash by room name = " + roomName);
            return;
        }
        // Stores the room's key rather than its name; getCheckpoint maps it back.
        prefs.putString(CHECKPOINT, hash);
        prefs.flush();
    }

    public static String getCheckpoint() {
        // The default is Room0's key, so a fresh save resumes at Room0; a key missing from
        // ROOM_HASH_NAME also falls back to Room0 below.
        final String hash = Gdx.app.getPreferences(PREFS_NAME).getString(CHECKPOINT, "A5C80CA0");
        final String roomName = ROOM_HASH_NAME.get(hash);
        if (roomName == null) {
            Gdx.app.log("M-CUBE-2", "getCheckpoint: Can't find room name by hash = " + hash);
            return "Room0";
        }
        return roomName;
    }

    public static void resetAll() {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        // The language is read before clear and written back afterwards. A reset therefore wipes
        // progress, audio settings, LANGUAGE_SELECTED and the checkpoint, but keeps the chosen
        // language, and every other read then returns its default.
        final String lang = prefs.getString(LANGUAGE, DEFAULT_LANG);
        prefs.clear();
        prefs.putString(LANGUAGE, lang);
        prefs.flush();
    }

    // Sound settings

    public static boolean soundEnabled() {
        // Both audio settings default to on when never stored; Snd reads them on each call, so a
        // change applies to the next play.
        return Gdx.app.getPreferences(PREFS_NAME).getBoolean(SOUND_ENABLED, true);
    }

    public static boolean musicEnabled() {
        return Gdx.app.getPreferences(PREFS_NAME).getBoolean(MUSIC_ENABLED, true);
    }

    public static void setSound(final boolean soundEnabled) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(SOUND_ENABLED, soundEnabled);
        prefs.flush();

    }

    public static void setMusic(final boolean musicEnabled) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(MUSIC_ENABLED, musicEnabled);

        prefs.flush();
    }

    // Language

    public static String getLanguage() {
        return Gdx.app.getPreferences(PREFS_NAME).getString(LANGUAGE, DEFAULT_LANG);
    }

    public static String getLanguageDisplay() {
        final String lang = Gdx.app.getPreferences(PREFS_NAME).getString(LANGUAGE, DEFAULT_LANG);
        // Looks the stored code up in FontParams.BY_CODE and fills that entry's native name into
        // the localized lang pattern.
        return String.format(Loc.getString("lang"), FontParams.BY_CODE.get(lang).nativeName);
    }

    public static boolean isLanguageSelected() {
        return Gdx.app.getPreferences(PREFS_NAME).getBoolean(LANGUAGE_SELECTED, false);
    }

    public static void switchLanguage() {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        final String currentLang = prefs.getString(LANGUAGE, DEFAULT_LANG);
        // indexOf gives -1 for a code outside the list, so the next index is 0 and the cycle
        // restarts at en. From fr (index 3) the wrap branch also gives en, so the order runs en,
        // ru, de, fr, en.
        final int currentIndex = Arrays.asList(SUPPORTED_LANGUAGES).indexOf(currentLang);
        if (currentIndex + 1 >= SUPPORTED_LANGUAGES.length) {
            prefs.putString(LANGUAGE, SUPPORTED_LANGUAGES[0]);
        } else {
            prefs.putString(LANGUAGE, SUPPORTED_LANGUAGES[currentIndex + 1]);
        }
        prefs.putBoolean(LANGUAGE_SELECTED, true);
        prefs.flush();
        // Strings and font are reloaded only after the new code is stored and flushed; setLanguage
        // stores a code without this reload.
        Loc.loadStringsAndFont();
    }

    public static void setLanguage(final String lang) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        // An unsupported code is replaced by the default, so LANGUAGE always holds one of the four
        // supported codes after this call.
        if (Arrays.asList(SUPPORTED_LANGUAGES).contains(lang)) {
            prefs.putString(LANGUAGE, lang);
        } else {
            prefs.putString(LANGUAGE, DEFAULT_LANG);
        }
        prefs.flush();
    }

    public static boolean isAdsDisabled() {
        // Every non-Android platform reports ads as disabled, whatever is stored.
        if (Gdx.app.getType() != Application.ApplicationType.Android)
            return true;
        return Gdx.app.getPreferences(PREFS_NAME).getBoolean(ADS_DISABLED, false);
    }

    public static void disableAds() {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(ADS_DISABLED, true);
        prefs.flush();
    }

    public static void setMuteSignIn(final boolean mute) {
        final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
        prefs.putBoolean(MUTE_SIGN_IN, mute);
        prefs.flush();
    }

    public static boolean signInIsMuted() {
        // Defaults to false, so sign-in is not muted until setMuteSignIn(true) is stored.
        return Gdx.app.getPreferences(PREFS_NAME).getBoolean(MUTE_SIGN_IN, false);
    }
}
