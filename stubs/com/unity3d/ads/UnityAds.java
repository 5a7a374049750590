package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads (not rebuilt here): no placement ever becomes ready, so show() shows
 * nothing.
 */
public class UnityAds {
    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        // Always false here, unlike Unity Ads' real readiness check.
        return false;
    }

    public static void show(Activity activity) {
    }
}
