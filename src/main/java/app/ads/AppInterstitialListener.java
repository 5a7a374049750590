/*
 * Audience Network interstitial listener that mirrors the home ad's lifecycle into a shared App. A
 * load sets readyFlag and clears homeRetryPending. An error clears readyFlag and marks a retry.
 * Dismissal clears readyFlag and starts the next load through loadHomeAd.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import org.belvotia.http.node.data.App;

public class AppInterstitialListener implements InterstitialAdListener {

    public final App app;

    public AppInterstitialListener(App app) {
        this.app = app;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        app.readyFlag = false;
        this.app.loadHomeAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Only error code 1001 stamps homeLoadTime with the current time; other errors leave it
        // unchanged.
        if (error.getErrorCode() == 1001) {
            app.homeLoadTime = System.currentTimeMillis();
        }
        app.readyFlag = false;
        app.homeRetryPending = true;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        app.homeRetryPending = false;
        app.readyFlag = true;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
