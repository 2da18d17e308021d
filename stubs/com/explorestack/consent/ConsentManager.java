// Plain stand-in for Appodeal's consent library (com.explorestack.consent), not the real library: only what AndroidLauncher calls.
package com.explorestack.consent;

import android.content.Context;

/** Answers at once that no consent form is needed. */
public class ConsentManager {

    public static ConsentManager getInstance(Context context) {
        return new ConsentManager();
    }

    public void requestConsentInfoUpdate(String appKey, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(new Consent());
    }

    public Consent.ShouldShow shouldShowConsentDialog() {
        return Consent.ShouldShow.FALSE;
    }
}
