/*
 * Android tests of a desk's help button while ads are on. Each test starts on the Room2 tutorial
 * desk with the help popup open, then checks that a played video or a no_ads purchase leads to the
 * hint popup.
 */
package com.dravorio.cube;

import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appodeal.ads.Appodeal;
import com.dravorio.popup.AdsWatchDisc;
import com.dravorio.popup.HintPopup;
import com.dravorio.popup.NoAdsFound;
import com.dravorio.stage.DeskTutorial;
import com.dravorio.stage.MainMenu;
import com.dravorio.stage.SimpleDesk;
import com.dravorio.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14 and J17 on Android: a desk's help with ads on offers a video or buying no_ads. */
@RunWith(RobolectricTestRunner.class)
public class AndroidHintTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own launcher, started
     * before askForHelp runs.
     */
    private final AndroidHarness h = new AndroidHarness();

    @Before
    public void askForHelp() {
        h.await(MainMenu.class);
        // The desk helper opens the side panel, which makes the help button clickable.
        h.desk(new DeskTutorial(h.viewport(), "Room2"));
        h.click(h.field(SimpleDesk.class, "helpButton"));
        h.run(1);
        // find throws when no AdsWatchDisc is visible, which fails the setup.
        h.find(a -> a instanceof AdsWatchDisc);
    }

    @Test
    public void aVideoShowsTheHintOnceItPlayedAndNoneLoadedSaysSo() {
        h.clickText("Watch");
        h.run(1);
        h.find(a -> a instanceof NoAdsFound);
        h.clickText("Cancel");
        h.run(1);
        // Once a rewarded video is loaded, the second Watch is expected to show HintPopup instead
        // of NoAdsFound.
        Appodeal.load(Appodeal.REWARDED_VIDEO);
        h.click(h.field(SimpleDesk.class, "helpButton"));
        h.run(1);
        h.clickText("Watch");
        h.run(1);
        h.find(a -> a instanceof HintPopup);
    }

    @Test
    public void boughtNoAdsShowsTheHintAtOnce() {
        BillingClient.last.nextFlow = Purchase.PurchaseState.PURCHASED;
        h.clickText("Remove ads");
        h.run(1);
        h.find(a -> a instanceof HintPopup);
        assertTrue(Prefs.isAdsDisabled());
    }
}
