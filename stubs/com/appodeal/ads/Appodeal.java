// Plain stand-in for Appodeal's ads SDK, not the real library: only what AndroidLauncher calls.
package com.appodeal.ads;

import android.app.Activity;

import com.explorestack.consent.Consent;

/** No ad is loaded until a test calls {@link #load}; a shown rewarded video plays to its end. */
public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int REWARDED_VIDEO = 128;

    /** The ad types initialised, and those loaded (bit sets). */
    public static int initialized;
    public static int loaded;

    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initialized = adTypes;
    }

    public static void initialize(Activity activity, String appKey, int adTypes, Consent consent) {
        initialize(activity, appKey, adTypes);
    }

    /** A test's call: an ad of these types has loaded. */
    public static void load(int adTypes) {
        loaded |= adTypes;
        if ((adTypes & REWARDED_VIDEO) != 0) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
    }

    public static boolean isLoaded(int adType) {
        return (loaded & adType) != 0;
    }

    public static boolean show(Activity activity, int adType) {
        if (!isLoaded(adType)) return false;
        loaded &= ~adType;
        if (adType == REWARDED_VIDEO) {
            rewardedVideoCallbacks.onRewardedVideoShown();
            rewardedVideoCallbacks.onRewardedVideoFinished(1, "hint");
            rewardedVideoCallbacks.onRewardedVideoClosed(true);
        }
        return true;
    }
}
