// Plain stand-in for Google Sign-In (play-services-auth), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(GoogleSignIn.account, GoogleSignIn.account != null);
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
