// Plain stand-in for Appodeal's consent library (com.explorestack.consent), not the real library: only what AndroidLauncher calls.
package com.explorestack.consent;

import com.explorestack.consent.exception.ConsentManagerException;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(Consent consent);

    void onFailedToUpdateConsentInfo(ConsentManagerException error);
}
