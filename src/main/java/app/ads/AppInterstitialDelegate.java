/*
 * Audience Network interstitial listener that keeps the wallpaper-ad fields of a shared App in
 * step with the ad. A load sets pausedFlag and clears wallpaperRetryPending. An error clears
 * pausedFlag and marks a retry. Dismissal clears pausedFlag and starts the next load through
 * loadWallpaperAd.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import org.belvotia.http.node.data.App;

public class AppInterstitialDelegate implements InterstitialAdListener {

    public final App app;

    public AppInterstitialDelegate(App app) {
        this.app = app;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        app.pausedFlag = false;
        app.loadWallpaperAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Only error code 1001 stamps wallpaperLoadTime with the current time; other errors leave
        // it unchanged.
        if (error.getErrorCode() == 1001) {
            app.wallpaperLoadTime = System.currentTimeMillis();
        }
        app.pausedFlag = false;
        app.wallpaperRetryPending = true;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        app.pausedFlag = true;
        app.wallpaperRetryPending = false;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
