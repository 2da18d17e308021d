// Plain stand-in for Google Play Billing (4.x API), not the real library: only what AndroidLauncher calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A store that answers at once. Every billing flow ends unpaid (cancelled) unless a test has set
 * {@link #nextFlow}; nothing is bought by the stand-in itself.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    /** The client built last (the launcher's); tests reach the store through it. */
    public static BillingClient last;

    /** How the next flow ends, set by a test: Purchase.PurchaseState.PURCHASED or PENDING. */
    public int nextFlow = Purchase.PurchaseState.UNSPECIFIED_STATE;
    /** Products asked for, purchases held (not consumed), and the purchase history. */
    public final List<String> queried = new ArrayList<>();
    public final List<Purchase> owned = new ArrayList<>();
    public final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;
    private int tokens;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The real Play Billing build throws when no listener is set or enablePendingPurchases was
         * not called; this stub builds anyway, and its enablePendingPurchases does nothing.
         */
        public BillingClient build() {
            return last = new BillingClient(listener);
        }
    }

    /**
     * Setup here never fails and onBillingServiceDisconnected is never called, unlike the real
     * client, whose connection can drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The real client returns details only for products set up in the Play Console; this stub
     * makes a SkuDetails for every requested id.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener response) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            queried.add(sku);
            details.add(new SkuDetails(sku));
        }
        response.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int state = nextFlow;
        nextFlow = Purchase.PurchaseState.UNSPECIFIED_STATE;
        if (state == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            Purchase purchase = new Purchase(params.skuDetails.getSku(), state, "token-" + ++tokens);
            owned.add(purchase);
            if (state == Purchase.PurchaseState.PURCHASED) history.add(new PurchaseHistoryRecord(purchase.getSkus().get(0)));
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** A test's call: the store completes every pending purchase and tells the app. */
    public void settlePending() {
        List<Purchase> settled = new ArrayList<>();
        for (Purchase purchase : owned)
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                purchase.state = Purchase.PurchaseState.PURCHASED;
                history.add(new PurchaseHistoryRecord(purchase.getSkus().get(0)));
                settled.add(purchase);
            }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), settled);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener response) {
        response.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener response) {
        response.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(history));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener response) {
        for (Purchase purchase : owned)
            if (purchase.getPurchaseToken().equals(params.token)) purchase.acknowledged = true;
        response.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener response) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.token));
        response.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.token);
    }
}
