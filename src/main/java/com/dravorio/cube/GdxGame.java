/*
 * Application listener that builds the camera, FillViewport, session, asset manager with FreeType
 * loaders, sound and strings in create(), then shows a Splash stage. Each render clears the
 * screen, runs the current SimpleStage, updates the platform API and may draw a frame-rate
 * overlay. Static getters reach the running instance through Gdx.app, so all stages share these
 * objects. Store, ad and achievement requests go to an optional GdxPlatform, whose results come
 * back through the callbacks and are routed to the current stage.
 */
package com.dravorio.cube;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.stage.Settings;
import com.dravorio.stage.SimpleDesk;
import com.dravorio.stage.SimpleStage;
import com.dravorio.stage.Splash;
import com.dravorio.util.FontParams;
import com.dravorio.util.FrameRate;
import com.dravorio.util.Loc;
import com.dravorio.util.Prefs;
import com.dravorio.util.Snd;

public class GdxGame extends ApplicationAdapter {

	public static final String TAG = "M-CUBE-2";

	public static final String PRODUCT_NO_ADS = "no_ads";
	public static final String PRODUCT_SKIP_LEVEL = "skip_level";

	private GdxPlatform platform;

	/**
	 * Works only while a GdxGame is the running application listener, since the cast fails
	 * otherwise; the static getters below return null until create() has run.
	 */
	public static GdxGame self() {
		return (GdxGame) Gdx.app.getApplicationListener();
	}

	public static AssetManager getManager() {
		return self().manager;
	}

	public static GdxGameSession getSession() {
		return self().session;
	}

	public static Snd getSnd() {
		return self().sound;
	}

	/**
	 * The font must already be loaded, because AssetManager.get throws for unloaded assets; linear
	 * filtering is set on the shared texture, so it affects every label using that font.
	 */
	public Label.LabelStyle getFontStyle(String fontFileName) {
		BitmapFont font = manager.get(fontFileName);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Label.LabelStyle s = new Label.LabelStyle();
		s.font = font;
		return s;
	}

	/**
	 * The font file comes from FontParams for the current language, and markup is switched on so
	 * color tags in label text are parsed; both settings live on the shared BitmapFont.
	 */
	public Label.LabelStyle getFontStyle() {
		BitmapFont font = manager.get(FontParams.BY_CODE.get(Prefs.getLanguage()).fontFileName);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font.getData().markupEnabled = true;
		Label.LabelStyle s = new Label.LabelStyle();
		s.font = font;
		return s;
	}

	private OrthographicCamera camera;
	private Viewport viewport;
	private SimpleStage stage;
	private AssetManager manager;
	private GdxGameSession session;
	private Snd sound;
	private FrameRate fps;

	/**
	 * platform may be null; each method that uses it checks first, so the game runs with those
	 * services off.
	 */
	public GdxGame(GdxPlatform platform) {
		this.platform = platform;
	}

	public void requestReview() {
		if (platform != null)
			platform.requestReview();
	}

	public void checkVideoIsLoaded() {
		if (platform != null)
			platform.checkVideoIsLoaded();
	}

	public void showAd(boolean rewarded) {
		if (platform != null)
			platform.showAd(rewarded);
	}

	public void purchase(String id) {
		if (platform != null)
			platform.purchase(id);
	}

	public void restorePurchases() {
		if (platform != null)
			platform.restorePurchases();
	}

	// CALLBACKS

	public void purchaseCallback(String id) {

		if (id.equals(PRODUCT_NO_ADS)) {
			// Read before disableAds so the hint is shown only when this purchase actually changes
			// the setting.
			boolean displayHint = !Prefs.isAdsDisabled();
			Prefs.disableAds();
			if (stage instanceof SimpleDesk) {
				if (displayHint)
					((SimpleDesk) stage).showHint();
			} else if (stage instanceof Settings) {
				((Settings) stage).updateAdsButtonText();
			}
		} else if (id.equals(PRODUCT_SKIP_LEVEL)) {
			if (stage instanceof SimpleDesk) {
				// backtrace identifies the current level; if it is already solved, the purchase is
				// applied to the level stored as pending instead.
				if (Prefs.isSolved(((SimpleDesk) stage).backtrace))
					processPendingSkip();
				else
					((SimpleDesk) stage).onSkipPurchased();
			} else
				processPendingSkip();

		}
	}

	private void processPendingSkip() {
		String pending = Prefs.getPendingSkip();
		// An empty string means no pending skip is stored.
		if (!pending.equals("")) {
			Prefs.setSolved(pending);
			Prefs.setPendingSkip("");
			if (platform != null)
				platform.showToast("Pending purchase was processed. Level " + pending + " marked as 'Solved'");
		}
	}

	public void pendingPurchaseCallback(String id) {
		if (!id.equals(PRODUCT_SKIP_LEVEL))
			return;
		// Remembers which desk level the purchase was started for, so processPendingSkip can mark
		// it solved when the purchase completes later, even on another stage.
		if (stage instanceof SimpleDesk && ((SimpleDesk) stage).backtrace != null) {
			Prefs.setPendingSkip(((SimpleDesk) stage).backtrace);
		}
	}

	public void checkVideoCallback(boolean available) {
		if (stage != null && stage instanceof SimpleDesk)
			((SimpleDesk) stage).checkVideoCallback(available);
	}

	public void rewardCallback() {
		if (stage != null && stage instanceof SimpleDesk)
			((SimpleDesk) stage).showHint();
	}

	public void unlockAchievement(String id) {
		if (platform != null && !id.equals(""))
			platform.unlockAchievement(id);
	}

	public void displayAchievements() {
		if (platform != null)
			platform.displayAchievements();
	}

	@Override
	public void create() {

		Gdx.input.setCatchBackKey(true);

		camera = new OrthographicCamera();

		viewport = new FillViewport(GdxViewport.WORLD_WIDTH, GdxViewport.WORLD_HEIGHT, camera);

		session = new GdxGameSession();

		fps = new FrameRate();

		manager = new AssetManager();
		// Registered before any font is queued, so BitmapFont assets with the .ttf extension are
		// generated through FreeType.
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(manager.getFileHandleResolver()));
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(manager.getFileHandleResolver()));

		sound = new Snd();

		Loc.loadStringsAndFont();

		if (platform != null)
			platform.initSteamAPI();

		SimpleStage splash = new Splash(viewport);
		splash.load();

		setStage(splash);
	}

	// call when switching pages
	public void setStage(SimpleStage theStage) {
		// Only swaps the reference; the previous stage is not disposed here.
		stage = theStage;
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (stage != null) {
			stage.act();
			stage.draw();
		}

		if (platform != null)
			platform.updateSteamAPI();

		// Drawn after the stage so the frame-rate overlay sits on top.
		if (Prefs.SHOW_FPS && fps != null) {
			fps.act();
			fps.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		// true recenters the camera; GdxViewport then recomputes the visible world band for the
		// new size, and the overlay is fitted to the same camera.
		viewport.update(width, height, true);
		GdxViewport.resize(width, height);
		if (platform != null)
			platform.resize();
		if (fps != null)
			fps.resize(viewport.getCamera());
	}

	@Override
	public void dispose() {
		// The platform API shuts down first, then the stage and overlay, and last the manager that
		// owns the shared assets.
		if (platform != null)
			platform.shutdownSteamAPI();
		if (stage != null)
			stage.dispose();
		if (fps != null)
			fps.dispose();
		if (manager != null)
			manager.dispose();
	}
}
