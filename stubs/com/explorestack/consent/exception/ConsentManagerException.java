// Plain stand-in for Appodeal's consent library (com.explorestack.consent), not the real library: only what AndroidLauncher calls.
package com.explorestack.consent.exception;

public class ConsentManagerException extends Exception {
    public ConsentManagerException(String message) {
        super(message);
    }
}
