package com.dravorio.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actor.SimpleActor;
import com.dravorio.cube.GdxGame;
import com.dravorio.cube.GdxViewport;
import com.dravorio.popup.SimplePopup;
import com.dravorio.util.Loc;

/** Stage that keeps the content group, a blind overlay and at most one popup.
 * All work with popup performed by <b>openPopup</b> / <b>closePopup</b> / <b>onPopupClose</b>.
 */

public class SimpleStage extends Stage {
    /**
     * content spans the 1280 x 960 design space that the blind and popup placement assume.
     */
    public Group content;
    public SimplePopup popup;

    public Actor blind;
    private Label loading;

    /**
     * Set once, so show and populate run only once per stage.
     */
    private boolean ready;

    public SimpleStage(Viewport viewport) {
        super(viewport);

        content = new Group();
        content.setSize(1280, 960);

        // The blind starts opaque black, so the stage fades in from black in show.
        blind = new SimpleActor(1280, 960, new Color(0, 0, 0, 1));
        blind.setTouchable(Touchable.disabled);

        loading = new Label("[WHITE]" + Loc.getString("loading"), GdxGame.self().getFontStyle());

        loading.setWrap(true);
        loading.setAlignment(Align.right);
        loading.setFontScale(1.15f);
        loading.setWidth(380);
        loading.setPosition(1280 - loading.getWidth() - 15, GdxViewport.BOTTOM + 10);

        // Actor order: blind above content, the loading label above the blind. Popups are added
        // later, on top of all.
        addActor(content);
        addActor(blind);
        addActor(loading);
    }

    public void openPopup (SimplePopup panel) {
        // Only one popup at a time. Calls are ignored from the moment one is requested, even
        // before it is added.
        if (popup != null) return;

        popup = panel;
        // Centred on (640, 480), the middle of the 1280 x 960 content.
        popup.setPosition(640f - popup.getWidth() / 2f, 480f - popup.getHeight() / 2f);

        // A touchable blind blocks touches to content beneath the popup.
        blind.setTouchable(Touchable.enabled);
        blind.addAction(Actions.sequence(Actions.alpha(0.6f, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The popup appears only after the blind reaches 0.6 alpha, 0.3 s later, unless it
                // was closed before.
                if (popup != null) addActor(popup);
            }
        })));
    }

    /**
     * The popup is removed at once, but the blind keeps blocking touches until the fade ends and
     * onPopupClose has run. This also runs when no popup is open.
     */
    public void closePopup (final int trigger) {
        if (popup != null) {
            popup.clear();
            popup.remove();
            popup = null;
        }

        blind.addAction(Actions.sequence(Actions.alpha(0, 0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                onPopupClose(trigger);
                blind.setTouchable(Touchable.disabled);
            }
        })));
    }

    public void onPopupClose (int trigger) {

    }

    /** Loading resources should be performed in this method and remember to unload them in <b>unload</b> */
    public void load () {
        Gdx.app.log("M-CUBE-2", "Load stage: " + getClass().getSimpleName());
    }

    /** Unloading resources performed in this method. All loaded resources should be disposed here. */
    public void unload () {
        Gdx.app.log("M-CUBE-2", "Unload stage: " + getClass().getSimpleName());
    }

    /** It should add all actors to the stage (including <b>background</b> and <b>foreground</b> textures). */
    public void populate () {
        Gdx.app.log("M-CUBE-2", "Populate stage: " + getClass().getSimpleName());
    }

    public void transitionTo (final SimpleStage stage) {
        // Input stays off until the next stage's onFocus sets it again.
        Gdx.input.setInputProcessor(null);
        // The next stage's assets are queued before this stage unloads. With AssetManager
        // reference counting, assets both stages use stay loaded.
        stage.load();
        /* blind is the last one */
        blind.addAction(Actions.sequence(Actions.alpha(1, 0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                unload();
                dispose();
                GdxGame.self().setStage(stage);
            }
        })));
    }

    private void show () {
        Gdx.app.log("M-CUBE-2", "Show stage: " + getClass().getSimpleName());
        // populate runs only after the queue is empty, so its get calls find loaded assets.
        populate();

        blind.addAction(Actions.sequence(Actions.alpha(0, 0.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                onFocus();
            }
        })));
    }

    /** This method should be overriden if some code should be called after the stage is shown. */
    public void onFocus () {
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // show the stage once all queued assets are loaded
        if (!ready && GdxGame.getManager().update()) {
            ready = true;
            loading.setVisible(false);
            show();
        }
    }

    /** Only the first pointer is handled, touches of other pointers are swallowed. */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches from any pointer but the first are reported as handled and reach no actor.
        if (pointer > 0) return true;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer > 0) return true;
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer > 0) return true;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /** Passes back / escape to the open popup, if any
     * @param keyCode key
     * @return whether the key was handled
     */
    @Override
    public boolean keyUp(int keyCode) {
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            // A popup takes the key only once it shows; before that it has no stage to close from.
            if (popup != null && popup.getStage() != null) {
                popup.onBackPressed();
                return true;
            }
        }
        return super.keyUp(keyCode);
    }
}
