// Plain stand-in for Firebase Analytics, not the real library: only what AndroidLauncher calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Records the names of the events logged. */
public class FirebaseAnalytics {
    /** The one instance, made by the first getInstance. */
    public static FirebaseAnalytics instance;

    public final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
    }
}
