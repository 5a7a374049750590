package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's interstitial: every load reports no fill, so it is
 * never loaded and show() shows nothing.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads always end in NO_FILL and isAdLoaded is fixed false, so show() never displays, unlike
     * the library.
     */
    public void loadAd() {
        if (!destroyed) {
            NoFill.report(this, listener);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        return isAdLoaded();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
