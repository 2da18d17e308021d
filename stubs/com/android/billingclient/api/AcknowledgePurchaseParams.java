// Plain stand-in for Google Play Billing (4.x API), not the real library: only what AndroidLauncher calls.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) {
            params.token = token;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
