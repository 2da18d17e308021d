/*
 * Robolectric tests of AndroidLauncher as the game's platform. Each test builds an AndroidHarness,
 * drives the game to a stage, then reads the services' recorded state. Together they cover the
 * platform wiring and language, the review request after Room3, sign-in muting after a cancelled
 * sign-in or a sign-out, and the achievements unlocked by the Achievements button, a found item
 * and Ending0.
 */
package com.dravorio.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appodeal.ads.Appodeal;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.dravorio.actor.SecretsButton;
import com.dravorio.stage.Ending0;
import com.dravorio.stage.MainMenu;
import com.dravorio.stage.Settings;
import com.dravorio.util.Achievements;
import com.dravorio.util.Prefs;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    @Config(qualifiers = "de")
    public void startInitialisesTheGameWithItselfAsPlatformAndTheServices() throws Exception {
        AndroidHarness h = new AndroidHarness();
        Field platform = GdxGame.class.getDeclaredField("platform");
        platform.setAccessible(true);
        assertSame(h.launcher, platform.get(h.game));
        assertSame(h.launcher, Gdx.app);
        // The device locale set by the "de" qualifier becomes the game's language.
        assertEquals("de", Prefs.getLanguage());
        assertNotNull(FirebaseAnalytics.instance);
        // The value must equal the OR of both ad flags, so both ad types are set up and nothing
        // else.
        assertEquals(Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO, Appodeal.initialized);
        assertTrue(BillingClient.last.isReady());
        assertEquals(Arrays.asList("no_ads", "skip_level"), BillingClient.last.queried);
        h.await(MainMenu.class);
        // A language the player chose stays on the next start.
        Prefs.switchLanguage();
        // The second launcher runs in the same test, so it reads the prefs that switchLanguage
        // wrote; the expected result is that de moves on to fr.
        new AndroidHarness();
        assertEquals("fr", Prefs.getLanguage());
    }

    @Test
    public void theMainMenuRequestsAReviewOnceRoom3IsSolved() {
        AndroidHarness h = new AndroidHarness();
        h.await(MainMenu.class);
        // The review flag is read only after two seconds on the menu, so an early request would
        // fail the test.
        h.run(2);
        assertFalse(Prefs.isReviewRequested());
        Prefs.setSolved("Room3");
        // A fresh MainMenu is entered after Room3 is marked solved, and the test expects this
        // visit to make the request.
        h.stage().transitionTo(new MainMenu(h.stage().getViewport()));
        h.await(MainMenu.class);
        h.run(2);
        assertTrue(Prefs.isReviewRequested());
    }

    @Test
    public void aFailedSignInMutesLaterTries() {
        AndroidHarness h = new AndroidHarness();
        // Sign-in is asked for at startup with no click.
        Intent screen = shadowOf(h.launcher).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, screen.getAction());
        shadowOf(h.launcher).receiveResult(screen, Activity.RESULT_CANCELED, null);
        AndroidHarness again = new AndroidHarness();
        // Null here means the second launcher started no sign-in screen.
        assertNull(shadowOf(again.launcher).getNextStartedActivityForResult());
    }

    @Test
    public void theAchievementsButtonSignsInAndOpensAchievementsAndFoundItemsUnlock() {
        AndroidHarness h = new AndroidHarness();
        ShadowActivity activity = shadowOf(h.launcher);
        // Removes the startup sign-in request from the queue, so the next one read comes from the
        // button.
        activity.getNextStartedActivityForResult();
        h.await(MainMenu.class);
        h.run(2);
        h.clickText("Options");
        h.await(Settings.class);
        h.run(1.5f);
        h.clickText("Achievements");
        Intent screen = activity.getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, screen.getAction());
        // An OK result with an account extra signs the player in, so the second click opens the
        // achievements screen directly.
        activity.receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        h.clickText("Achievements");
        Intent achievements = activity.getNextStartedActivityForResult().intent;
        assertEquals(AchievementsClient.ACTION_ACHIEVEMENTS, achievements.getAction());

        h.clickText("Back");
        h.await(MainMenu.class);
        h.run(2);
        // The drag on SecretsButton comes before the click on the menu's private item field; the
        // test expects this to unlock item 6 only.
        h.drag(h.find(a -> a instanceof SecretsButton), 0, -200);
        h.click(h.field(MainMenu.class, "item"));
        // One more frame passes before the recorded achievements and analytics events are checked.
        h.step(1);
        assertEquals(Arrays.asList(Achievements.getItemId(6)), GoogleSignIn.account.achievements);
        assertEquals(Arrays.asList("login", "unlock_achievement"), FirebaseAnalytics.instance.events);
        // Reaching Ending0 unlocks its achievement too.
        h.stage().transitionTo(new Ending0(h.viewport()));
        h.step(1);
        assertEquals(Arrays.asList(Achievements.getItemId(6), "ACHIEVEMENT_ID_PLACEHOLDER"), GoogleSignIn.account.achievements);
        // Signing out on the achievements screen mutes sign-in.
        activity.receiveResult(achievements, 10001, null);
        assertTrue(Prefs.signInIsMuted());
    }
}
