// Plain stand-in for Appodeal's consent library (com.explorestack.consent), not the real library: only what AndroidLauncher calls.
package com.explorestack.consent;

import com.explorestack.consent.exception.ConsentManagerException;

public interface ConsentFormListener {
    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(Consent consent);

    void onConsentFormError(ConsentManagerException error);
}
