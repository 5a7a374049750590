package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's SDK start. Initializing always succeeds; the ads it
 * serves never fill.
 */
public class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        InitSettingsBuilder(Context context) {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Always reports success, at once and on the calling thread. The library initializes in
         * the background and can report failure.
         */
        public void initialize() {
            if (listener != null) {
                listener.onInitialized(new InitResult(true, "Audience Network stand-in initialized"));
            }
        }
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }
}
