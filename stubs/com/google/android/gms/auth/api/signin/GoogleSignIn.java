// Plain stand-in for Google Sign-In (play-services-auth), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

/** Nobody is signed in until the sign-in screen's result carries an account. */
public class GoogleSignIn {
    /** The sign-in screen's intent, and the extra of its result that names the account. */
    public static final String ACTION_SIGN_IN = "stand-in.SIGN_IN";
    public static final String EXTRA_ACCOUNT = "account";

    /** The signed-in account, or null. */
    public static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }
}
