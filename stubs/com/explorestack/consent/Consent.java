// Plain stand-in for Appodeal's consent library (com.explorestack.consent), not the real library: only what AndroidLauncher calls.
package com.explorestack.consent;

public class Consent {
    public enum ShouldShow { TRUE, FALSE }
}
