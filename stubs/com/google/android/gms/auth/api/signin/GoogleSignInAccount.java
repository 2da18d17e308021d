// Plain stand-in for Google Sign-In (play-services-auth), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInAccount {
    public final String name;
    /** The ids of the achievements unlocked for this player. */
    public final List<String> achievements = new ArrayList<>();

    public GoogleSignInAccount(String name) {
        this.name = name;
    }
}
