// Plain stand-in for Google Sign-In (play-services-auth), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();
}
