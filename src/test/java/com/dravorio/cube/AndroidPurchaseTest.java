/*
 * Drives the Android build through AndroidHarness into Settings or a desk, and checks how billing
 * results reach Prefs and the screen. A flow ends paid only when BillingClient.last.nextFlow is
 * set before the click, and every assertion reads that shared last client. The no-ads and restore
 * purchases set the ads flag and the "Ads: off" label. A bought skip solves its room at once,
 * while a pending skip waits in Prefs until the store settles it, even while another desk is
 * shown, and then raises a toast.
 */
package com.dravorio.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.dravorio.stage.Desk0;
import com.dravorio.stage.DeskTutorial;
import com.dravorio.stage.MainMenu;
import com.dravorio.stage.Room2;
import com.dravorio.stage.Settings;
import com.dravorio.stage.SimpleDesk;
import com.dravorio.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J16: purchases through Google Play Billing's stand-in, which ends a flow paid only when told. */
@RunWith(RobolectricTestRunner.class)
public class AndroidPurchaseTest {
    /**
     * JUnit builds a new test object for each method, so each test gets its own harness.
     */
    private final AndroidHarness h = new AndroidHarness();

    /**
     * Lets the menu run 2 seconds, opens Options, and lets Settings run 1.5 seconds so later
     * clicks find its buttons by their text.
     */
    private void settings() {
        h.await(MainMenu.class);
        h.run(2);
        h.clickText("Options");
        h.await(Settings.class);
        h.run(1.5f);
    }

    @Test
    public void anUnpaidFlowChangesNothingAndBoughtNoAdsTurnsAdsOff() {
        settings();
        // nextFlow is not yet set here, so this flow does not end paid and the ads flag must stay
        // false.
        h.clickText("Ads: on");
        h.step(2);
        assertFalse(Prefs.isAdsDisabled());
        // The next flow ends PURCHASED, and the owned purchase must be acknowledged once it is
        // handled.
        BillingClient.last.nextFlow = Purchase.PurchaseState.PURCHASED;
        h.clickText("Ads: on");
        h.step(2);
        assertTrue(Prefs.isAdsDisabled());
        h.label("Ads: off");
        assertTrue(BillingClient.last.owned.get(0).isAcknowledged());
    }

    @Test
    public void restorePurchasesReappliesNoAdsFromHistory() {
        settings();
        h.clickText("Restore purchases");
        h.step(2);
        assertFalse(Prefs.isAdsDisabled());
        // The first restore with an empty history changes nothing, while a no_ads record makes the
        // second restore turn ads off.
        BillingClient.last.history.add(new PurchaseHistoryRecord("no_ads"));
        h.clickText("Restore purchases");
        h.step(2);
        assertTrue(Prefs.isAdsDisabled());
        h.label("Ads: off");
    }

    @Test
    public void aBoughtSkipIsConsumedAndSolvesTheDesk() {
        h.await(MainMenu.class);
        h.desk(new DeskTutorial(h.viewport(), "Room2"));
        BillingClient.last.nextFlow = Purchase.PurchaseState.PURCHASED;
        // After a bought skip the owned list is empty, so the purchase was consumed rather than
        // kept, and the game moves on to Room2.
        h.click(h.field(SimpleDesk.class, "skipButton"));
        assertTrue(Prefs.isSolved("Room2"));
        assertTrue(BillingClient.last.owned.isEmpty());
        h.await(Room2.class);
    }

    @Test
    public void aPendingSkipIsKeptAndProcessedLaterWithAToast() {
        h.await(MainMenu.class);
        h.desk(new Desk0(h.viewport(), "Room4"));
        // A pending flow stores the room name as the pending skip without solving the room.
        BillingClient.last.nextFlow = Purchase.PurchaseState.PENDING;
        h.click(h.field(SimpleDesk.class, "skipButton"));
        assertEquals("Room4", Prefs.getPendingSkip());
        assertFalse(Prefs.isSolved("Room4"));
        // The store completes it while the player is at the desk of a room solved before.
        Prefs.setSolved("Room2");
        SimpleDesk desk = h.desk(new DeskTutorial(h.viewport(), "Room2"));
        // Once the stored purchase is settled, the next steps solve Room4, reset the pending skip
        // to "" and show the toast. The open Room2 desk stays the stage throughout.
        BillingClient.last.settlePending();
        h.step(2);
        assertTrue(Prefs.isSolved("Room4"));
        assertEquals("", Prefs.getPendingSkip());
        assertEquals("Pending purchase was processed. Level Room4 marked as 'Solved'", ShadowToast.getTextOfLatestToast());
        assertSame(desk, h.stage());
    }
}
