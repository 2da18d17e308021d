// Plain stand-in for Google Play services (play-services-base), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.common;

import android.content.Context;

/** Play services are always there. */
public class GoogleApiAvailability {

    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
