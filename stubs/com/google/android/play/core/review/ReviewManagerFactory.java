// Plain stand-in for Google Play Core's in-app review, not the real library: only what AndroidLauncher calls.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
