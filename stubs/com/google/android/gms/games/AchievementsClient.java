// Plain stand-in for Google Play Games services (play-services-games), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    /** The achievements screen's intent. */
    public static final String ACTION_ACHIEVEMENTS = "stand-in.ACHIEVEMENTS";

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_ACHIEVEMENTS), true);
    }

    /** Records the id on the player's account. */
    public void unlock(String id) {
        account.achievements.add(id);
    }
}
