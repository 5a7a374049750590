/*
 * Puts the wallpaper ads behind the purchase state, which is checked again on every call, so ads
 * stop from the first call after a purchase becomes active. App's instance does the ad work
 * itself.
 */
package utils;

import android.app.Activity;

import org.belvotia.http.node.data.App;

/**
 * Ads of the wallpaper screens, none once a purchase removed them.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static boolean isAdFree() {
        return PremiumUtils.hasActivePurchase();
    }

    public static void loadAds(Activity activity) {
        if (!isAdFree()) {
            App.getInstance().createWallpaperAd();
        }
    }

    public static void showInterstitial(Activity activity) {
        if (!isAdFree()) {
            App.getInstance().showWallpaperAd();
        }
    }
}
