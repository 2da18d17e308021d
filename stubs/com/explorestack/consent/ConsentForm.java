// Plain stand-in for Appodeal's consent library (com.explorestack.consent), not the real library: only what AndroidLauncher calls.
package com.explorestack.consent;

import android.content.Context;

import com.explorestack.consent.exception.ConsentManagerException;

/** There is no form to show: loading one fails. */
public class ConsentForm {
    private ConsentFormListener listener;

    public static class Builder {
        private final ConsentForm form = new ConsentForm();

        public Builder(Context context) {
        }

        public Builder withListener(ConsentFormListener listener) {
            form.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return form;
        }
    }

    public void load() {
        listener.onConsentFormError(new ConsentManagerException("No consent form in the stand-in"));
    }

    public void showAsDialog() {
    }
}
