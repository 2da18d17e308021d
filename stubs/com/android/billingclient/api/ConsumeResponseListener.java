// Plain stand-in for Google Play Billing (4.x API), not the real library: only what AndroidLauncher calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
