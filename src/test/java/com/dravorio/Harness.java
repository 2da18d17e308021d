package com.dravorio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxPlatform;
import com.dravorio.stage.SimpleStage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

/**
 * Runs the real GdxGame on libGDX's headless backend, stepped by the test thread with a fixed frame
 * time. GL is a stand-in that accepts every call (no GPU here); sounds, music, opened links and
 * exit are recorded. Screen and world coordinates match (1280x960, y flipped).
 */
public class Harness {
    public static final float FRAME = 1 / 30f;

    public final List<String> sounds = new ArrayList<>();
    public final List<String> links = new ArrayList<>();
    public final List<MockMusic> music = new ArrayList<>();
    public boolean exited;
    /** Draw calls sent to GL so far. */
    public int draws;
    public final GdxGame game;

    private final App app;
    private final CountDownLatch release = new CountDownLatch(1);
    private InputProcessor input;

    private class App extends HeadlessApplication {
        App(GdxGame game, HeadlessApplicationConfiguration config) {
            super(game, config);
        }

        @Override
        public void exit() {
            exited = true;
        }

        /** Lets the backend's own thread, waiting in create, end without ever rendering. */
        void end() {
            running = false;
            release.countDown();
            try {
                mainLoopThread.join();
            } catch (InterruptedException ignored) {
            }
        }

        /** The game under test is the desktop build. */
        @Override
        public ApplicationType getType() {
            return ApplicationType.Desktop;
        }
    }

    /** Music that remembers whether it plays and its volume, as the mock does not. */
    public static class TestMusic extends MockMusic {
        public final String path;
        public boolean playing;
        private float volume;

        TestMusic(String path) {
            this.path = path;
        }

        @Override public void play() { playing = true; }
        @Override public void stop() { playing = false; }
        @Override public void pause() { playing = false; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setVolume(float volume) { this.volume = volume; }
        @Override public float getVolume() { return volume; }
    }

    public Harness(File prefsDir) {
        this(prefsDir, null);
    }

    public Harness(File prefsDir, GdxPlatform platform) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = prefsDir.getAbsolutePath() + "/";
        game = new GdxGame(platform) {
            // The backend's own thread waits in create until close, so only the test drives the game.
            @Override
            public void create() {
                if (Thread.currentThread().getName().equals("HeadlessApplication")) awaitRelease();
                else super.create();
            }

            @Override
            public void dispose() {
                if (!Thread.currentThread().getName().equals("HeadlessApplication")) super.dispose();
            }
        };
        app = new App(game, config);
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            if (method.getName().startsWith("glDraw")) draws++;
            // Shaders compile and link.
            if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) ((IntBuffer) args[2]).put(0, 1);
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            // Objects get a non-zero name; no error is pending.
            if (type == int.class) return method.getName().equals("glGetError") ? 0 : 1;
            if (type == String.class) return "";
            return null;
        });
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 1280; }
            @Override public int getHeight() { return 960; }
            @Override public float getDeltaTime() { return FRAME; }
            @Override public int getFramesPerSecond() { return 30; }
        };
        Gdx.input = new MockInput() {
            @Override public void setInputProcessor(InputProcessor processor) { input = processor; }
            @Override public InputProcessor getInputProcessor() { return input; }
        };
        Gdx.audio = new MockAudio() {
            @Override
            public Sound newSound(FileHandle file) {
                return new MockSound() {
                    @Override
                    public long play() {
                        sounds.add(file.nameWithoutExtension());
                        return 0;
                    }
                };
            }

            @Override
            public Music newMusic(FileHandle file) {
                TestMusic m = new TestMusic(file.nameWithoutExtension());
                music.add(m);
                return m;
            }
        };
        Gdx.net = new HeadlessNet(config) {
            @Override
            public boolean openURI(String uri) {
                links.add(uri);
                return true;
            }
        };
        game.create();
        game.resize(1280, 960);
    }

    private void awaitRelease() {
        try {
            release.await();
        } catch (InterruptedException ignored) {
        }
    }

    public void close() {
        game.dispose();
        app.end();
    }

    public void step(int frames) {
        for (int i = 0; i < frames; i++) {
            // Loading is real work on other threads; waiting for it keeps the frames deterministic.
            GdxGame.getManager().finishLoading();
            app.executeRunnables();
            game.render();
        }
    }

    public void run(float seconds) {
        step((int) Math.ceil(seconds / FRAME));
    }

    public SimpleStage stage() {
        return stageOf(game);
    }

    /** The game's current stage (shared with the Android harness). */
    public static SimpleStage stageOf(GdxGame game) {
        try {
            Field f = GdxGame.class.getDeclaredField("stage");
            f.setAccessible(true);
            return (SimpleStage) f.get(game);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Steps until the given stage is shown and takes input; fails after 20 s of game time. */
    @SuppressWarnings("unchecked")
    public <T extends SimpleStage> T await(Class<T> type) {
        for (int i = 0; i < 600; i++) {
            if (type.isInstance(stage()) && input == stage()) return (T) stage();
            step(1);
        }
        throw new AssertionError(input + " Stage " + type.getSimpleName() + " not reached, at " + stage().getClass().getSimpleName());
    }

    public boolean playing(String name) {
        for (MockMusic m : music)
            if (((TestMusic) m).path.equals(name) && m.isPlaying()) return true;
        return false;
    }

    /** The first visible actor of the current stage that matches, searched depth first. */
    public Actor find(Predicate<Actor> match) {
        return find(stage(), match);
    }

    /** The first visible actor of the stage that matches (shared with the Android harness). */
    public static Actor find(SimpleStage stage, Predicate<Actor> match) {
        Actor a = find(stage.getRoot(), match);
        if (a == null) throw new AssertionError("No such actor on " + stage.getClass().getSimpleName());
        return a;
    }

    private static Actor find(Actor actor, Predicate<Actor> match) {
        if (!actor.isVisible()) return null;
        if (match.test(actor)) return actor;
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) {
                Actor a = find(child, match);
                if (a != null) return a;
            }
        return null;
    }

    /** The visible label whose text, markup left out, is the given one. */
    public Label label(String text) {
        return (Label) find(showing(text));
    }

    /** Matches a label whose text, markup left out, is the given one. */
    public static Predicate<Actor> showing(String text) {
        return a -> a instanceof Label && ((Label) a).getText().toString().replaceAll("\\[[^]]*]", "").equals(text);
    }

    /** Whether a visible label shows the given text. */
    public boolean shows(String text) {
        try {
            label(text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    public void clickText(String text) {
        click(label(text));
    }

    /** Touches the actor's centre and lifts there, through the stage's input as a player would. */
    public void click(Actor actor) {
        Vector2 p = screen(actor);
        if (input != null) input.touchDown((int) p.x, (int) p.y, 0, 0);
        step(1);
        if (input != null) input.touchUp((int) p.x, (int) p.y, 0, 0);
        step(1);
    }

    /** Drags the actor's centre by (dx, dy) world units in small steps. */
    public void drag(Actor actor, float dx, float dy) {
        Vector2 p = screen(actor);
        input.touchDown((int) p.x, (int) p.y, 0, 0);
        step(1);
        for (int i = 1; i <= 10; i++) {
            input.touchDragged((int) (p.x + dx * i / 10), (int) (p.y - dy * i / 10), 0);
            step(1);
        }
        input.touchUp((int) (p.x + dx), (int) (p.y - dy), 0, 0);
        step(1);
    }

    public void key(int keyCode) {
        if (input != null) {
            input.keyDown(keyCode);
            input.keyUp(keyCode);
        }
        step(1);
    }

    private Vector2 screen(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return stage().stageToScreenCoordinates(p);
    }
}
