package com.dravorio.cube;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appodeal.ads.Appodeal;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.Harness;
import com.dravorio.stage.SimpleDesk;
import com.dravorio.stage.SimpleStage;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts AndroidLauncher under Robolectric and plays the render thread, which never runs there:
 * GL is a stand-in that accepts every call, and each step runs the main looper's messages, the
 * Gdx.app.postRunnable work and a 1/30 s frame. Input goes to the stage as touches in screen
 * coordinates (1280x960, y flipped).
 */
public class AndroidHarness {
    public static final float FRAME = 1 / 30f;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final GdxGame game;

    public AndroidHarness() {
        // The stand-ins' static state lives across tests.
        Appodeal.initialized = Appodeal.loaded = 0;
        GoogleSignIn.account = null;
        FirebaseAnalytics.instance = null;
        // Robolectric's media player plays any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        game = (GdxGame) launcher.getApplicationListener();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) ((IntBuffer) args[2]).put(0, 1);
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return method.getName().equals("glGetError") ? 0 : 1;
            if (type == String.class) return "";
            return null;
        });
        // What the render thread does once the surface is there: it sizes the screen, creates the
        // game and resizes it.
        ((AndroidGraphics) launcher.getGraphics()).onSurfaceChanged((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (proxy, method, args) -> null), 1280, 960);
    }

    public void step(int frames) {
        for (int i = 0; i < frames; i++) {
            // Loading is real work on other threads; waiting for it keeps the frames deterministic.
            GdxGame.getManager().finishLoading();
            shadowOf(Looper.getMainLooper()).idle();
            Array<Runnable> runnables = launcher.getRunnables();
            Array<Runnable> executed = launcher.getExecutedRunnables();
            synchronized (runnables) {
                executed.clear();
                executed.addAll(runnables);
                runnables.clear();
            }
            for (Runnable r : executed) r.run();
            game.render();
        }
    }

    public void run(float seconds) {
        step((int) Math.ceil(seconds / FRAME));
    }

    public SimpleStage stage() {
        return Harness.stageOf(game);
    }

    /** Steps until the given stage is shown and takes input; fails after 20 s of game time. */
    @SuppressWarnings("unchecked")
    public <T extends SimpleStage> T await(Class<T> type) {
        for (int i = 0; i < 600; i++) {
            if (type.isInstance(stage()) && Gdx.input.getInputProcessor() == stage()) return (T) stage();
            step(1);
        }
        throw new AssertionError("Stage " + type.getSimpleName() + " not reached, at " + stage().getClass().getSimpleName());
    }

    /** The first visible actor of the current stage that matches, searched depth first. */
    public Actor find(Predicate<Actor> match) {
        return Harness.find(stage(), match);
    }

    /** The visible label whose text, markup left out, is the given one. */
    public Label label(String text) {
        return (Label) find(Harness.showing(text));
    }

    public void clickText(String text) {
        click(label(text));
    }

    /** Touches the actor's centre and lifts there, through the stage's input. */
    public void click(Actor actor) {
        drag(actor, 0, 0);
    }

    /** Drags the actor's centre by (dx, dy) world units in small steps. */
    public void drag(Actor actor, float dx, float dy) {
        Vector2 p = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
        step(1);
        for (int i = 1; (dx != 0 || dy != 0) && i <= 10; i++) {
            Gdx.input.getInputProcessor().touchDragged((int) (p.x + dx * i / 10), (int) (p.y - dy * i / 10), 0);
            step(1);
        }
        Gdx.input.getInputProcessor().touchUp((int) (p.x + dx), (int) (p.y - dy), 0, 0);
        step(1);
    }

    /** A private actor field of the current stage, read where nothing on screen tells it apart. */
    public Actor field(Class<?> declaring, String name) {
        try {
            Field f = declaring.getDeclaredField(name);
            f.setAccessible(true);
            return (Actor) f.get(stage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Goes to the desk, its side panel in and open. */
    public <T extends SimpleDesk> T desk(T desk) {
        stage().transitionTo(desk);
        await(desk.getClass());
        run(2);
        click(field(SimpleDesk.class, "expandButton"));
        run(0.5f);
        return desk;
    }

    public Viewport viewport() {
        return stage().getViewport();
    }
}
