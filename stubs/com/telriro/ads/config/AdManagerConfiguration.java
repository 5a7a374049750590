package com.telriro.ads.config;

/**
 * Stand-in for the ad manager's configuration (the maker's ads library, not rebuilt here): the ad
 * unit ids it would serve ads from. The stand-in serves none.
 */
public class AdManagerConfiguration {

    public static class Builder {
        public Builder bannerAd(String id) { return this; }
        public Builder interstitialAd(String id) { return this; }
        public Builder rewardedAd(String id) { return this; }
        public Builder nativeAd(String id) { return this; }
        public Builder exitNativeAd(String id) { return this; }
        public Builder exitBannerAd(String id) { return this; }

        public AdManagerConfiguration build() {
            return new AdManagerConfiguration();
        }
    }
}
