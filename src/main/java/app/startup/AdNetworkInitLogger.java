package app.startup;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/** [오디언스 네트워크](Audience)를 위한 로깅을 제공합니다. */
public class AdNetworkInitLogger implements AudienceNetworkAds.InitListener {
    /**
     * Only logs the message. The result does not change any app state.
     */
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // FB 초기화 결과를 기록합니다.
        Log.d("FBAudienceNetwork", result.getMessage());
    }
}
