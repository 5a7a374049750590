package app.startup;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/** Logs the Audience Network's initialization. */
public class AdNetworkInitLogger implements AudienceNetworkAds.InitListener {
    /**
     * Only logs the message. The result does not change any app state.
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Records the result of the FB initialization.
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
