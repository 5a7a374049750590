package com.telriro.premiumhelper.configuration.appconfig;

import com.telriro.ads.config.AdManagerConfiguration;

import s9.c_2;

/**
 * Stand-in for the premium helper's configuration (the maker's billing library, not rebuilt
 * here). The builder a_2 takes the settings by their obfuscated setter names; the stand-in acts on
 * the offering layout only.
 */
public class PremiumHelperConfiguration {
    public final int offeringLayout;

    PremiumHelperConfiguration(a_2 b) {
        offeringLayout = b.offeringLayout;
    }

    public static class a_2 {
        int offeringLayout;

        public a_2(boolean debug) {
        }

        public a_2 d(Class<?> mainActivity) { return this; }
        public a_2 c(String mainSku) { return this; }
        public a_2 g(c_2.b_2 rateDialogMode) { return this; }
        /** The offering layout (light theme). */
        public a_2 i(int layout) { offeringLayout = layout; return this; }
        public a_2 h(int darkLayout) { return this; }
        public a_2 m(int noInternetLayout) { return this; }
        public a_2 a(AdManagerConfiguration ads) { return this; }
        public a_2 k(long seconds) { return this; }
        public a_2 l(boolean value) { return this; }
        public a_2 e(boolean value) { return this; }
        public a_2 o(boolean value) { return this; }
        public a_2 n(String text) { return this; }
        public a_2 f(String text) { return this; }

        public PremiumHelperConfiguration b() {
            return new PremiumHelperConfiguration(this);
        }
    }
}
