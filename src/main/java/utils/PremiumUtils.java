/*
 * Static entry points that forward the premium check, the premium offer and the main screen's back
 * press to the object returned by h_2.w.a(), and hand screen creation to AdUtils.showInterstitial.
 * The private constructor keeps the class from being instantiated.
 */
package utils;

import android.app.Activity;

import h9.h_2;

/**
 * The app's calls into the premium helper (billing).
 */
public final class PremiumUtils {
    private PremiumUtils() {
    }

    public static boolean hasActivePurchase() {
        return h_2.w.a().hasActivePurchase();
    }

    public static void showPremiumOffering(Activity activity, String source) {
        h_2.w.a().showPremiumOffering(activity, source);
    }

    /** True when the main screen may close on this back press. */
    public static boolean onMainActivityBackPressed(Activity activity) {
        return h_2.w.a().onMainActivityBackPressed(activity);
    }

    /** A screen opened: it brings an interstitial, unless ads are bought off. */
    public static void onScreenCreated(Activity activity) {
        AdUtils.showInterstitial(activity);
    }
}
