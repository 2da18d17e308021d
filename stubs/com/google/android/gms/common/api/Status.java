// Plain stand-in for Google Play services (play-services-base), not the real library: only what AndroidLauncher calls.
package com.google.android.gms.common.api;

public class Status {
    private final String message;

    public Status(String message) {
        this.message = message;
    }

    public String getStatusMessage() {
        return message;
    }
}
