// Plain stand-in for Google Play Billing (4.x API), not the real library: only what AndroidLauncher calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

/** A product bought once; a test may add one to BillingClient.history. */
public class PurchaseHistoryRecord {
    private final String sku;

    public PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }
}
