// Plain stand-in for Google Sign-In (play-services-auth), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /** The sign-in screen's result: null without data; signed in when it carries an account. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) return null;
            String name = data.getStringExtra(GoogleSignIn.EXTRA_ACCOUNT);
            if (name != null) GoogleSignIn.account = new GoogleSignInAccount(name);
            return new GoogleSignInResult(name == null ? null : GoogleSignIn.account);
        }
    }
}
