// Plain stand-in for Google Play services (play-services-base), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
