/*
 * Plays game audio through the asset manager held by GdxGame, turning base names into
 * platform-specific file paths and skipping anything not yet loaded. Short effects go through
 * playSound, which can rotate among numbered variants of a name. Longer tracks go through
 * playMusic, which records each started Music in musicMap by path so it can later be paused,
 * resumed, faded or stopped. Fades are libGDX Timer tasks that step the volume by 0.01, and
 * fade-ins are kept in fadeInMap so stopMusic can cancel them before fading out. Each call reads
 * the sound and music settings from Prefs.
 */
package com.dravorio.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Timer;
import com.dravorio.cube.GdxGame;

import java.util.HashMap;

public class Snd {

    // Music
    public static final String mus_menu = "mus_menu";

    /**
     * Names with the mus_ prefix are gated by the music setting in playMusic; every other name is
     * gated by the sound setting.
     */
    public static final String mus_intro = "mus_intro";
    public static final String mus_explore = "mus_explore";
    public static final String mus_puzzle = "mus_puzzle";
    public static final String mus_ending = "mus_ending";

    // Environment
    public static final String status_light = "status_light";
    /**
     * Effect base names; getPath adds folder and extension, so wind_kill becomes ogg/wind_kill.ogg
     * on any platform but iOS.
     */
    public static final String wind_blow_out = "wind_blow_out";
    public static final String wind_suck_in = "wind_suck_in";
    public static final String wind_kill = "wind_kill";
    public static final String screen_change = "screen_change";
    public static final String status_change = "status_change";
    public static final String chest_open = "chest_open";
    public static final String glass_hole = "glass_hole";
    public static final String glass_break = "glass_break";
    public static final String glass_crack = "glass_crack";
    public static final String glass_cracks = "glass_cracks";
    public static final String wire_jump = "wire_jump";
    public static final String fade_out = "fade_out";

    public static final String intro_future = "intro_future";
    public static final String intro_bugs = "intro_bugs";
    public static final String intro_water = "intro_water";
    public static final String intro_awake = "intro_awake";

    /**
     * Because glitch is listed in counterMap, playSound never looks up glitch itself; it looks up
     * glitch_1 to glitch_3 in turn.
     */
    public static final String glitch = "glitch";

    public static final String the_body = "the_body";
    public static final String door_locked = "door_locked";
    public static final String button_tick_press = "button_tick_press";
    public static final String button_tick_correct = "button_tick_correct";
    public static final String button_tick_wrong = "button_tick_wrong";
    public static final String final_button_power_up = "final_button_power_up";
    public static final String light_correct = "light_correct";
    public static final String btn_final_open = "btn_final_open";
    public static final String object_pick = "object_pick";
    public static final String object_put = "object_put";
    public static final String fuse_bulls_take = "fuse_bulls_take";
    public static final String fuse_bulls_place = "fuse_bulls_place";
    public static final String fuse_bulls_put = "fuse_bulls_put";
    public static final String fuse_tutorial_take_out = "fuse_tutorial_take_out";
    public static final String fuse_tutorial_place_in = "fuse_tutorial_place_in";
    public static final String fuse_tutorial_put = "fuse_tutorial_put";
    public static final String puzzle_open = "puzzle_open";
    public static final String puzzle_solved = "puzzle_solved";
    /**
     * Rotates through unscrew_1 to unscrew_3 in playSound, like glitch.
     */
    public static final String unscrew = "unscrew";
    public static final String paper_take = "paper_take";
    public static final String paper_put = "paper_put";
    /**
     * Rotates through glass_tap_1 to glass_tap_3 in playSound, like glitch.
     */
    public static final String glass_tap = "glass_tap";
    public static final String btn_digit_code = "btn_digit_code";
    public static final String code_correct = "code_correct";
    public static final String code_wrong = "code_wrong";
    public static final String btn_color_1 = "btn_color_1";
    public static final String btn_color_2 = "btn_color_2";
    public static final String btn_digit_rectangle = "btn_digit_rectangle";
    public static final String btn_digit_5_put = "btn_digit_5_put";
    public static final String btn_digit_5_pick = "btn_digit_5_pick";
    public static final String btn_columns_1 = "btn_columns_1";
    public static final String btn_columns_2 = "btn_columns_2";
    public static final String spin_swap = "spin_swap";
    public static final String code_panel_start = "code_panel_start";
    public static final String code_panel_end = "code_panel_end";
    public static final String btn_domino = "btn_domino";
    public static final String domino_correct = "domino_correct";
    public static final String domino_wrong = "domino_wrong";
    public static final String btn_final_open_rotating = "btn_final_open_rotating";
    public static final String btn_final_open_display = "btn_final_open_display";
    public static final String btn_final_open_slider = "btn_final_open_slider";
    public static final String flash_put = "flash_put";
    public static final String flash_pick = "flash_pick";
    public static final String flash_insert = "flash_insert";
    public static final String secret_open = "secret_open";
    public static final String secret_close = "secret_close";
    public static final String puzzle_menu_open = "puzzle_menu_open";
    public static final String puzzle_menu_close = "puzzle_menu_close";
    public static final String puzzle_menu_open_tutorial = "puzzle_menu_open_tutorial";
    public static final String puzzle_menu_close_tutorial = "puzzle_menu_close_tutorial";
    public static final String move_big_panel_left = "move_big_panel_left";
    public static final String move_big_panel_right = "move_big_panel_right";
    public static final String compartment_end = "compartment_end";
    public static final String compartment_start = "compartment_start";
    public static final String gear_place = "gear_place";
    public static final String gear_wrong = "gear_wrong";
    public static final String gear_remove = "gear_remove";
    public static final String panel_unclamp = "panel_unclamp";
    public static final String display_unclamp = "display_unclamp";
    public static final String textbox_open = "textbox_open";
    public static final String textbox_close = "textbox_close";
    public static final String artefact_found = "artefact_found";
    public static final String hint_ready = "hint_ready";
    public static final String puzzle_9_panel_move = "puzzle_9_panel_move";
    public static final String puzzle_9_wrong_combination = "puzzle_9_wrong_combination";
    public static final String puzzle_9_open_colors = "puzzle_9_open_colors";
    public static final String display_domino = "display_domino";
    public static final String spaceship_tap = "spaceship_tap";
    public static final String spaceship_disappear = "spaceship_disappear";
    public static final String laser_off = "laser_off";
    public static final String btn_metal = "btn_metal";
    public static final String sword_throw = "sword_throw";
    public static final String sword = "sword";
    public static final String btn_virtual_appear = "btn_virtual_appear";
    public static final String btn_virtual_press = "btn_virtual_press";
    /**
     * Rotates through btn_menu_slide_1 to btn_menu_slide_3 in playSound, like glitch.
     */
    public static final String btn_menu_slide = "btn_menu_slide";
    public static final String columns_fuse_placed = "columns_fuse_placed";
    public static final String column_correct = "column_correct";

    public static final String hero_idle_interior = "hero_idle_interior";
    public static final String hero_idle_exterior = "hero_idle_exterior";
    public static final String hero_get_up = "hero_get_up";
    public static final String hero_ladder_up_interior = "hero_ladder_up_interior";
    public static final String hero_ladder_down = "hero_ladder_down";
    public static final String hero_ladder_up_exterior = "hero_ladder_up_exterior";
    public static final String hero_ladder_down_fall = "hero_ladder_down_fall";
    public static final String hero_enter_interior = "hero_enter_interior";
    public static final String hero_enter_exterior = "hero_enter_exterior";

    public static final String popup_dialog = "popup_dialog";

    public static final String typing = "typing";

    public static final String falling = "falling";
    public static final String scream_fall = "scream_fall";
    public static final String screams_falls = "screams_falls";
    public static final String torture = "torture";


    /**
     * Peak volume per base name for the fade-in or instant start in playMusic; a track not listed
     * here rises to 1.
     */
    private static final HashMap<String, Float> VOLUME = new HashMap<String, Float>() {{
        put(mus_puzzle, 0.7f);
        put(mus_explore, 0.8f);
    }};

    /**
     * Variant count per rotating sound. A name needs an entry here and in counterMap, because
     * playSound reads this map only for names that counterMap holds.
     */
    private static final HashMap<String, Integer> COUNTER_MAX = new HashMap<String, Integer>() {{
        put(glitch, 3);
        put(glass_tap, 3);
        put(unscrew, 3);
        put(btn_menu_slide, 3);
    }};

    /**
     * Next variant number per rotating sound, starting at 1; these are instance fields, so each
     * Snd keeps its own rotation.
     */
    private HashMap<String, Integer> counterMap = new HashMap<String, Integer>() {{
        put(glitch, 1);
        put(glass_tap, 1);
        put(unscrew, 1);
        put(btn_menu_slide, 1);
    }};

    /**
     * Tracks started by playMusic, keyed by file path rather than base name. An entry leaves when
     * a one-shot completes, a fade-out ends or a forced stop runs.
     */
    private HashMap<String, Music> musicMap = new HashMap<>();

    /** The fade-in task of each track, so that a fade-out can cancel it. */
    private HashMap<Music, Timer.Task> fadeInMap = new HashMap<>();

    /**
     * iOS gets mp3 files and every other platform ogg, so mus_menu gives mp3/mus_menu.mp3 on iOS
     * and ogg/mus_menu.ogg elsewhere.
     */
    public static String getPath(final String name) {
        return Gdx.app.getType() == Application.ApplicationType.iOS ? "mp3/" + name + ".mp3" : "ogg/" + name + ".ogg";
    }

    public void pauseAllMusic() {
        // With music off, this does nothing, even for tracks that were started under the sound
        // setting.
        if (!Prefs.musicEnabled()) return;
        for (Music music : musicMap.values()) {
            music.pause();
        }
    }

    public void resumeAllMusic() {
        if (!Prefs.musicEnabled()) return;
        for (Music music : musicMap.values()) {
            // Only tracks that are not playing are started, so tracks already playing are left
            // untouched.
            if (!music.isPlaying()) {
                music.setPosition(music.getPosition());
                music.play();
            }
        }
    }

    private void musicFadeIn(final Music music, final float maxVolume) {
        // Runs at once and then every 0.01 s, raising the volume by 0.01 per run until it reaches
        // maxVolume, which takes about 70 runs for 0.7; the task then cancels itself.
        fadeInMap.put(music, Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (music.getVolume() < maxVolume) {
                    music.setVolume(music.getVolume() + 0.01f);
                } else {
                    this.cancel();
                }
            }
        }, 0f, 0.01f));
    }

    private void musicFadeOut(final Music music, final String name) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Lowers the volume by 0.01 per run until it drops below 0.01. It then stops the
                // track and removes it from musicMap under the given key, which stopMusic passes
                // as the path, matching how musicMap is keyed.
                if (music.getVolume() >= 0.01f) {
                    music.setVolume(music.getVolume() - 0.01f);
                } else {
                    music.stop();
                    musicMap.remove(name);
                    Gdx.app.log("M-CUBE-2", "Stop music: " + name);
                    this.cancel();
                }
            }
        }, 0f, 0.01f);
    }

    public void playSound(String name) {
        // A name in counterMap is swapped for its current variant: the first glass_tap plays
        // glass_tap_1 and moves the counter to 2, and after glass_tap_3 the counter wraps back to
        // 1.
        if (counterMap.containsKey(name)) {
            int counter = counterMap.get(name);
            String variantName = name + "_" + counterMap.get(name);
            counter = counter + 1 > COUNTER_MAX.get(name) ? 1 : counter + 1;
            counterMap.put(name, counter);
            name = variantName;
        }

        // The counter has already advanced at this point, so the rotation moves on even while
        // sound is off.
        if (!Prefs.soundEnabled()) return;
        // An asset that isn't loaded is skipped silently; it is neither loaded nor waited for.
        if (!GdxGame.getManager().isLoaded(getPath(name), Sound.class)) return;
        GdxGame.getManager().get(getPath(name), Sound.class).play();
    }

    public void playMusic(String name) {
        // Defaults to looping with a fade-in.
        playMusic(name, false, false);
    }

    public void playMusic(final String name, final boolean noFadeIn, final boolean noLoop) {
        final String path = getPath(name);
        final AssetManager manager = GdxGame.getManager();
        if (name.startsWith("mus_")) {
            if (!Prefs.musicEnabled()) return;
        } else {
            if (!Prefs.soundEnabled()) return;
        }
        // Returns without loading anything, so the track must already be in the manager.
        if (!manager.isLoaded(path, Music.class)) return;

        // Reuses the instance recorded for this path, so a call while it plays returns below
        // without restarting it or changing its looping.
        Music music = musicMap.get(path);
        if (music == null) {
            music = manager.get(path, Music.class);
            musicMap.put(path, music);
        }
        if (music.isPlaying()) return;
        // Looping is set again on every start, so noLoop applies only to this play.
        music.setLooping(!noLoop);
        // A one-shot track that has finished leaves musicMap, so resumeAllMusic does not play it
        // again.
        music.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                musicMap.remove(path);
            }
        });
        // Starting at 0 lets the fade-in rise from silence; with noFadeIn, the volume jumps
        // straight to the peak after play.
        music.setVolume(0f);
        music.play();
        // For example, mus_explore peaks at 0.8, mus_puzzle at 0.7 and mus_menu at 1.
        final float maxVolume = VOLUME.containsKey(name) ? VOLUME.get(name) : 1f;
        if (noFadeIn) {
            music.setVolume(maxVolume);
        } else {
            musicFadeIn(music, maxVolume);
        }
    }

    public void stopMusic(String name) {
        stopMusic(name, false);
    }

    public void stopMusic(final String name, final boolean immediately) {
        final String path = getPath(name);
        // A name that was never started, or has already left musicMap, is ignored.
        if (!musicMap.containsKey(path)) return;
        // A fade-in still rising must end here, or it undoes each step of a fade-out, and raises a
        // stopped track that plays again.
        Timer.Task fadeIn = fadeInMap.remove(musicMap.get(path));
        if (fadeIn != null) fadeIn.cancel();
        // Without immediately, the track fades and stays in musicMap until the fade ends, so a
        // playMusic call for it in that time sees it playing and returns.
        if (immediately) {
            musicMap.get(path).stop();
            musicMap.remove(path);
            Gdx.app.log("M-CUBE-2", "Force stop music: " + path);
        } else {
            musicFadeOut(musicMap.get(path), path);
        }
    }
}
