// Plain stand-in for Google Play Games services (play-services-games), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    public void setViewForPopups(View view) {
    }
}
